/*
 * Runs the site inspection checklist for one proposal. It loads the visit at the caller's list
 * position, downloads that visit's questions, builds one table row per question with a control
 * picked by its type, and posts the answers back. Loading is a chain of background tasks. The
 * visit-list task sets SiteVisitDateid and siteVisitNo and then starts the master task, which
 * fills the parallel per-question arrays and the rows. Row index, array index and rootView index
 * stay equal, and the show/hide helpers and dependent dropdown loading rely on that. Saving walks
 * the visible rows, stops with a toast if any is unanswered, and otherwise posts the collected
 * JSON.
 */
package com.app.shlda;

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
 * The background tasks below fill most fields in stages, and listeners read them later. The
 * per-question arrays, rootView and totalQueCount hold data only after the master list task has
 * run its onPostExecute.
 */
public class InspectionFormActivity extends AppCompatActivity {
    /**
     * Comes from the "Proposalid" extra and defaults to 0. It is placed into every service URL and
     * into the save body.
     */
    int proposalid;
    Button save;
    /**
     * Scratch values that loopQuestions sets for the current question only. They are overwritten
     * for each Combo or Radio row and mean nothing outside that loop.
     */
    int dropdownval, radiobuttonval;
    /**
     * Raw reply of the last answer post. It stays null until a post completes and can also be null
     * when the call returns nothing.
     */
    String responseValue;
    int personid;
    /**
     * Number of the chosen visit, set by the visit-list task and copied into each answer object as
     * "SiteVisitNo".
     */
    int siteVisitNo;
    /**
     * Parallel arrays indexed by question position in the master response. They are reallocated on
     * every master load, so entry i always belongs to row i.
     */
    String[] Question ,DependentOn, DependentOnMe, Code, ControlType, OptionValues, ValuesOfQuestion, OnGround, ServicePath, RemarkVal;
    String[]  Description, Remarks;
    /**
     * MasterCheckListId, ParentID, RecordSubType, RefId and Visible are filled by the master load.
     * Checked, SiteVisitID and Value are filled by the checklist-data task, sized by that task's
     * own response, which can differ in length from the question count.
     */
    int[] MasterCheckListId , ParentID, Checked, SiteVisitID, Value, RecordSubType, RefId, Visible;
    /**
     * Shared result array. Each task that parses a "response" array reassigns it, so its contents
     * depend on which task finished last; DisplaySaveQuestions reads it.
     */
    JSONArray proposals = null;
    /**
     * Rebuilt from scratch on every save attempt. The save task reads it on its background thread,
     * which is safe in order only because loopQuestions finishes filling it before starting that
     * task.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * ID of the selected visit. It must be set before the master-list, checklist-data and
     * final-submit URLs are built, which is why the master task is started only from the
     * visit-list task.
     */
    int SiteVisitDateid;
    /**
     * Read from "SiteVisitFlagPrefs". A value of 1 enables the Save button, and the value is also
     * forwarded to the detail screen after saving.
     */
    int SiteVisitFlagval;

    /**
     * Question rows in question order, so get(i) is the row of question i. The show/hide helpers
     * reach later rows by offsets such as i+1 or i+n, and an offset past the last row throws
     * IndexOutOfBoundsException.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();

    String responseEnquiry, responseEnquiry1, responseEnquiry2;
    LinearLayout llnew;
    /**
     * Number of questions in the last master response, which bounds the loop in loopQuestions. It
     * stays 0 until that load succeeds.
     */
    int totalQueCount;
    /**
     * Table that receives every question row. loopQuestions finds each row by child position, so
     * its children must be the question rows in question order.
     */
    TableLayout main;
    TextView textBA, loginName;

    String ProposalType;
    /**
     * Count of visible questions left unanswered in the last save attempt. Only a count of zero
     * lets the answers be posted.
     */
    int uploadingFalg;

