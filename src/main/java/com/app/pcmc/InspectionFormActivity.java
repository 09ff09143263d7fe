/*
 * Shows an inspection checklist for one proposal's site visit and posts the answers back to the
 * service. onCreate reads the proposal and visit ids from the intent and from shared preferences,
 * then JsonAsyncGetQueryCheckListMasterList fetches the question list. That task fills the
 * parallel per-question arrays and builds one CardView per question, adding each card to both the
 * main table and rootView in the same order. Radio and Combo handlers show or hide the following
 * cards by offset from their own index, and Combo choices can reload dependent dropdowns through
 * JsonAsyncFillDropDownData. Pressing Save runs loopQuestions, which reads every visible card back
 * by child index and counts unanswered ones; only when none is missing does it post the answers
 * with JsonAsyncSaveSiteVisitMaster.
 */
package com.app.pcmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup.LayoutParams;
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
 * Question i of the master list sits at index i of every per-question array, of rootView and of
 * main's children. The show, hide and reload helpers reach cards by adding offsets to that index,
 * so the server's question order decides which cards they act on.
 */
public class InspectionFormActivity extends AppCompatActivity{
    /**
     * Scratch answers for the current Radio and Combo card in loopQuestions. radiobuttonval is the
     * checked button's id plus one, or 0 when none is checked. dropdownval is the parsed option
     * value, or -1 when the label is Select.
     */
    int radiobuttonval, dropdownval;
    /**
     * Holds the array last parsed by any of the fetch tasks: the master question list, a
     * dropdown's Data list or the saved checklist data. DisplaySaveQuestions takes its loop bound
     * from it, so its value depends on which task wrote it last.
     */
    JSONArray proposals = null;
    TableLayout main;
    Button save;
    /**
     * Site visit record id, taken from the intent's SiteVisitID extra. It goes into the master
     * list, checklist and final-submit URLs, and is sent as SiteRecordId in every answer object.
     */
    int SiteVisitDateid;
    /**
     * uploadingFalg counts the visible questions left unanswered in one Save pass.
     * SiteVisitFlagval comes from preferences, and only the value 1 shows the Save button.
     */
    int proposalid,  personid, uploadingFalg, SiteVisitFlagval;
    String responseValue,BANO,ProposalType;
    TextView textBA;
    /**
     * Cards in the order they were built, so rootView.get(i) is the card for question i. Hide,
     * Show, Show2, Hide2, DropDownShow and JsonAsyncFillDropDownData reach cards through this list
     * rather than through main.
     */
    ArrayList<CardView> rootView = new ArrayList<CardView>();
    RelativeLayout rootLay;
    /**
     * Per-question ints filled by the master list task, each array sized to that list's length.
     * SiteVisitID and Value are instead filled by GetSiteVisitCheckListData from its own list,
     * whose length need not match.
     */
    int[] SiteVisitID,ParentID,Value, RecordSubType,Visible, RefId, MasterCheckListId;
    /**
     * Per-question text from the master list. OptionValues carries the encoded option lists,
     * parsed both when cards are built and again on save. ValuesOfQuestion holds the stored answer
     * used for preselection, and DependentOnMe and ServicePath drive the dropdown reloads.
     */
    String [] Code, ControlType, OptionValues, Question, ValuesOfQuestion,OnGround, DependentOn,DependentOnMe,
            ServicePath, Description,RemarkVal, Remarks;
    int[] Checked;
    LinearLayout llnew;
    /**
     * totalQueCount bounds the Save loop and stays 0 until the master list has loaded. position
     * selects the entry of the site visit list that JsonAsyncGetSiteVisitList reads.
     */
    int siteVisitNo,totalQueCount, position;
    /**
     * Answer objects collect here and are posted as the "response" array of the save body; each
     * press of Save starts it afresh.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcmc_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);

        // Missing int extras read as 0, and a missing FileNo reads as null. proposalid and
        // SiteVisitDateid both go into the master list URL, so they are read here before the fetch
        // starts below.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO= getIntent().getStringExtra("FileNo");
        SiteVisitDateid = getIntent().getIntExtra("SiteVisitID", 0);
        siteVisitNo = getIntent().getIntExtra("SiteVisitNumber", 0);
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>"+position);
        save= (Button)findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA= (TextView) findViewById(R.id.textBA);
        rootLay = (RelativeLayout) findViewById(R.id.relativeLayout1);

        // PersonID defaults to 0 when absent. It is passed to ImageUploadActivity and placed in
        // the site visit list URL.
        SharedPreferences sp = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = sp.getInt("PersonID", 0);

        SharedPreferences spProName = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType=spProName.getString("ProposalType", "");

        // This flag decides further down whether the form can be saved at all.
        SharedPreferences spVisitFlag = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval=spVisitFlag.getInt("SiteVisitFlag", 0);



        textBA.setText(BANO);

        // The fetch runs asynchronously, and nothing retries it when no network is reported here.
        // Until its onPostExecute builds the cards, totalQueCount is 0 and a Save press reads no
        // questions.
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();
            jaJsonAsyncGetQueryList.execute();
        }

        // Only the exact value 1 shows Save; 0, the default, or any other value hides it, leaving
        // the form read-only as far as posting goes.
        if (SiteVisitFlagval == 1){
            save.setVisibility(View.VISIBLE);
        }else{
            save.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Validation and posting happen in one step, and nothing is sent while any
                    // visible question is unanswered.
                    loopQuestions(main);



            }
        });
    }

    /**
     * Reads the answers back from the built cards in question order and puts one JSON object per
     * visible answerable card into jsonArray. It posts them only when every visible Radio, Combo,
     * MultiSelectCombo, Text, Integer and Double card has an answer. It relies on the layout fixed
     * at build time: ln2 holds the answer control at index 0 (plus the hidden value spinner at
     * index 1 for a Combo), and the remark EditText is child 1 of ln's child 2.
     */
    private void loopQuestions(ViewGroup ll) {
        // The missing count and the collected answers both restart on each press, so a rejected
        // attempt leaves nothing behind for the next one.
        uploadingFalg=0;
        jsonArray = new JSONArray();

        for(int i = 0; i < ll.getChildCount(); i++){

            }

        // The loop runs over the master list's count, not over main's children. main must
        // therefore hold exactly the built cards, in build order, with nothing before them.
        for(int i=0;i<totalQueCount;i++){
            final View child = ll.getChildAt(i);

                final CardView tr = (CardView)child;

                // Hidden cards add no answer and are never counted as missing. Questions hidden by
                // a Radio or Combo choice, or hidden by the server, are left out of the post
                // entirely.
                if (tr.getVisibility() == View.VISIBLE) {

                    // Label cards carry no answer, so they add nothing to jsonArray and are never
                    // counted as missing.
                    if (ControlType[i].equalsIgnoreCase("lable")){



                    }
                   // Each card holds question, answer and remark rows; the remark row is the third child
                   if (ControlType[i].equalsIgnoreCase("Combo")) {
                        // A Combo card keeps the visible label spinner at ln2 index 0 and a hidden
                        // value spinner at index 1. The value spinner holds the matching values in
                        // the same order as the labels.
                        final LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        final LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                        final Spinner sp=(Spinner) ln2.getChildAt(0);
                        final Spinner sp1=(Spinner) ln2.getChildAt(1);
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;

                        // A label of Select, in any case, counts as unanswered. Any other choice
                        // moves the hidden spinner to the same position and parses its item as an
                        // int. For example, with labels [Select, Yes, No], values [-1, 1, 2] and
                        // Yes chosen, the result is 1. A value that does not parse as an int makes
                        // parseInt throw, and nothing here catches it.
                        if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                            dropdownval=-1;
                        }else {
                            int val=sp.getSelectedItemPosition();
                            sp1.setSelection(val);
                            String valSecond=sp1.getSelectedItem().toString();
                            dropdownval =Integer.parseInt(valSecond);
                            System.out.println("Selected VAlue of Spinner=>"+dropdownval);
                        }

                        // A parsed value of -1 also counts as missing, whatever the label shown.
                        if (dropdownval == -1){
                            uploadingFalg=uploadingFalg+1;
                            System.out.println("Question not fill=>"+Question[i]);
                        }

                        // In each answer object, the SiteVisitID key carries the question's
                        // MasterCheckListId and SiteRecordId carries the visit's record id.
                        // Checked is always sent as 0 and VerifiedFlag as the string "0". The
                        // other answer types below build their objects the same way.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SiteVisitID", MasterCheckListId[i]);
                            obj.put("Checked", 0);
                            obj.put("Remarks", edt.getText().toString());
                            obj.put("VerifiedFlag", "0" );
                            obj.put("Value", dropdownval);
                            obj.put("SiteRecordId", SiteVisitDateid);
                            obj.put("SiteVisitNo", siteVisitNo);
                            obj.put("RefID", RefId[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The object is appended even when the question was counted as missing; in
                        // that case the whole post is withheld at the end of the method.
                        jsonArray.put(obj);
                    }

                    // The text shown on the card is the comma-joined labels chosen in the dialog,
                    // or Select. Here that text is mapped back to option values.
                    if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                        System.out.println("Multi Selection control===MultiSelectCombo>");
                        LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                        TextView txt=(TextView) ln2.getChildAt(0);
                        System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
                        String temp=txt.getText().toString();

                        // The text is split on commas, so a label that itself contains a comma can
                        // never match below.
                        String[] temValue = temp.split("[\\,]");
                        String [] MainValuseparated = {"HelloWorld"};

                        // OptionValues is parsed as at build time. The part before ## is split on
                        // $, its first piece gives the labels and its second the values, each
                        // after one leading character is dropped. A first part of xA|B$x5|6 gives
                        // labels [A, B] and values [5, 6].
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            System.out.println("First Part=>" + separated[0]);
                            System.out.println("Second Part=>" + separated[1]);
                            if (separated[0].contains("$")) {
                                MainValuseparated = separated[0].split("[\\$]");
                            }
                        }
                        MainValuseparated[0]=MainValuseparated[0].substring(1);
                        // Runs of | count as one separator in both lists, and the two lists must
                        // stay the same length and order for label k to map to value k.
                        List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                        MainValuseparated[1]=MainValuseparated[1].substring(1);
                        List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                        StringBuilder stringBuilder = new StringBuilder();

                        // Each label that matches a selected label, ignoring case, contributes its
                        // value at the same index, joined with semicolons. With labels [A, B, C],
                        // values [5, 6, 7] and text A,C the result is 5;7, which is the form the
                        // build step reads back as a stored answer.
                        for (int k=0;k<spinnerArray.size();k++){
                            for (int m=0;m<temValue.length;m++){
                                if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
                                    if (stringBuilder.length() != 0)
                                        stringBuilder.append(";");
                                    stringBuilder.append(spinnerArrayValue.get(k));
                                }
                            }
                        }
                        System.out.println(" stringBuilder Value==>"+stringBuilder);
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;



                        // An empty result counts as missing. This happens when the text is Select,
                        // is empty, or matches no label.
                        if (stringBuilder.length() == 0){
                            uploadingFalg=uploadingFalg+1;
                        }

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SiteVisitID", MasterCheckListId[i]);
                            obj.put("Checked", 0);
                            obj.put("Remarks", edt.getText().toString());
                            obj.put("VerifiedFlag", "0" );
                            obj.put("Value", stringBuilder);
                            obj.put("SiteRecordId", SiteVisitDateid);
                            obj.put("SiteVisitNo", siteVisitNo);
                            obj.put("RefID", RefId[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(obj);
                    }

                    if (ControlType[i].equalsIgnoreCase("Radio")){
                        LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        LinearLayout ln2 =(LinearLayout)ln.getChildAt(1) ;
                        // The group sits at ln2 index 0. Buttons in every group reuse ids 0 to 2,
                        // which is fine here because the checked id is read per group.
                        RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;


                    // Buttons were given ids 0, 1 and 2 in build order, so the answer is the
                    // checked id plus one: the first button gives 1 and the third gives 3. No
                    // check gives 0, which is counted as missing below.
                    if(rg.getCheckedRadioButtonId()==-1){
                        radiobuttonval = 0;
                    }
                    else{
                        if(rg.getCheckedRadioButtonId()==0)
                        { radiobuttonval = 1; }
                        else
                        if(rg.getCheckedRadioButtonId()==1)
                        { radiobuttonval = 2; }
                        else
                        if(rg.getCheckedRadioButtonId()==2)
                        { radiobuttonval = 3; }
                    }


                    if (radiobuttonval == 0){
                        uploadingFalg=uploadingFalg+1;
                    System.out.println("Question not fill=>"+Question[i]);
                }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0" );
                        obj.put("Value", radiobuttonval);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                    // Text, Integer and Double cards all read the EditText at ln2 index 0 and
                    // count an empty field as missing. The field's text is sent as the value, with
                    // no numeric parsing here.
                    if (ControlType[i].equalsIgnoreCase("Text")){
                        LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                        EditText edtText = (EditText) ln2.getChildAt(0) ;
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;

                        if(edtText.getText().toString().equalsIgnoreCase("")){
                            uploadingFalg=uploadingFalg+1;
                            System.out.println("Question not fill=>"+Question[i]);
                        }

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SiteVisitID", MasterCheckListId[i]);
                            obj.put("Checked", 0);
                            obj.put("Remarks", edt.getText().toString());
                            obj.put("VerifiedFlag", "0" );
                            obj.put("Value", edtText.getText());
                            obj.put("SiteRecordId", SiteVisitDateid);
                            obj.put("SiteVisitNo", siteVisitNo);
                            obj.put("RefID", RefId[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                       jsonArray.put(obj);
                    }
                    // Handled exactly like Text; the only difference is the numeric input type set
                    // when the card was built.
                    if (ControlType[i].equalsIgnoreCase("Integer")){
                        LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                        EditText edtText = (EditText) ln2.getChildAt(0) ;
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;
                        if(edtText.getText().toString().equalsIgnoreCase("")){
                            uploadingFalg=uploadingFalg+1;
                            System.out.println("Question not fill=>"+Question[i]);
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SiteVisitID", MasterCheckListId[i]);
                            obj.put("Checked", 0);
                            obj.put("Remarks", edt.getText().toString());
                            obj.put("VerifiedFlag", "0" );
                            obj.put("Value", edtText.getText());
                            obj.put("SiteRecordId", SiteVisitDateid);
                            obj.put("SiteVisitNo", siteVisitNo);
                            obj.put("RefID", RefId[i]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(obj);
                    }
                    // Handled exactly like Text; the only difference is the decimal input type set
                    // when the card was built.
                    if (ControlType[i].equalsIgnoreCase("Double")){
                        LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                        LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                        EditText edtText = (EditText) ln2.getChildAt(0) ;
                        LinearLayout ln4 = (LinearLayout)ln.getChildAt(2) ;
                        EditText edt = (EditText) ln4.getChildAt(1) ;
                        if(edtText.getText().toString().equalsIgnoreCase("")){
                            uploadingFalg=uploadingFalg+1;
                            System.out.println("Question not fill=>"+Question[i]);
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("SiteVisitID", MasterCheckListId[i]);
                            obj.put("Checked", 0);
                            obj.put("Remarks", edt.getText().toString());
                            obj.put("VerifiedFlag", "0" );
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

        // Posting happens only when nothing is missing and the network check passes. With nothing
        // missing but no network, the press does nothing visible.
        if (uploadingFalg==0) {
            if (Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
                jsmaster.execute();
            }
        }else{
            // The toast does not say which questions are missing; their text only reaches the log.
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...",				Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Asks for confirmation before the final submission. The positive button is labelled Cancel
     * and only closes the dialog; the negative button, labelled OK, triggers the submit.
     */
    public void showAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");

        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The activity closes first, so the user is taken back to the previous
                        // screen while SaveFinalSiteVisitAsy runs, and its result toast appears
                        // after that.
                        finish();
                        if(Utils.checkNetwork(getApplicationContext())){
                            SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                            savefinal.execute();
                        }
                    }
                });

        alertDialog.show();
    }

    /**
     * Marks the visit as finally submitted through a GET that carries the proposal id and the site
     * visit record id. Only a reply of true, in any case, counts as success; any other text shows
     * the failure toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 +"/"+"SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>"+URL);
            String response2 = ServiceConnection.GetAPI(URL);
            return response2;
        }
        @Override
        protected void onPostExecute(String responseEnquiry2) {
            if(responseEnquiry2.equalsIgnoreCase("true")){
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.",				Toast.LENGTH_LONG).show();
            }
            else{
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.",				Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Applies saved Checked values to the cards. For question i with Checked 0 or 1 it checks the
     * button whose id equals that value; any other value leaves the group untouched. The loop
     * bound comes from proposals, which GetSiteVisitCheckListData has just set to its own list,
     * and each card's child at index 1 is read as its RadioGroup.
     */
    private void DisplaySaveQuestions(ViewGroup ll){


            for(int i=0;i<proposals.length();i++){
                final View child = ll.getChildAt(i);
                final CardView tr = (CardView)child;
                final RadioGroup rg = (RadioGroup) tr.getChildAt(1);
                        for (int m=0;m<2;m++){
                            if (Checked[i]== m)
                            {
                                rg.check(m);
                            }
                        }

        }

    }

    /**
     * Drops the first character of List. If the rest contains Q, it hides only the card right
     * after question i, however many entries the list names.
     */
    public void Hide(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q"))
        {
            String [] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
                CardView tb = rootView.get(i+1);
                rootView.get(i+1).setVisibility(View.GONE);

        }
    }
    /**
     * Mirror of Hide: when the text after the first character contains Q, it shows only the card
     * at i+1.
     */
    public void Show(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);
        if (s.contains("Q"))
        {
            String [] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            CardView tb = rootView.get(i+1);
            tb.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows as many cards after question i as List has comma-separated entries, so Q4,Q5 shows
     * cards i+1 and i+2. Only the entry count is used, not the numbers in the entries. Nothing is
     * hidden, so cards shown by an earlier choice stay visible.
     */
    public void DropDownShow(String List,int postion,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);

        if (List.contains("Q"))
        {
            String [] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for (int a=1;a<=que.length;a++){
                CardView tb = rootView.get(i+a);
                System.out.println("display =>"+i+a);
                tb.setVisibility(View.VISIBLE);
            }

        }
    }

    public void DropDownValueChange(String List,int postion,int i, String PositionVal,String val){

        if (List.contains("Q"))
        {
            String [] que = List.split("[\\,]");
            for (int a=1;a<=que.length;a++){
                String TempURL = AppConstant.URL+ServicePath[i + a] ;
                TempURL=TempURL.replace("@ParentID",PositionVal);
                // Each dependent card gets its own task, so replies can arrive in any order. Each
                // reply writes only the card at its own index.
                if(Utils.checkNetwork(getApplicationContext())){
                    JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,i+a, ValuesOfQuestion[i + a]);
                    ja.execute();
                }
            }

        }
    }

    /**
     * Called by the first radio button. After List's first character is dropped, the part before |
     * lists cards to show and the part after lists cards to hide, both counted from i+1 onward.
     * For example, xQ5,Q6|Q7 shows cards i+1 and i+2 and hides card i+3.
     */
    public  void  Show2(String List,int i){

        String s = List.substring(1);
        if (s.contains("Q"))
        {
            String [] que = s.split("[\\|]", -1);
            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            // pre shifts the hide range past the shown cards. If the first part has no Q, pre
            // stays 0 and the hide range starts at i+1.
            int pre=0;
            if(que[0].length()>0 && que[0].contains("Q")){
                String [] val=que[0].split("[\\,]");
                System.out.println("Show2 length==>"+val.length);
                pre=val.length;
                for (int m=1;m<=val.length;m++){
                    System.out.println("question show=>"+m);
                    CardView tb = rootView.get(i+m);
                    tb.setVisibility(View.VISIBLE);
                    }
            }
            // Once the text holds a "Q" it must have a "|". "xQ5|" gives an empty que[1], as split
            // keeps the trailing empty part.
            System.out.println("how much to show=>"+que[1]);
            if(que[1].length()>0 && que[1].contains("Q")){
                String [] val1=que[1].split("[\\,]");
                System.out.println("Show2 length=>"+val1.length);
                for (int m=1;m<=val1.length;m++){
                    System.out.println("question show=>"+m);
                    CardView tb = rootView.get(pre+i+m);
                    tb.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Called by the other radio buttons, and the reverse of Show2 over the same two ranges.
     * xQ5,Q6|Q7 hides cards i+1 and i+2 and shows card i+3, so switching between the first and
     * another option toggles the two groups.
     */
    public  void  Hide2(String List,int i){

        String s = List.substring(1);
        if (s.contains("Q"))
        {
            String [] que = s.split("[\\|]", -1);
            System.out.println("how much to hide=>"+que[0]);
            int valInt=0;
            // valInt plays the role of pre in Show2: the show range starts after the cards hidden
            // here.
            if(que[0].length()>0 && que[0].contains("Q")){
            String [] val=que[0].split("[\\,]");
                System.out.println("Hide2 length==>"+val.length);
                valInt=val.length;
                for (int m=1;m<=val.length;m++){
                    System.out.println("question Hide=>"+m);
                    CardView tb = rootView.get(i+m);
                    tb.setVisibility(View.GONE);

                }
            }
            if(que[1].length()>0 && que[1].contains("Q")){
                String [] val1=que[1].split("[\\,]");
                System.out.println("Hide2 length=>"+val1.length);
                for (int m=1;m<=val1.length;m++){
                    System.out.println("question Hide=>"+m);
                    CardView tb = rootView.get(i+valInt+m);
                    tb.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Refills one Combo card's two spinners from a service reply. It fetches TempURL, turns the
     * Data array of Text/Value pairs into new label and value adapters for the card at
     * QuestionIndex, then preselects the entry whose value equals val.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex, String val ){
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
            String URL =TempURL;
            System.out.println("URL=>"+URL);
            String response1 = ServiceConnection.GetAPI(URL);
            return response1;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                JSONObject jsonObj;
                try {


                    jsonObj = new JSONObject(responseEnquiry);
                    // This replaces the shared proposals field, which DisplaySaveQuestions also
                    // reads.
                    proposals = jsonObj.getJSONArray("Data");

                    if (proposals != null && proposals.length() != 0) {

                        if (proposals.length() > 0) {
                            String [] Text = new String[proposals.length()];
                            // This local array shadows the field of the same name for the rest of
                            // the method.
                            String [] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {

                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] =c.getString("Text");
                                Value[i]=c.getString("Value");

                            }

                            // The card is found by its rootView index. The spinners are then found
                            // through the Combo layout: ln's child 1, then that row's children 0
                            // and 1.
                            final CardView tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);

                            System.out.println("child Count=>"+tr.getChildCount());
                            final LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            final LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));

                            final Spinner sp=(Spinner) ln2.getChildAt(0);
                            final Spinner sp1=(Spinner) ln2.getChildAt(1) ;

                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Uses the same preselection rule as at build time. An empty or -1 val
                            // picks position 0; otherwise val's position among the new values is
                            // used, falling back to 0 when absent. With values [0, 12, 15] and val
                            // 15, position 2 is selected.
                            if (val.equalsIgnoreCase("")){
                                sp.setSelection(0);

                            }else{

                                if(val.equalsIgnoreCase("-1")){
                                    sp.setSelection(0);

                                }else{

                                    int index =wordList1.indexOf(val) ;
                                    sp.setSelection(Math.max(index, 0));
                                }
                            }

                        } else {
                            System.out.println("Keep it as");
                        }



                    } else {
                        // An empty Data array keeps the card's old options and shows the pop-up.
                        Utils.showPopUp(InspectionFormActivity.this);

                    }

                } catch (Exception e1) {

                    Utils.showPopUp(InspectionFormActivity.this);

                }

            } else {
                // A null reply leaves the spinners as they were and shows an error dialog asking
                // the user to try later.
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
     * Fetches the proposal's site visit list for this person and takes the record id and visit
     * number from the entry at the position extra.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+ "/"+"GetSiteVisitsList/"+ proposalid +"/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            String response1 = ServiceConnection.GetAPI(URL);
            return response1;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>"+proposals.length());

                        for (int i = 0; i < proposals.length(); i++) {
                            // Every pass reads the entry at position, not at i, so all passes set
                            // the same two fields from that one entry. A position past the end of
                            // the list throws, and the pop-up is shown.
                            JSONObject c = proposals.getJSONObject(position);
                            String jsonDate=c.getString("VisitedOn");

                            // Strip the "/Date(" prefix and the timezone suffix to get epoch millis
                            String results = jsonDate.replaceAll(
                                    "^/Date\\(", "");
                            // A VisitedOn value without + makes indexOf return -1, so substring
                            // throws and the catch shows the pop-up.
                            results = results.substring(0,
                                    results.indexOf('+'));

                            long time = Long.parseLong(results);
                            Date date = new Date(time);
                            SimpleDateFormat fmt1 = new SimpleDateFormat(
                                    "dd-MM-yyyy");
                            // These overwrite the ids taken from the intent, and later master list
                            // and checklist fetches use them.
                            SiteVisitDateid=c.getInt("ID");
                            siteVisitNo=c.getInt("SiteVisitNumber");
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();

                        }

                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);

                    }

                } catch (Exception e1) {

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
     * Loads the question list, fills the per-question arrays and builds one card per question.
     * Within this class, only this task sets totalQueCount, the per-question arrays and the cards
     * in rootView and main.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Exact-case names. A Text, Integer or Double card whose question equals one of them is
         * shown even when Visible is 0. A lowercase form such as east does not match.
         */
        String [] Direction={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the form while loading and is dismissed first in
            // onPostExecute, whatever the outcome.
            dialog = ProgressDialog.show(InspectionFormActivity.this,"",Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            // The URL joins the AppConstant parts with the proposal id and the site visit record
            // id, so both ids must be set before execute.
            String URL = AppConstant.URLlink1 + "/" +"GetSiteVisitMaster"+"/"+ AppConstant.sType + "/" +AppConstant.sMainType+ "/" +AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY+ "/" +AppConstant.sVersion+ "/" +AppConstant.NewSite+ "/" +AppConstant.ULBCode+ "/" +proposalid+ "/" +SiteVisitDateid;
            System.out.println("URL==>"+URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    // proposals becomes the question list here. Its length fixes totalQueCount and
                    // the size of every per-question array.
                    proposals = jsonObj.getJSONArray("response");
                    String error;
                    // getString throws when the reply has no error key, and the catch then shows
                    // the pop-up before any card is built.
                    error = jsonObj.getString("error");
                    if (proposals != null && proposals.length() != 0) {
                        totalQueCount=proposals.length();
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
                        RefId  = new int[proposals.length()];
                        Visible = new int[proposals.length()];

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
                            ServicePath [i] = c.getString("ServicePath");
                            RemarkVal[i]= c.getString("Remarks");
                            RefId[i]=c.getInt("RefID");
                            Visible[i]=c.getInt("Visible");

                            // A non-empty OnGround value gets a "# " prefix; an empty value stays
                            // empty.
                            if (c.getString("OnGround").equalsIgnoreCase("")){
                                OnGround[i]="";
                            }else{
                                OnGround[i] = "# "+c.getString("OnGround");
                            }

                        }

                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);
                        // The second pass builds the cards. Each card gets the layout that
                        // loopQuestions and JsonAsyncFillDropDownData read back by index: ln holds
                        // ln1 with the question text, ln2 with the answer control and ln4 with the
                        // remark row.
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
                            // The card's view id is its question index.
                            trow.setId(i);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);


                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this) ;
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            final TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setTypeface(null, Typeface.BOLD);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            // Label text is the question alone. When RefId is positive it is the
                            // stored value alone if the question is empty, or question-value
                            // otherwise; for example, Plot and 42 give Plot-42.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
                                if (RefId[i]>0){
                                    if (Question[i].equals(""))   {
                                        tv.setText(ValuesOfQuestion[i]);
                                    }else{
                                        tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
                                    }

                                }


                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);

                            } else {
                                // Answerable questions get a "Q. " prefix and a smaller text size
                                // than labels.
                                tv.setText("Q. "+Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));

                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String [] MainValuseparated = {"HelloWorld"};
                                int m;
                                String[] DisplayValue;
                                String [] SecValuseparated = {"HelloWorld"};
                                // The part after ##, when it contains Q, is split on $, and its
                                // first piece becomes the text passed to Show2 and Hide2. Without
                                // it the default text contains no Q, so the buttons show or hide
                                // nothing.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated=separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                    }
                                }
                                // The first $-piece is split on |, and its first |-piece is
                                // skipped. A three-piece list builds two buttons from pieces 1 and
                                // 2, a four-piece list builds three buttons, and any other count
                                // leaves the group empty.
                                DisplayValue=MainValuseparated[0].split("[\\|]");

                                System.out.println("sepated value=>"+DisplayValue.length);

                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                // The group id is the MasterCheckListId. Its buttons take ids 0, 1
                                // and 2, which loopQuestions turns into answers 1, 2 and 3.
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(LinearLayout.HORIZONTAL);

                                if (DisplayValue.length==3){
                                final RadioButton[] rb = new RadioButton[2];
                                    for (m = 0; m < 2; m++) {
                                        final String SecValuseparated1=SecValuseparated[0];
                                        final int a=i;
                                        rb[m] = new RadioButton(InspectionFormActivity.this);
                                        if (m ==0){
                                            rb[m].setText(DisplayValue[1]);
                                            rb[m].setId(m);
                                            // The first button runs Show2 and the others run
                                            // Hide2, with the same text, on a user click.
                                            // setChecked further down runs neither handler, so a
                                            // loaded answer does not change visibility, which at
                                            // load comes from Visible alone.
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Show2(SecValuseparated1,a);
                                                }
                                            });

                                        }else{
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
                                    // A stored 1 or 2 checks the matching button, the reverse of
                                    // the id-plus-one rule used on save. Any other stored value
                                    // leaves both buttons unchecked, which counts as missing on
                                    // save.
                                    if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
                                        rb[0].setChecked(true);
                                    }else if (ValuesOfQuestion[i].equalsIgnoreCase("2") ){
                                        rb[1].setChecked(true);
                                    }else{
                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                    }
                                    rb[0].setTextSize(13);
                                    rb[1].setTextSize(13);

                                }

                                if (DisplayValue.length==4){
                                    final RadioButton[] rb = new RadioButton[3];

                                    for (m = 0; m < 3; m++) {
                                        final String SecValuseparated1=SecValuseparated[0];
                                        final int a=i;
                                        rb[m] = new RadioButton(InspectionFormActivity.this);
                                        if (m ==0){
                                            rb[m].setText(DisplayValue[1]);
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Show2(SecValuseparated1,a);
                                                }
                                            });

                                        }
                                        if (m ==1){
                                            rb[m].setText(DisplayValue[2]);
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Hide2(SecValuseparated1,a);
                                                }
                                            });

                                            }
                                        if (m ==2){
                                            rb[m].setText(DisplayValue[3]);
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

                                    // With three buttons, stored values 1 to 3 map to buttons 0 to
                                    // 2; anything else leaves all three unchecked.
                                    if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
                                        rb[0].setChecked(true);
                                    }else if(ValuesOfQuestion[i].equalsIgnoreCase("2") ){
                                        rb[1].setChecked(true);
                                    }else if(ValuesOfQuestion[i].equalsIgnoreCase("3")){
                                        rb[2].setChecked(true);
                                    }else{
                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                        rb[2].setChecked(false);
                                    }
                                    rb[0].setTextSize(13);
                                    rb[1].setTextSize(13);
                                    rb[2].setTextSize(13);
                                }

                                rg.setLayoutParams(new LinearLayout.LayoutParams(1300, 70));
                                ln2.addView(rg,0);
                                // A Visible of 0 from the server starts the card hidden, so it is
                                // skipped on save until a handler shows it.
                                if(Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }



                            }

                           else if (ControlType[i].equalsIgnoreCase("Combo")) {

                                String [] MainValuseparated = {"HelloWorld"};
                                String [] SecValuseparated = {"HelloWorld"};
                                String [] AnsValuseparated = {"HelloWorld"};

                                    // Combo options are parsed like MultiSelectCombo's. The part
                                    // after ##, when it contains Q, has its first $-piece stripped
                                    // of one character and split on | into one show-list per
                                    // option position.
                                    if (OptionValues[i].contains("##")) {
                                        String CurrentString = OptionValues[i];
                                        String[] separated = CurrentString.split("##");
                                        if (separated[0].contains("$")) {
                                            String CurrentString1 = separated[0];
                                            MainValuseparated = CurrentString1.split("[\\$]");
                                        }
                                        if (separated[1].contains("Q"))
                                        {
                                            SecValuseparated=separated[1].split("[\\$]");
                                        }

                                        if (SecValuseparated[0].contains("Q"))
                                        {
                                            SecValuseparated[0]=SecValuseparated[0].substring(1);
                                            AnsValuseparated=SecValuseparated[0].split("[\\|]");
                                            System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
                                        }
                                    }

                                // Both lists drop one leading character and split on runs of |.
                                // They must end up the same length for the hidden value spinner to
                                // line up with the labels. An OptionValues without a second
                                // $-piece throws at index 1, and the catch at the end stops the
                                // build at this card.
                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);

                                spinner.setAdapter(spinnerArrayAdapter);

                                    // The value spinner stays hidden next to the label spinner. It
                                    // only serves to look up the value at the chosen position,
                                    // both in this listener and on save.
                                    Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                    spinner1.setAdapter(spinnerArrayAdapter1);

                               // Final copies for the listener: the per-option show lists, this
                               // question's index and the stripped show text.
                               final String[] Listval = AnsValuseparated;
                                final int QuePos=i;
                                final String val=SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                               long id) {

                                        ((TextView)parent.getChildAt(0)).setTextSize(13);
                                        ((TextView)parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // An option beyond the number of show lists, or a question
                                        // without show lists, shows nothing. With show text
                                        // xQ3|Q4,Q5, choosing option 1 passes Q4,Q5 to
                                        // DropDownShow, which shows the next two cards.
                                        if (val.contains("Q") && position < Listval.length){
                                            String Listval1=Listval[position];
                                            System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);

                                        }else{
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // DependentOnMe lists the following questions whose
                                        // dropdowns are reloaded from this choice. It passes the
                                        // chosen value, not the label; each reloaded question
                                        // preselects its own stored answer.
                                        if (DependentOnMe[QuePos].contains("Q")){
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion=DependentOnMe[QuePos];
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

                                spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT, 1.0f));

                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT, 1.0f));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner,0);
                                ln2.addView(spinner1,1);
                                // Preselection: an empty or -1 stored answer picks position 0.
                                // Otherwise the stored value's position among the values is used,
                                // or 0 when it is absent; with values [-1, 1, 2] and stored 2,
                                // position 2 is chosen.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                }else{
                                    if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                        spinner.setSelection(0);
                                    }else{
                                        String a=ValuesOfQuestion[i];
                                        System.out.println("Value==>"+a);
                                        int index =spinnerArrayValue.indexOf(a) ;
                                        System.out.println("index position==>"+index);
                                        spinner.setSelection(Math.max(index, 0));
                                    }
                                }

                               if(Visible[i]==0){
                                   trow.setVisibility(View.GONE);
                               }
                               else
                               {
                                   trow.setVisibility(View.VISIBLE);
                               }
                            }

                           else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                final int queval=i;
                                String [] MainValuseparated = {"HelloWorld"};
                                String [] SecValuseparated = {"HelloWorld"};
                                String [] ListValuseparated = {"HelloWorld"};

                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    System.out.println("First Part=>" + separated[0]);
                                    System.out.println("Second Part=>" + separated[1]);
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q"))
                                    {
                                        SecValuseparated=separated[1].split("[\\$]");
                                    }else{
                                        System.out.println("Not contains");
                                    }

                                    if (SecValuseparated[0].contains("Q"))
                                    {
                                        SecValuseparated[0]=SecValuseparated[0].substring(1);
                                        ListValuseparated=SecValuseparated[0].split("[\\|]");
                                    }
                                }

                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // popText is a read-only text that stands in for the control. It
                                // shows the comma-joined chosen labels, and loopQuestions reads it
                                // on save.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                                popText.setTextSize(13);
                                popText.setKeyListener(null);
                                // With no stored answer it shows Select, which saves as missing
                                // until the user picks something.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    popText.setText("Select");
                                }else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int k = 0; k < count; k++) {
                                        String compareval=spinnerArrayValue.get(k);
                                        // Label k is marked when its value is one of the
                                        // ';'-separated stored values. With values 5|6|7 a stored
                                        // "5;7" marks indices 0 and 2.
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {
                                            if (stringBuilder.length() != 0)
                                                stringBuilder.append(",");
                                            stringBuilder.append(spinnerArray.get(k));
                                        }
                                    }
                                    popText.setText(stringBuilder);

                                }
                               popText.setTextColor(Color.parseColor("#000000"));
                               popText.setBackgroundResource(R.drawable.undrlinespinr);
                                ln2.addView(popText,0);
                                trow.setVisibility(Visible[i]==0 ? View.GONE : View.VISIBLE);

                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog lists the labels in option order, so dialog
                                        // index k matches value index k.
                                        final CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        // Checks are rebuilt on every opening from the labels
                                        // popText shows now.
                                        boolean[] is_checked = new boolean[count];

                                        for(int i=0;i<count;i++){
                                            // Each label is compared, exact case, against the
                                            // comma split of the current text. Select or empty
                                            // text therefore checks nothing.
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[i].toString())){
                                                is_checked[i] = true;
                                                System.out.println("=== contains===");
                                            }else {
                                                is_checked[i] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // The item listener is empty. OK reads the checked state
                                        // directly from the dialog's ListView instead.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                            }
                                        });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                ListView list = ((AlertDialog)dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();

                                                // Checked labels are joined with commas in list
                                                // order. With none checked, popText becomes empty,
                                                // which also saves as missing.
                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) stringBuilder.append(",");
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }

                                                // Selected list of Adapter View seperated by (,)
                                                if(stringBuilder.toString().trim().equals("")) {
                                                    popText.setText(stringBuilder);
                                                    stringBuilder.setLength(0);
                                                }else {
                                                    popText.setText(stringBuilder);
                                                }
                                            }
                                        });

                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel discards earlier choices as well, resetting
                                                // the text to Select instead of restoring the
                                                // previous selection.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });
                            }

                            else if (ControlType[i].equalsIgnoreCase("Text")){
                                // Text, Integer and Double cards differ only in input type: none
                                // for Text, digits for Integer, and digits with a decimal point
                                // for Double. Each shows its stored answer as initial text.
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT, 1.0f));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                // This check runs after the Visible check, so a name match
                                // overrides a Visible of 0.
                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            }

                            else if (ControlType[i].equalsIgnoreCase("Integer")){
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT, 1.0f));
                                edt.setMaxLines(5);

                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            }

                           else if (ControlType[i].equalsIgnoreCase("Double")){
                                final EditText edt = new EditText(InspectionFormActivity.this);

                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT, 1.0f));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            }

                            else if (ControlType[i].equalsIgnoreCase("lable")){
                                // Label cards hide the answer row and get a tinted background.
                                // They still take an index in main and rootView, so offsets used
                                // by the show and hide helpers count them.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#faf5cd"));

                                if(Visible[i]==0){

                                    trow.setVisibility(View.GONE);

                                }
                                else
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                                // A RecordSubType above 0 adds an attachment icon. The icon opens
                                // ImageUploadActivity for this question with the visit, proposal
                                // and person ids and the sub-type.
                                if(RecordSubType[i]>0){
                                    final String Questionval=Question[i];
                                    final int RecordSubTypeval=RecordSubType[i];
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
                                            intent.putExtra("Question","Q. "+Questionval);
                                            intent.putExtra("RecordSubType",RecordSubTypeval);
                                            startActivity(intent);
                                        }
                                    });
                                    // The icon goes last in ln2, after the answer controls, so
                                    // the value spinner of a Combo stays at index 1.
                                    ln2.addView(img);


                                }


                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);

                            final TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
                            ASPerPlan.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT, 1.0f));

                            if (ControlType[i].equalsIgnoreCase("lable")){
                                ln3.setVisibility(View.GONE);

                            }else{
                                if(OnGround[i].equalsIgnoreCase("") || (OnGround[i].equalsIgnoreCase(" "))){
                                    ln3.setVisibility(View.GONE);
                                }
                            }
                            ln3.addView(ASPerPlan,0);

                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            final TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setPadding(5, 0, 0, 0);
                            ln4.addView(Remark,0);

                            // The remark field starts with the stored remark and is read back on
                            // save as child 1 of ln4. Label cards hide it.
                            final EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                            edtRemark.setMaxLines(5);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark,1);

                            if (ControlType[i].equalsIgnoreCase("lable")){
                                ln4.setVisibility(View.GONE);
                            }

                            // Only ln1, ln2 and ln4 are added to ln, which is why the remark row
                            // is ln's child 2.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln4);
                            trow.addView(ln);

                            // The card is added to rootView and main in the same order, which
                            // keeps the two lists index-aligned.
                            rootView.add(trow);
                            main.addView(trow);



                        }


                    } else {
                        // An empty response list shows the pop-up and leaves the form empty, with
                        // totalQueCount set to 0.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e1) {
                    // A failure partway through leaves the cards built so far on screen and builds
                    // none of the rest.
                    e1.printStackTrace();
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
     * Fetches the saved checklist data for the visit, using fixed trailing URL segments. It stores
     * Checked, Description, Remarks, SiteVisitID and Value for each entry, then applies Checked to
     * the cards through DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/" + "GetSiteVisitCheckListData" + "/"+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1" + "/0" + "/"+ SiteVisitDateid + "/" + "0" + "/" + "-1";
            System.out.println("URL=>"+URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry1) {
            if (responseEnquiry1 != null) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(responseEnquiry1);
                    // The response list replaces proposals, which DisplaySaveQuestions then uses
                    // as its loop bound.
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String [proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i] = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            // getInt throws if Checked or Value is not numeric. The catch then
                            // shows the pop-up, and nothing is applied to the cards.
                            Value[i] = c.getInt("Value");

                        }
                        DisplaySaveQuestions(main);

                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e1) {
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
     * Posts the answers collected by loopQuestions, then returns to the proposal detail screen
     * once a reply arrives.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
         ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(InspectionFormActivity.this.getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The body is posted as JSON with an empty error field, the authentication key, the
            // proposal id and the answer array under response.
            String URL = AppConstant.URLlink1+"/"+"SaveSiteVisitChecklistMaster"+"/" +AppConstant.NewSite  ;
            System.out.println("URL=>"+URL);
            JSONObject json = null;
            try {
                json = new JSONObject();

                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);


                System.out.println("final JSON Created ==>" + json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response = ServiceConnection.PostAPI(URL, json.toString());

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // The server reply is shown to the user as it is ("null" when none came).
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry),				Toast.LENGTH_SHORT).show();
            // ProposalDetailActivity opens with the proposal id and the site visit flag only when
            // a reply came back. With a null reply the user stays on the form after the toast.
            Intent intent = new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }


        }

    }
}