    /**
     * Value of the "FileNo" extra, shown in the header text.
     */
    String BANO;
    /**
     * Index into the visit-list response that chooses which visit is loaded, from the "position"
     * extra, defaulting to 0.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shlda_activity_inspection_form);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
        // A missing "Proposalid" extra leaves 0 in every URL built later.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);

        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);

        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);

        // Person ID and display name come from "targetPrefs". Missing entries fall back to 0 and
        // an empty label.
        SharedPreferences myPrefspersonid = this.getSharedPreferences("targetPrefs", 0);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        ProposalType= (this.getSharedPreferences("ProTypePrefs", 0).getString("ProposalType", ""));

       // A missing flag reads as 0, which hides the Save button.
       SharedPreferences SiteUpdatePrefs = this.getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagval = SiteUpdatePrefs.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);

        // First step of the load chain. Its onPostExecute records the visit IDs and then starts
        // the question download.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Save shows only when the flag is 1 and the caller is not "Permit". On this path FromPage
        // must be present, since equalsIgnoreCase is called on it directly.
        if (SiteVisitFlagval==1){
            save.setVisibility(View.VISIBLE);
            if(FromPage.equalsIgnoreCase("Permit")) {
                save.setVisibility(View.GONE);
            }
        }
        else {
            save.setVisibility(View.GONE);
        }
        // Each tap validates and collects the current rows again, so answers changed after a
        // failed attempt are picked up.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loopQuestions(main);
            }
        });
    }

    /**
     * Resets the unanswered counter and the answer array, then walks the rows in question order.
     * For each visible row it reads the control at ln child 1 and the remark EditText at ln child
     * 3, child 1, and appends one answer object. Hidden rows are neither checked nor sent, and
     * label rows add nothing. At the end it either starts the post or, when any visible answer is
     * missing, shows a toast and posts nothing.
     */
    private void  loopQuestions(ViewGroup ll) {
        uploadingFalg=0;
        jsonArray = new JSONArray();

        // Assumes child i of the table is the row of question i. Before the master load,
        // totalQueCount is 0 and the loop does nothing.
        for (int i = 0; i < totalQueCount; i++) {
            View  child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
 // Visibility decides both checking and sending. Rows hidden by Visible = 0 or by the Radio and
 // Combo rules count as neither answered nor missing.
 if(tr.getVisibility() == View.VISIBLE) {
     System.out.println("=====table row visible====");
     // Labels carry no answer, so no object is built for them.
     if (ControlType[i].equalsIgnoreCase("lable")) {

     }
     // The visible spinner holds display texts and the hidden second spinner holds values at the
     // same positions. Copying the position across is how the value is read.
     if (ControlType[i].equalsIgnoreCase("Combo")) {
         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         Spinner sp = (Spinner) ln2.getChildAt(0);
         Spinner sp1 = (Spinner) ln2.getChildAt(1);
         LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
         EditText edt = (EditText) ln4.getChildAt(1);
         // A selected text of "Select", in any case, counts as no answer and is sent as -1.
         if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
             dropdownval = -1;

         } else {
             // Example: texts [Select, A, B] and values [0, 5, 7]. Picking B gives position 2, the
             // hidden spinner then yields "7", and dropdownval becomes 7. The value text must
             // parse as an int, because parseInt throws NumberFormatException and only
             // JSONException is caught below.
             int val = sp.getSelectedItemPosition();
             sp1.setSelection(val);
             String valSecond = sp1.getSelectedItem().toString();
             dropdownval = Integer.parseInt(valSecond);
             System.out.println("Selected VAlue of Spinner=>" + dropdownval);
         }
         // -1 marks a missing answer and raises the counter that blocks the post.
         if (dropdownval == -1) {
             uploadingFalg++;
             System.out.println("Question not fill=>"+Question[i]);
         }

         // Every control type builds the same object shape. "SiteVisitID" carries the question's
         // MasterCheckListId, "SiteRecordId" carries the visit ID, and "Checked" and
         // "VerifiedFlag" are fixed.
         JSONObject obj = new JSONObject();
         try {
             obj.put("SiteVisitID", MasterCheckListId[i]);
             obj.put("Checked", 0);
             // The remark is sent even when it is empty.
             obj.put("Remarks", edt.getText().toString());
             obj.put("VerifiedFlag", "0");
             obj.put("Value", dropdownval);
             obj.put("SiteRecordId", SiteVisitDateid);
             obj.put("SiteVisitNo", siteVisitNo);
             obj.put("RefID", RefId[i]);


         } catch (JSONException e) {
             e.printStackTrace();
         }


         // The object is appended even when the answer is missing. That array is never posted,
         // because the counter is then above zero.
         jsonArray.put(obj);

     }
     // The multi-select text holds the picked display texts joined by ',', and this block turns
     // them back into option values.
     if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
         System.out.println("Multi Selection control===MultiSelectCombo>");

         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         TextView txt= (TextView) ln2.getChildAt(0);
         System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
         String temp = txt.getText().toString();
         // A text of "Select" splits to ["Select"], which matches no option unless one is
         // literally named that, so it ends up unanswered.
         String temValue[] = {"HelloWorld"};temValue  = temp.split( "[\\,]");
         String MainValuseparated[] = {"HelloWorld"};

         String[] SecValuseparated = {"HelloWorld"};
         String[]  AnsValuseparated = {"HelloWorld"};

         // Parses OptionValues the same way as the row builder, so the text and value lists here
         // line up with the ones the dialog showed.
         if (OptionValues[i].contains("##")) {
         String CurrentString =OptionValues[i];
        String[] separated = CurrentString.split("##");
        System.out.println("First Part=>" + separated[0]);
        System.out.println("Second Part=>" + separated[1]);
         if (separated[0].contains("$")) {
        String CurrentString1 = separated[0];
         MainValuseparated  = CurrentString1.split( "[\\$]");
        System.out.println("CurrentString1=>" + CurrentString1);
        System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
        System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                              }
        }
        // Each part loses its first character and is split on runs of '|', so empty pieces between
        // pipes vanish. Example: "|A||B" becomes "A||B" and then [A, B]. The text and value lists
        // must have equal length for k to index both.
        MainValuseparated[0] =  MainValuseparated[0].substring(1);
        List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

         MainValuseparated[1] =  MainValuseparated[1].substring(1);
        List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

        // Map each selected display text to its option value, joined with ';'
        StringBuilder stringBuilder = new StringBuilder();
        // The output follows option order, not the order of the picks, and the comparison ignores
        // case. Example: text "C,A" with options [A, B, C] and values [10, 20, 30] gives "10;30".
        for(int k=0;k<spinnerArray.size();k++) {
            for(int m=0;m<temValue.length;m++){
                if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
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

         // An empty result, from "Select", from an empty text after OK with nothing checked, or
         // from texts matching no option, counts as unanswered.
         if (stringBuilder.length() == 0) {
             uploadingFalg++;

         }
         JSONObject obj = new JSONObject();
         try {
             obj.put("SiteVisitID", MasterCheckListId[i]);
             obj.put("Checked", 0);
             obj.put("Remarks", edt.getText().toString());
             obj.put("VerifiedFlag", "0");
             // For this type the value is the ';'-joined option values rather than a single
             // number.
             obj.put("Value", stringBuilder);
             obj.put("SiteRecordId", SiteVisitDateid);
             obj.put("SiteVisitNo", siteVisitNo);
             obj.put("RefID", RefId[i]);

         } catch (JSONException e) {
             e.printStackTrace();
         }
         jsonArray.put(obj);
     }
     // The builder gives the two buttons the ids 0 and 1, and this block maps those ids to answer
     // codes.
     if (ControlType[i].equalsIgnoreCase("Radio")) {
         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
         LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
         EditText edt = (EditText) ln4.getChildAt(1);

         // No selection gives 0, id 0 gives 1 and any other id gives 2. So 1 means the first
         // button and 2 the second, the same codes the builder reads back when prefilling.
         if (rg.getCheckedRadioButtonId() == -1) {
             radiobuttonval = 0;
         } else {
             if (rg.getCheckedRadioButtonId() == 0) {
                 radiobuttonval = 1;
             } else {
                 radiobuttonval = 2;
             }

         }
         // Code 0 means unanswered and blocks the post.
         if (radiobuttonval == 0) {
             uploadingFalg++;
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
     // Only an empty string counts as missing, so a value of only spaces passes as an answer.
     if (ControlType[i].equalsIgnoreCase("Text")) {
         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         EditText edtText = (EditText) ln2.getChildAt(0);
         LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
         EditText edt = (EditText) ln4.getChildAt(1);
         if(edtText.getText().toString().equalsIgnoreCase("")){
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
             obj.put("SiteRecordId", SiteVisitDateid);
             obj.put("SiteVisitNo", siteVisitNo);
             obj.put("RefID", RefId[i]);


         } catch (JSONException e) {
             e.printStackTrace();
         }
         jsonArray.put(obj);


     }
     // Checked like Text. The numeric keyboard limits entry, but the value is still sent as the
     // field's text.
     if (ControlType[i].equalsIgnoreCase("Integer")) {
         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         EditText edtText = (EditText) ln2.getChildAt(0);
         LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
         EditText edt = (EditText) ln4.getChildAt(1);

         if(edtText.getText().toString().equalsIgnoreCase("")){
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
             obj.put("SiteRecordId", SiteVisitDateid);
             obj.put("SiteVisitNo", siteVisitNo);
             obj.put("RefID", RefId[i]);


         } catch (JSONException e) {
             e.printStackTrace();
         }
         jsonArray.put(obj);


     }
     // Checked like Text. The decimal keyboard set by the builder is the only format control on
     // this value.
     if (ControlType[i].equalsIgnoreCase("Double")) {
         LinearLayout ln = (LinearLayout) tr.getChildAt(0);
         LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
         EditText edtText = (EditText) ln2.getChildAt(0);
         LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
         EditText edt = (EditText) ln4.getChildAt(1);

         if(edtText.getText().toString().equalsIgnoreCase("")){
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
             obj.put("SiteRecordId", SiteVisitDateid);
             obj.put("SiteVisitNo", siteVisitNo);
             obj.put("RefID", RefId[i]);


         } catch (JSONException e) {
             e.printStackTrace();
         }
         jsonArray.put(obj);


     }


 }
 else {
     System.out.println("=====table row invisible====");
 }
        }

        // By this point jsonArray holds one object for each visible non-label row.
        System.out.println("jsonArray created==>"+jsonArray.toString());
        System.out.println("uploadingFalg count==>"+uploadingFalg);
        // The post starts only when every visible question has an answer. Otherwise nothing leaves
        // the device and the toast asks the user to finish.
        if(uploadingFalg==0){
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();};
        if(uploadingFalg>0){
            Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();};

    }

    /**
     * Confirmation dialog for the final submit. "Cancel" sits on the positive button and only
     * closes the dialog. "OK" sits on the negative button and is the only path that submits.
     */
    public void showAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // OK closes this screen first and then starts the final submit. The task needs only
        // proposalid and SiteVisitDateid, which are already set.
        alertDialog.setNegativeButton("OK",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // After finish() the task keeps running, so its result toast shows after this
                // screen has closed.
                finish();

                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }

    /**
     * Marks the current visit as final on the server with a single GET that carries the proposal
     * and visit IDs.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // The path segments are, in order, the proposal ID, the visit ID and the
            // authentication key.
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/"+ SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY ;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Only the text "true", ignoring case, counts as success. A null reply or any other
            // text shows the failure toast, because equalsIgnoreCase(null) returns false.
            if("true".equalsIgnoreCase(responseEnquiry)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }
            else{
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Fetches the saved checklist answers of the current visit and passes them to
     * DisplaySaveQuestions to check the matching radio buttons.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Reads SiteVisitDateid, so it can only be useful after the visit-list task has set
            // it.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" +proposalid+ "/"+ AppConstant.AUTHENTICATION_KEY + "/1/0/"+SiteVisitDateid+"/0/-1" ;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>"+responseEnquiry1);
            // A null reply shows the connection alert. An empty array or any parse error shows
            // Utils.showPopUp.
            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {

                        // These arrays are sized by this response, not by the question count of
                        // the master load.
                        Checked=new int[proposals.length()];
                        Description=new String[proposals.length()];
                        Remarks=new String[proposals.length()];
                        SiteVisitID=new int[proposals.length()];
                        Value=new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Checked[i]= c.getInt("Checked");
                            Description[i]=  c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] =c.getInt("SiteVisitID");
                            Value[i] =c.getInt("Value");

                        }
                        // Runs on the proposals array that was just assigned above.
                        DisplaySaveQuestions(main);
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * For each entry i it takes row i of the given group, treats that row's child 1 as a
     * RadioGroup, and checks the button whose id equals Checked[i]. This expects the response
     * order to match the row order and child 1 to be a RadioGroup.
     */
    private void DisplaySaveQuestions(ViewGroup ll){

        for (int i = 0; i < proposals.length(); i++)
        {

            View  child = ll.getChildAt(i);

            TableRow tr = (TableRow) child;
            RadioGroup rg = (RadioGroup) tr.getChildAt(1);

            // Only Checked values 0 and 1 match a button id. Example: 1 checks the second button,
            // while 2 or -1 leaves the group as it was.
            for (int m = 0; m < 2; m++) {

                if(Checked[i] == m){
                    rg.check(m);
                }
            }
        }
    }
    /**
     * Downloads the visit's questions and builds the whole form: one TableRow per question with
     * its control, optional attachment icon, on-ground note and remark field.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        // Question texts whose rows are always shown
        String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog stays up until the reply arrives and is dismissed first in
            // onPostExecute, whatever the outcome.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Besides app-wide constants the URL carries proposalid and SiteVisitDateid, which is
            // why this task runs only after the visit list has loaded.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+ "/"+AppConstant.sVersion+ "/"+ AppConstant.NewSite +"/"+ AppConstant.ULBCode + "/"+proposalid+"/"+SiteVisitDateid;
            System.out.println("URL==>"+URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // Dismissed before any parsing, so a parse failure still removes the progress dialog.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>"+proposals);
                    // The reply must contain "error". getString throws when it is absent, which
                    // lands in the catch and shows the popup. Its value is only logged.
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>"+Error);
                    // An empty question list builds no rows and shows the popup.
                    if (proposals != null && proposals.length() != 0) {
                        // All arrays are reallocated here and share the response's question order,
                        // which is the index every later lookup uses.
                        totalQueCount = proposals.length();
                        Code=new String[proposals.length()];
                        ControlType=new String[proposals.length()];
                        MasterCheckListId=new int[proposals.length()];
                        OptionValues=new String[proposals.length()];
                        ParentID=new int[proposals.length()];
                        Question=new String[proposals.length()];
                        ValuesOfQuestion=new String[proposals.length()];
                        OnGround = new String[proposals.length()];
                        RecordSubType=new int[proposals.length()];
                        DependentOn=new String[proposals.length()];
                        DependentOnMe=new String[proposals.length()];
                        ServicePath=new String[proposals.length()];
                        RemarkVal = new String[proposals.length()];
                        RefId = new int[proposals.length()];
                        Visible = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Code[i]= c.getString("Code");
                            ControlType[i]= c.getString("ControlType");
                            MasterCheckListId[i] =c.getInt("MasterCheckListId");
                            OptionValues[i] =c.getString("OptionValues");
                            ParentID[i] =c.getInt("ParentID");
                            Question[i] =c.getString("Question");
                            // The saved answer of each question, used below to prefill its
                            // control.
                            ValuesOfQuestion[i] =c.getString("Value");
                            RecordSubType[i] =c.getInt("RecordSubType");
                            DependentOn[i] =c.getString("DependentOn");
                            DependentOnMe[i] =c.getString("DependentOnMe");
                            ServicePath[i] =c.getString("ServicePath");
                            RemarkVal[i] =c.getString("Remarks");
                            RefId[i] = c.getInt("RefID");
                            Visible[i] = c.getInt("Visible");

                            // A note gets the "# " prefix only when present, so an empty note
                            // stays empty and its line is hidden later.
                            if(c.getString("OnGround").equalsIgnoreCase("")){
                            OnGround[i] ="";
                            }
                            else{
                                OnGround[i] = "# "+c.getString("OnGround");
                            }

                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew= (LinearLayout)findViewById(R.id.invisiblelay);
                        // Builds the rows in response order, so question i becomes row i in both
                        // rootView and the table.
                        for (int i = 0; i < proposals.length(); i++) {
                            final  TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams=new      TableLayout.LayoutParams
                                    (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

                            int leftMargin=10;
                            int topMargin=2;
                            int rightMargin=10;
                            int bottomMargin=6;

                            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row id equals the question index.
                            trow.setId(i);
                            // ln receives four children in a fixed order: 0 question text, 1
                            // answer controls, 2 on-ground note, 3 remark. loopQuestions and the
                            // dropdown refill reach controls by these positions, so the order at
                            // the end of this loop must be kept.
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            final LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            final TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            tv.setLayoutParams( new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                            // Label text is the question, with the saved value appended as
                            // "Question-Value" when RefId is above 0, or just the value when the
                            // question is empty. Other types get a "Q. " prefix and a smaller
                            // size.
                            if(ControlType[i].equalsIgnoreCase("lable")){
                                tv.setText(Question[i]);
                                if(RefId[i] > 0) {
                                    if(Question[i].equals("")){
                                        tv.setText(ValuesOfQuestion[i]);
                                    }
                                    else {
                                        tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
                                    }

                                }
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            }
                            else {  tv.setText( "Q. "+Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);
                            // ln2 keeps the answer control at child 0, and for Combo the hidden
                            // value spinner at child 1. Other code reads those positions.
                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);

                            // A Radio question always gets exactly two buttons. Their labels come
                            // from the display part of OptionValues and their clicks run the
                            // show/hide rule.
                            if(ControlType[i].equalsIgnoreCase("Radio")){

                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                // OptionValues is split on "##" into a display part and a rule
                                // part. The display part is split on '$' into texts and values.
                                // The rule part is kept only when it contains "Q", and only its
                                // first '$' piece is used.
                                if (OptionValues[i].contains("##")) {
                                String CurrentString =OptionValues[i];
                                String[] separated = CurrentString.split("##");
                                if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated  = CurrentString1.split( "[\\$]");
                                               }
                                if (separated[1].contains("Q")) {
                                SecValuseparated  = separated[1].split( "[\\$]");
                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                                }
                                }

                                // The group's id is the question's MasterCheckListId, and the
                                // buttons get ids 0 and 1. loopQuestions and DisplaySaveQuestions
                                // compare against these raw ids.
                                RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(LinearLayout.HORIZONTAL);
                                for(int m=0; m<2; m++){
                                    // Copied into finals because the click listeners run later. a
                                    // is the row index that the rule offsets start from.
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    final int a = i;
                                    rb[m]  = new RadioButton(InspectionFormActivity.this);
                                    // A single-'|' split keeps the leading empty piece, so the
                                    // labels sit at indexes 1 and 2. Example: "|Yes|No" gives ["",
                                    // "Yes", "No"]. With fewer than two labels the index throws
                                    // and the whole form falls to the popup.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        // The first button runs Show2 and the second runs Hide2
                                        // with the same rule. Without a rule the string stays
                                        // "HelloWorld", and after losing its first character it
                                        // has no "Q", so no rows change.
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1, a);

                                            }
                                        });

                                    }
                                    else {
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
                                // "1" checks the first button, "2" the second, and anything else
                                // leaves both clear. setChecked fires no OnClickListener, so
                                // prefilling does not apply the show/hide rule, and rows keep
                                // their Visible flag until the user taps.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
                                    rb[0].setChecked(true);
                                }
                                 else if(ValuesOfQuestion[i].equalsIgnoreCase("2")){
                                    rb[1].setChecked(true);
                                }
                                else{
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                // Fixed pixel size for the button group.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
                                ln2.addView(rg, 0);
                                // Visible 0 starts the row hidden, so it is skipped at save until
                                // a rule shows it.
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("Combo")) {
                                // Combo uses a visible spinner for texts and a hidden spinner for
                                // values, plus optional per-option rules that show rows and a
                                // DependentOnMe list that reloads later rows.
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                // The rule after "##" loses its first character and is split on
                                // '|', giving one entry per spinner position. Trailing options
                                // without an entry open nothing in the listener.
                                if (OptionValues[i].contains("##")) {
                                String CurrentString = OptionValues[i];
                                String[] separated = CurrentString.split("##");
                                if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated  = CurrentString1.split( "[\\$]");
                                                }
                                    if (separated[1].contains("Q")) {
                                SecValuseparated  = separated[1].split( "[\\$]");
                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                }

                                if(SecValuseparated[0].contains("Q")){
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
                                    }

                                }
                                // Texts and values each lose their first character and are split
                                // on runs of '|'. Example: "|Select|A|B$|0|5|7" gives [Select, A,
                                // B] and [0, 5, 7]. Without a '$' part, index 1 throws and the
                                // whole form falls to the popup.
                                MainValuseparated[0] =  MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] =  MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The value spinner is kept GONE. It exists only so the same
                                // position can be read back as a value.
                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                System.out.println("Data bind to spinner====");

                                // Listval holds one rule per position, QuePos is this row's index,
                                // and val is the rule string after its first character was
                                // removed, because the array element was changed before this copy.
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                final String val = SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // A position beyond the rule list does nothing. Rules only
                                        // show rows and never hide them. Example: rules ["Q1",
                                        // "Q1,Q2"] with position 1 shows rows QuePos+1 and
                                        // QuePos+2.
                                        if(val.contains("Q") && position < Listval.length) {
                                            final String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        }
                                        else{
                                            System.out.println("===== No need to set listener====");
                                        }
                                        // A "Q" in DependentOnMe makes the following rows reload
                                        // their options from the server, keyed by the value of the
                                        // chosen option. Each of them reselects its own saved
                                        // answer.
                                        if(DependentOnMe[QuePos].contains("Q")){
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            // The value at the same position of the hidden spinner
                                            // becomes the key that replaces @ParentID in each
                                            // dependent row's service path.
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
                                        }
                                        else{
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                                // Fixed pixel sizes. The value spinner's size does not matter
                                // while it is GONE.
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);
                                // An empty or "-1" value selects the first entry. Otherwise the
                                // saved value's index in the value list is selected, with 0 when
                                // it is absent. Example: saved "7" in [0, 5, 7] selects position
                                // 2. Spinner also reports its initial selection, so rules and
                                // dependent loads run when the form first shows.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                }
                                else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                    spinner.setSelection(0);
                                }
                                else{
                                    String a =ValuesOfQuestion[i];
                                    System.out.println("Value==>"+a);
                                    int index =spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>"+index);
                                    spinner.setSelection(Math.max(index, 0));
                                }
                                // Visible 0 starts the row hidden, so it is skipped at save until
                                // a rule shows it.
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){
                                // The multi-select row sets its visibility before parsing. Its
                                // answer is kept only as the text of popText, with no hidden value
                                // control.
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // queval equals i. The prefill below reads ValuesOfQuestion
                                // through it.
                                int queval = i ;
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] Ansvalues = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                String CurrentString =OptionValues[i];
                                String[] separated = CurrentString.split("##");
                                System.out.println("First Part=>" + separated[0]);
                                System.out.println("Second Part=>" + separated[1]);
                                if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated  = CurrentString1.split( "[\\$]");
                                System.out.println("CurrentString1=>" + CurrentString1);
                                System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                                }
                                System.out.println("Second Part=>" + separated[1]);
                                if (separated[1].contains("Q")) {
                                SecValuseparated  = separated[1].split( "[\\$]");
                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                }else{
                                    System.out.println("Not contains");
                                }

                                if(SecValuseparated[0].contains("Q")){
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                String[] AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
                                }

                                }
                                // Same split as Combo, so the positions of spinnerArray and
                                // spinnerArrayValue pair texts with values, both here and in
                                // loopQuestions.
                                MainValuseparated[0] =  MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] =  MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                // Not editable from the keyboard. Its text is the only state
                                // loopQuestions reads for this question.
                                final TextView popText =new TextView(InspectionFormActivity.this.getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // Prefill turns the saved value, option values joined by ";",
                                // into display texts. Example: saved "10;30" with options
                                // [A, B, C] and values [10, 20, 30] gives "A,C".
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {

                                    popText.setText("Select");
                                }
                                else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();

                                    StringBuilder stringBuilder = new StringBuilder();
                                    for(int r=0;r<count;r++){
                                        String compareval = ""+r;
                                        if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r))){
                                            if (stringBuilder.length() != 0) {
                                            stringBuilder.append(",");
                                                                }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" +stringBuilder);

                                               }else{
                                                    System.out.println("=== not contain===");
                                                }
                                            }
                                    popText.setText(stringBuilder);
                                }


                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);


                                // Pads the arrow icon by screen size bucket. Sizes other than
                                // normal and large get no padding.
                                int screenSize = InspectionFormActivity.this.getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK;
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

                                // popText must stay at ln2 child 0, the position loopQuestions
                                // reads.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                // Each tap rebuilds the dialog from the option texts and the
                                // current popText contents.
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];
                                        // The checks are seeded from the texts in popText, so
                                        // reopening the dialog shows the last pick.
                                        for(int r=0;r<count;r++){
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
                                            is_checked[r] = true;
                                            System.out.println("=== contains===");
                                            }else{
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // The listener does nothing. Checks are read from the
                                        // dialog's list view when OK is pressed.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // OK joins the checked texts with ',' in list order.
                                                // Example: A and C checked gives "A,C". No checks
                                                // leave an empty text, which loopQuestions counts as
                                                // unanswered.
                                                ListView list = ((AlertDialog)dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) stringBuilder.append(",");
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }
                                                if(stringBuilder.toString().trim().equals("")){
                                                    popText.setText(stringBuilder);
                                                    stringBuilder.setLength(0);
                                                }
                                                else{
                                                    popText.setText(stringBuilder);
                                                }
                                            }
                                        });

                                        // Cancel resets the text to "Select", so it drops any
                                        // earlier picks rather than just closing the dialog.
                                        builderDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        popText.setText("Select");
                                                    }
                                                });


                                        AlertDialog alert = builderDialog.create();
                                        alert.show();

                                    }});


                            }
                            else if(ControlType[i].equalsIgnoreCase("Text")){
                                // Free text answer, prefilled with the saved value.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }

                                // Questions whose text exactly matches one of the listed direction
                                // spellings are shown even when Visible is 0, because this runs
                                // after the flag is applied. The match is case-sensitive.
                                if(Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);

                                }

                            }
                            else if(ControlType[i].equalsIgnoreCase("Integer")){
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Digits-only keyboard. Nothing else checks the value.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if(Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);

                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("Double")){
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Number keyboard that allows a decimal point.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }


                                if(Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);

                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("lable")){
                                // A label row hides its control area and gets a tinted background,
                                // so only its text shows.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }
                                else{
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            // RecordSubType above 0 adds an attachment icon. Tapping it opens
                            // ImageUploadActivity with the visit, proposal and person IDs, the
                            // prefixed question text and the subtype.
                            if(RecordSubType[i] > 0){
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];

                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10,2,0,2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid );
                                        intent.putExtra("ProposalID", proposalid);
                                        intent.putExtra("PersonID", personid);
                                        intent.putExtra("Question", "Q. "+Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);
                                     }
                                });
                                // The icon goes at index 2 for Combo, so both spinners stay at 0
                                // and 1, and at 1 otherwise, so the control stays at 0. Those are
                                // the positions loopQuestions and the dropdown refill read.
                                ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
                            }
                            final LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
                            ASPerPlan.setWidth(700);
                            // Labels and questions without an on-ground note hide this line.
                            if(ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("")|| OnGround[i].equalsIgnoreCase(" ")){
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan,0);

                            final LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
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
                            // The remark is prefilled from the saved data. loopQuestions reads
                            // this EditText as ln4 child 1, so the "Remark:" label must stay at
                            // child 0.
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);

                            // Labels take no remark.
                            if(ControlType[i].equalsIgnoreCase("lable")){
                              ln4.setVisibility(View.GONE);
                            }

                            // This order sets the child positions other code depends on: question,
                            // controls, note, remark.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // Added to rootView and the table in the same order, so both are
                            // indexed by question index.
                            rootView.add(trow);
                            main.addView(trow);

                        }

                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building is logged and ends in the popup.
                    // Rows already added before the failure stay on screen.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null reply shows the connection alert and builds no rows.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * Posts the answers collected by loopQuestions and then opens the proposal detail screen.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Unlike the GET calls, the key is not in this URL. It travels in the body.
            String URL =AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                // The body wraps the answer array with the authentication key and proposal ID, and
                // carries an empty "error" field.
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>"+json.toString());

            } catch (JSONException e1) {

            }

            return ServiceConnection.PostAPI(URL, json.toString());

        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // String.valueOf turns a null reply into the text "null" for the toast.
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();

            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            // Opens the detail screen with ProposalID and SiteVisitFlag whatever the reply says.
            // This screen is left on the back stack.
            Intent intent = new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);

           }
    }

    /**
     * Hides only row i+1, and only when the rule after its first character contains "Q". The split
     * result is logged but does not change which row is hidden.
     */
    public void Hide(String List, int i){
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);

        String   s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            // hide the next question row
            TableRow tr =  rootView.get(i+1);
            rootView.get(i+1).setVisibility(View.GONE);

        }

    }
    /**
     * Shows only row i+1, under the same condition as Hide. Example: "xQ3" becomes "Q3" and shows
     * row i+1.
     */
    public void Show(String List, int i){
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String    s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            rootView.get(i+1) ;
            TableRow tb = rootView.get(i+1) ;
            tb.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the n rows after row i, where n is the number of comma-separated entries in the rule.
     * Example: "Q4,Q5" shows rows i+1 and i+2. The position argument is only logged.
     */
    public void DropDownShow(String List, int postion, int i){
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);

        if ( List.contains("Q")) {
            String[] que = List.split("[\\,]");

            System.out.println("how much to hide=>" + que.length);
            for(int a=1;a<=que.length;a++){

                rootView.get(i+a) ;
                TableRow tb = rootView.get(i+a) ;
                System.out.println("display =>" +i+a);
                tb.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * For each of the n rows after row i, n being the count of comma-separated entries, it starts
     * a separate task that reloads that row's dropdown. The tasks run independently, so their
     * finishing order is not fixed. The last argument is only logged.
     */
    public void DropDownValueChange(String List, int postion, int i, final String PositionVal, String val){
        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" +val);

        if ( List.contains("Q")) {
            String[] que = List.split("[\\,]");

            System.out.println("how much to hide=>" + que.length);
            for(int a=1;a<=que.length;a++){

                System.out.println("next row service path =>" + ServicePath[i + a]);
                // The dependent row's ServicePath is joined to AppConstant.URL with @ParentID
                // replaced. Example: "Get/@ParentID" with value "7" becomes "Get/7".
                String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);
                // Passes the dependent row's saved answer so the refill can reselect it.
                final JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i+a, ValuesOfQuestion[i+a]);
                ja.execute();

            }

        }
    }
    /**
     * Applies a two-part rule after dropping its first character. The part before '|' lists rows
     * to show and the part after lists rows to hide, and only the count of comma-separated entries
     * matters. Example: "xQ1,Q2|Q3" shows rows i+1 and i+2 and hides row i+3. A rule without "Q"
     * changes nothing.
     */
    public void Show2(String List, int i){
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String    s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());

            // pre counts the shown rows, so the hide group starts right after them.
            int pre = 0;
            if(que[0].length()>0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);

                        rootView.get(i + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }


            System.out.println("how much to show=>" + (que.length>1 ? que[1] : ""));
            // The hide part is optional. Without a second piece only rows are shown.
            if(que.length>1 && que[1].length()>0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);
                        rootView.get(pre + i + m);

                        rootView.get(pre + i + m).setVisibility(View.GONE);
                    }
                }

            }

        }

    }

    /**
     * Mirror of Show2: the first part's rows are hidden and the rows after them shown. Example:
     * "xQ1,Q2|Q3" hides rows i+1 and i+2 and shows row i+3.
     */
    public void Hide2(String List, int i){
        String   s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            int valInt = 0;
            if(que[0].length()>0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);
                        rootView.get(i + m);
                        rootView.get(i + m).setVisibility(View.GONE);
                    }
                }
            }

            // valInt offsets the show group past the hidden rows, matching the layout Show2
            // assumes.
            if(que.length>1 && que[1].length()>0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);
                        rootView.get(i + valInt + m);
                        TableRow tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);
                    }

                }

            }

        }

    }

    /**
     * Replaces the options of one Combo row with the Text/Value pairs returned by a
     * dependent-option URL, then reselects that row's saved answer.
     */
    public class  JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        String TempURL;
        int QuestionIndex;
        String val;


        /**
         * Holds the full URL, the target row index and the saved value to reselect.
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

            String URL =  TempURL;

            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The local array shadows the shared field, so this reply never overwrites
                    // proposals. "Data" must be an array of objects with "Text" and "Value".
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());

                    if (proposals != null && proposals.length() != 0) {

                        if (proposals.length()>0) {
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);

                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The target row must be a Combo row, with spinners at ln2 children 0
                            // and 1. Any other row fails its cast and shows the popup.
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

                            // Texts and values stay in reply order, so the same position pairs
                            // them, as at build time.
                            List<String> wordList = new ArrayList<>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            // Both adapters are replaced, so the value spinner stays aligned with
                            // the visible one for loopQuestions.
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Same reselect rule as the builder: empty or "-1" selects the first
                            // entry, and an unknown value falls back to 0.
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
                            System.out.println("Keep it as");
                        }
                    } else {
                        // An empty "Data" array shows the popup and leaves the old options in
                        // place.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * First task of the load chain. It picks the visit at position, records its IDs and starts the
     * question download.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The URL carries the proposal, the key, the person ID from preferences and the
            // NewSite segment.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());

                        // The body reads the entry at position rather than i. A position at or
                        // past the end throws JSONException and ends in the popup.
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(position);
                            String jsonDate = c.getString("VisitedOn");

                            // Transform the string into a number
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // VisitedOn looks like "/Date(ms+offset)/". The prefix is removed and
                            // the digits before '+' are parsed. Example: "/Date(123+0000)/" gives
                            // 123. A value without '+' makes substring throw and ends in the
                            // popup.
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);

                            // Create a date from the number
                            Date myDate = new Date(time);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String myFormattedDate = sdf.format(myDate);

                            // Both IDs are stored before the master task starts, because its URL
                            // and every saved answer read them.
                            SiteVisitDateid = c.getInt("ID");

                            siteVisitNo = c.getInt("SiteVisitNumber");

                            // Second step of the chain. Only one master load is started, because
                            // the loop ends after this first pass.
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();

                            // only the visit at the selected position is loaded
                            break;
                        }
                    }
                    else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }
                catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }
            else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        InspectionFormActivity.this);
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
