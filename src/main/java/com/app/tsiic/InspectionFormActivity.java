/*
 * Shows one site-visit checklist for a proposal as rows of questions and posts the answers back.
 * onCreate starts a chain of background requests: the visit list is fetched first, the visit at
 * the passed position supplies the record id and visit number, and only then is the checklist
 * fetched and turned into table rows, so the second request depends on state the first writes.
 * Parallel arrays filled from the checklist, together with the rootView row list, are indexed by
 * question position. Row building, the show and hide helpers, option reloading and loopQuestions
 * all share them. The save button runs loopQuestions, which reads each visible row's widgets back
 * into JSON and starts the save request only when no visible question is left unanswered.
 */
package com.app.tsiic;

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
 * Activity holding the form state. Every per-question array and rootView use the same index as the
 * checklist entry the row was built from, so a row's position in the form is also its key into
 * ControlType, OptionValues, ValuesOfQuestion and the rest.
 */
public class InspectionFormActivity extends AppCompatActivity
{
    Button save;
    TableLayout main;
    /**
     * Holds the checklist array from the last master-list response. The site-visit list task
     * parses its own local array of the same name and does not touch this field.
     */
    JSONArray proposals = null;
    /**
     * Rows in the order they were built, one per checklist entry. Show, Hide, Show2, Hide2,
     * DropDownShow and the option-filling task reach a dependent question by adding an offset to a
     * question's index here, so dependents must directly follow their parent in the checklist
     * order.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Parallel arrays sized to the checklist length when it loads. Each is read with the same
     * question index i, so all of them must be refilled together and keep one entry per row.
     */
    String[] Code,ControlType,OptionValues,Question,ValuesOfQuestion,OnGround,DependentOn,DependentOnMe,ServicePath,RemarkVal;
    String responseValue,ProposalType;
    String BANO;
    /**
     * Answers collected by loopQuestions and read by the save task's background thread.
     * loopQuestions replaces it with a new array on each save attempt, so entries from an earlier
     * attempt are not resent.
     */
    JSONArray jsonArray=new JSONArray();
    int[] MasterCheckListId,ParentID,RecordSubType,RefId,Visible;
    /**
     * Count of visible questions found unanswered in the current loopQuestions pass; saving only
     * starts when it ends at zero.
     */
    int uploadingFalg;
    TextView textBA,loginName;
    /**
     * Shared scratch and context values: totalQueCount bounds the save loop, radiobuttonval and
     * dropdownval hold the answer being encoded for one row, and SiteVisitDateid and siteVisitNo
     * come from the selected visit and are copied into the checklist URL, every saved answer and
     * the attachment screen.
     */
    int totalQueCount,radiobuttonval,dropdownval,proposalid,personid,SiteVisitFlagval,SiteVisitDateid,siteVisitNo,position;
    LinearLayout llnew;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Layout, action bar and extras are set up before the requests start, because the tasks
        // write into textBA, main and the row views created here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tsiic_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));
        // Proposal id, file number and the index of the visit to open arrive as extras. A missing
        // Proposalid or position falls back to 0, so position 0 picks the first visit in the
        // returned list.
        proposalid=getIntent().getIntExtra("Proposalid",0);
        BANO=getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        save=findViewById(R.id.button);
        main=findViewById(R.id.linearLayout2);
        textBA=findViewById(R.id.textBA);
        loginName=findViewById(R.id.loginName);

        // Person id and display name come from stored preferences and are sent in the site-visit
        // list URL and to the attachment screen; a missing id reads as 0.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsProposalType = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType = myPrefsProposalType.getString("ProposalType", "");

        // SiteVisitFlag decides whether this form can be saved; it is also handed on to the
        // proposal detail screen after a save.
        SharedPreferences myPrefsSFlag = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval = myPrefsSFlag.getInt("SiteVisitFlag", 0);
        textBA.setText(BANO);
        // Starts the request chain. The checklist is only loaded from this task's completion,
        // because its URL needs SiteVisitDateid.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // With flag 1 the save button is shown; any other value hides it, leaving the form
        // viewable but not submittable from here.
        if(SiteVisitFlagval==1)
            save.setVisibility(View.VISIBLE);
        else
            save.setVisibility(View.GONE);


        // The save button can be pressed before the checklist has loaded. totalQueCount is then 0,
        // the loop reads no rows, the unanswered count stays 0 and an empty response array is
        // posted.
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loopQuestions(main);
            }
        });
    }
    /**
     * Adds the menu whose home item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // inflate the menu xml with this activity
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home menu item is handled here; every other item, including the action-bar up
        // arrow, goes to the default handling.
        int id = item.getItemId();

        if(id==R.id.action_home)
        {
            // Opens the dashboard as a new activity on top of this one; this form is not finished
            // here.
            Intent intent=new Intent(InspectionFormActivity.this, DashBoard.class);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Walks the first totalQueCount children of the row container and turns every visible
     * answerable row into one JSON object in jsonArray. Child i must be the row built for question
     * i, which holds because rows are added to main in question order. Each row is a vertical
     * layout whose child 1 holds the answer control at position 0 and whose child 3 holds the
     * remark box at position 1. Those positions are fixed by the row builder and must change
     * together with it.
     */
    private void loopQuestions(final ViewGroup ll)
    {
        // Both the unanswered count and the answer array are reset, so a failed attempt leaves no
        // partial answers or counts behind for the next press.
        uploadingFalg=0;
        jsonArray=new JSONArray();
        for (int i = 0 ; i < totalQueCount; i++)
        {
            View child = ll.getChildAt(i);
            TableRow tr=(TableRow)child;

            // Rows hidden by Visible = 0 or by a dependency choice are neither validated nor sent,
            // so a hidden required question never blocks saving.
            if (tr.getVisibility() == View.VISIBLE)
            {
                System.out.println("=====table row visible====");

                // Label rows carry no answer and produce no JSON entry.
                if(ControlType[i].equalsIgnoreCase("lable"))
                {

                }

                // A Combo row has two spinners: the visible one shows labels and the hidden one
                // holds the matching values at the same positions.
                if(ControlType[i].equalsIgnoreCase("Combo"))
                {
                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    Spinner sp=(Spinner)ln2.getChildAt(0);
                    Spinner sp1=(Spinner)ln2.getChildAt(1);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // A visible item text of Select is treated as no answer and encoded as -1,
                    // whatever position it sits at.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) { // selected item is select for spinner
                        dropdownval=-1;
                    }
                    else
                    {
                        // The hidden value spinner is moved to the same position as the label
                        // spinner and its text is parsed. For labels A|B and values 10|20, picking
                        // B sends 20. The values must be integer strings for Integer.parseInt to
                        // succeed.
                        int val=sp.getSelectedItemPosition();

                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();
                        dropdownval=Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval);
                    }
                    if(dropdownval==-1) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    // Every answer entry has the same shape: the checklist id goes under
                    // SiteVisitID, Checked and VerifiedFlag are fixed zeros, and the selected
                    // visit's record id and number plus the entry's RefID identify the record.
                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",dropdownval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);


                }
                // A multi-select row stores its chosen labels as comma-separated text in a
                // TextView; they are mapped back to values here using the same option string the
                // row was built from.
                if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    final TextView txt=(TextView)ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
                    String temp=txt.getText().toString();
                    String[] separated = {"HelloWorld"};
                    String[] MainValuseparated = {"HelloWorld"};
                    // The displayed labels are split on commas, so a label containing a comma
                    // would not match its option.
                    String[] temValue=temp.split("[\\,]");// array of spinner selected value

                    // OptionValues is parsed as the row builder parses it: the part before ## is
                    // split on $ into a label list and a value list. Without ## or $, the
                    // placeholder array has a single element and reading index 1 below throws.
                    if(OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        separated = CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);

                        if(separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);

                        }
                    }

                    // Each list drops its first character before splitting on runs of |. For
                    // example, |A|B|C and |10|20|30 give labels A, B, C and values 10, 20, 30.
                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1]=MainValuseparated[1].substring(1);

                    List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Options are scanned in option order, not in the order shown in the text.
                    // Matching ignores case, and each match appends its value with ; between
                    // values. For labels A|B|C, values 10|20|30 and text C,A, the result is 10;30.
                    for (int k = 0 ; k < spinnerArray.size() ; k++) {

                        for (int l = 0; l < temValue.length; l++) {

                            if (temValue[l].equalsIgnoreCase(spinnerArray.get(k))) {

                                if (stringBuilder.length() != 0)
                                {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println( " stringBuilder Value==>"+stringBuilder);

                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // No matched label, including the text Select left by Cancel, counts the row
                    // as unanswered.
                    if(stringBuilder.length()==0) {
                        uploadingFalg++;
                    }
                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",stringBuilder);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // A Radio row holds a two-button RadioGroup whose buttons were given ids 0 and 1
                // when built.
                if(ControlType[i].equalsIgnoreCase("Radio"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    RadioGroup rg=(RadioGroup)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // The checked id is encoded as 0 for none, 1 for the first button and 2 for
                    // any other id. These match the stored values 1 and 2 that the builder uses to
                    // pre-check the buttons, so a loaded answer round-trips unchanged.
                    if(rg.getCheckedRadioButtonId()==-1){
                        radiobuttonval=0;
                    }
                    else if(rg.getCheckedRadioButtonId()==0){
                        radiobuttonval=1;
                    }
                    else{
                        radiobuttonval=2;

                    }
                    if(radiobuttonval==0) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",radiobuttonval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                // Text, Integer and Double rows are read the same way: an EditText sits at
                // position 0 of the control layout.
                if(ControlType[i].equalsIgnoreCase("Text"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText=(EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // Only an empty field counts as unanswered; whitespace-only text is accepted
                    // and sent as is.
                    if(edtText.getText().toString().equalsIgnoreCase("")) {

                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);

                    }

                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);


                }
                // Integer rows differ from Text rows only in the keyboard type set when built; the
                // text is sent without numeric parsing.
                if(ControlType[i].equalsIgnoreCase("Integer"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText=(EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    if(edtText.getText().toString().equalsIgnoreCase("")) {

                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);

                    }

                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);


                }
                // Double rows also send the raw field text; nothing here checks that it is a valid
                // decimal.
                if(ControlType[i].equalsIgnoreCase("Double"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText=(EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    if(edtText.getText().toString().equalsIgnoreCase("")) {

                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);

                    }

                    JSONObject obj=new JSONObject();
                    try
                    {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks",edt.getText().toString());
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    }
                    catch (JSONException e)
                    {

                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }

            } else
            {
                System.out.println("=====table row invisible====");
            }

        }

        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // Saving starts only when every visible answerable row was filled; otherwise the toast
        // asks for the rest and jsonArray stays built but unsent.
        if (uploadingFalg == 0)
        {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();

        } else
        {
            Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Drops the first character of the rule text and, if the rest contains Q, hides only the
     * single row after question i. The part before the first | is only logged and does not change
     * how many rows are hidden.
     */
    public void Hide(String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s=List.substring(1);
        if(s.contains("Q")){
            String[] que=s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            rootView.get(i + 1);
            rootView.get(i + 1).setVisibility(View.GONE);
        }

    }
    /**
     * Mirror of Hide: after dropping the first character, a rule containing Q makes only row i + 1
     * visible, whatever the rule lists.
     */
    public void Show( String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s=List.substring(1);
        if(s.contains("Q")){
            String[] que=s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            rootView.get(i + 1);
            TableRow tb = rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Shows the rows after question i, one per comma-separated item in the rule. For example, the
     * rule Q,Q at i = 4 makes rows 5 and 6 visible. The rule is used whole, without dropping a
     * first character. It only sets rows visible; nothing here hides them again when another
     * option is picked.
     */
    public void DropDownShow( String List,int postion,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);
        if(List.contains("Q")){
            String[] que=List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for (int a=1;a<=que.length;a++)
            {

                TableRow tb = rootView.get(i + a);
                System.out.println("display =>"+ i + a);
                tb.setVisibility(View.VISIBLE);
            }

        }

    }
    public void DropDownValueChange( String List,int postion,int i,String PositionVal,String val)
    {
        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        System.out.println("Ques index =>"+val);
        if(List.contains("Q")){
            String[] que=List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for (int a=1;a<=que.length;a++)
            {
                System.out.println("next row service path =>"+ServicePath[i+a]);
                // The replace is literal, so a ServicePath without @ParentID is fetched unchanged
                // for every parent choice.
                String TempURL= AppConstant.URL +ServicePath[i + a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);

                JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }

        }

    }
    /**
     * Run when the first radio button is clicked. After the first character is dropped, the rule
     * splits on | into a show list and a hide list, each comma-separated. With rule |Q,Q|Q and i =
     * 4, rows 5 and 6 become visible and row 7 is hidden.
     */
    public void Show2( String List,int i)
    {
        System.out.println("Show Functions calls=>");

        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s=List.substring(1);
        if(s.contains("Q")){
            String[] que=s.split("[\\|]");
            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            // Rows in the hide list are counted from after the shown rows, so pre carries how many
            // rows the first list covered.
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
            System.out.println("how much to show=>"+(que.length>1 ? que[1] : ""));
            // The hide list is optional; a rule with no | or nothing after it only shows rows.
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
     * Run when the second radio button is clicked; it is Show2 with the two effects swapped. With
     * rule |Q,Q|Q and i = 4, rows 5 and 6 are hidden and row 7 becomes visible.
     */
    public void Hide2( String List,int i)
    {
        String s=List.substring(1);
        if(s.contains("Q")){
            String[] que=s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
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
            // valInt offsets the second list past the rows handled by the first, as pre does in
            // Show2.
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
     * Fetches the visits recorded for this proposal and picks the one at the passed position. Its
     * id and number are stored for the checklist request, every saved answer and the attachment
     * screen.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL is built from path segments: proposal id, authentication key, person id and
            // the site flag, each joined with /.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // A null body is taken as a connection failure and gets the error dialog; a body that
            // parses but has no visits gets the shared popup.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {

                        System.out.println("query count=>" + proposals.length());
                        // only the visit at the selected position is loaded
                        JSONObject c = proposals.getJSONObject(position);

                        // The visit time arrives as text such as /Date(123+0000)/. The prefix is
                        // stripped and everything from + on is cut, leaving 123 to parse as
                        // milliseconds. Text without + makes substring throw, and the catch shows
                        // the popup. The formatted result is not kept.
                        String jsonDate = c.getString("VisitedOn");

                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        results = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        sdf.format(myDate);
                        // These two values must be set before the checklist task starts, because
                        // its URL includes SiteVisitDateid.
                        SiteVisitDateid=c.getInt("ID");
                        siteVisitNo=c.getInt("SiteVisitNumber");


                        // The checklist request is started only from here, after a visit was
                        // found.
                        JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                        jaJsonAsyncGetQueryList.execute();

                    } else
                    {
                        // A parse error, including a position past the end of the list, lands in
                        // the catch and shows the same popup.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e)
                {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }
            else
            {

                // Error dialog for a failed request; Ok only dismisses it and no retry is made.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("" + "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }
    /**
     * Loads new options for one dependent Combo row from a URL built by DropDownValueChange. It
     * replaces both the label and the value spinner contents and then selects the stored answer.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String>
    {
        String TempURL;
        int QuestionIndex;
        String val;
        /**
         * QuestionIndex picks the row in rootView to update; val is the stored answer to reselect
         * once the new options arrive.
         */
        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val) {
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
            // The URL comes complete from the caller; the params given to execute are ignored.
            String URL = TempURL;
            System.out.println("URL=>"+URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            if (responseEnquiry != null) {
                try
                {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Reply entries are read from Data, each with Text and Value. A missing field
                    // throws and shows the popup.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>"+proposals.length());

                    if (proposals != null && proposals.length() != 0)
                    {
                        // This check is always true after the non-zero length test above, so the
                        // else branch below is not reached.
                        if(proposals.length()>0) {
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The spinners are found by the fixed row layout: row, then the
                            // vertical column, then its child 1, with the label spinner at 0 and
                            // the value spinner at 1. A row whose control is not a Combo fails the
                            // cast and lands in the catch.
                            TableRow tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            final Spinner sp=(Spinner)ln2.getChildAt(0);
                            final Spinner sp1=(Spinner)ln2.getChildAt(1);//get second combo box of spinner

                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // An empty or -1 stored answer selects the first option. Otherwise the
                            // answer is looked up in the new value list, and a value not found
                            // gives index -1, which Math.max turns into 0.
                            if(val.equalsIgnoreCase(""))
                            {
                                sp.setSelection(0);
                            }
                            else
                            {
                                if(val.equalsIgnoreCase("-1"))
                                {
                                    sp.setSelection(0);
                                }
                                else
                                {
                                    System.out.println("Value==>"+val);
                                    int index=wordList1.indexOf(val);
                                    System.out.println("index position==>"+index);
                                    sp.setSelection(Math.max(index, 0));
                                }
                            }

                        }
                        else
                        {
                            System.out.println("Keep it as");
                        }
                    }
                    else
                    {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }
                catch (Exception e)
                {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }

            else
            {

                // Same failure dialog as the visit-list task, shown when this reply is null.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("" + "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }

    }

    /**
     * Fetches the checklist for the selected visit and builds one TableRow per entry under main,
     * wiring the dependency listeners while it does so. It runs once per screen, since its rows
     * are appended to rootView and main without clearing them.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Questions whose text equals one of these strings stay visible in Text, Integer and
         * Double rows even when the checklist marks them hidden. The match is exact, so other
         * casings are not included.
         */
        String Direction[]={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The progress dialog is created on the UI thread before the request and dismissed
            // first thing in onPostExecute, whatever the result.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }

        @Override
        protected String doInBackground(String... params)
        {
            // Besides the proposal id, the URL carries the SiteVisitDateid set by the visit-list
            // task, so this must run after that task completes.
            String URL = AppConstant.URLlink1+"/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid ;
            System.out.println("URL==>" + URL);

            return ServiceConnection.GetAPI(URL);
        }



        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            if (responseEnquiry != null)
            {
                try
                {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // A missing response or error key throws here, so both must be present even
                    // when the list is empty. The error value is only logged.
                    proposals = jsonObj.getJSONArray("response");

                    System.out.println("responce val===>" + proposals);
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);

                    if (proposals != null && proposals.length() != 0)
                    {
                        // All arrays are resized to the entry count. totalQueCount later limits
                        // loopQuestions to this many rows of main.
                        totalQueCount = proposals.length();
                        Code = new String[proposals.length()];
                        ControlType = new String[proposals.length()];
                        MasterCheckListId = new int[proposals.length()];
                        OptionValues = new String[proposals.length()];
                        ParentID = new int[proposals.length()];
                        Question = new String[proposals.length()];
                        ValuesOfQuestion = new String[proposals.length()];
                        OnGround = new String[proposals.length()];
                        RecordSubType=new int[proposals.length()];
                        DependentOn=new String[proposals.length()];
                        DependentOnMe=new String[proposals.length()];
                        ServicePath=new String[proposals.length()];
                        RemarkVal =new String[proposals.length()];
                        RefId=new int[proposals.length()];
                        Visible=new int[proposals.length()];

                        // Any entry missing one of these keys, or with a non-integer where getInt
                        // is used, aborts the whole build and shows the popup.
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);

                            Code[i]=c.getString("Code");
                            ControlType[i] = c.getString("ControlType");
                            MasterCheckListId[i] = c.getInt("MasterCheckListId");
                            OptionValues[i] = c.getString("OptionValues");
                            ParentID[i]=c.getInt("ParentID");
                            Question[i]=c.getString("Question");
                            ValuesOfQuestion[i]=c.getString("Value");
                            RecordSubType[i]=c.getInt("RecordSubType");
                            DependentOn[i]= c.getString("DependentOn");
                            DependentOnMe[i]=c.getString("DependentOnMe");
                            ServicePath[i]=c.getString("ServicePath");
                            RemarkVal[i]=c.getString("Remarks");
                            RefId[i]=c.getInt("RefID");
                            Visible[i]=c.getInt("Visible");

                            // A non-empty OnGround is stored with a leading # and a space; an
                            // empty one stays empty so its line can be hidden.
                            if(c.getString("OnGround").equalsIgnoreCase(""))
                            {
                                OnGround[i]="";
                            }
                            else{
                                OnGround[i] = "# "+ c.getString("OnGround");
                            }

                        }


                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // llnew is looked up but not used further in this method.
                        llnew= (LinearLayout) findViewById(R.id.invisiblelay);

                        //LOOP and add rows ......................
                        for (int i = 0; i < proposals.length(); i++) {
                            // Each row gets fixed margins, padding and a white background; label
                            // rows change the background later.
                            final TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));

                            // Row ids are 0 to n-1, matching the question index.
                            trow.setId(i);


                            // Row layout, which loopQuestions and the option-filling task rely on:
                            // a vertical column holding the question line, the control line, the
                            // on-ground line and the remark line, in that order.
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            LinearLayout.LayoutParams tv_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            tv.setLayoutParams(tv_Params);
                            // Label text is the Question, or Question-Value when RefId is above 0.
                            // When the Question is empty, only the Value is shown.
                            if (ControlType[i].equalsIgnoreCase("lable")) {


                                tv.setText(Question[i]);

                                // If subhead then add value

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

                                // Answerable questions are prefixed with Q. and drawn smaller than
                                // labels.
                                tv.setText("Q. " + Question[i]);

                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);


                            // Control line: the answer widget goes at index 0, and for Combo the
                            // hidden value spinner at 1, with an attachment icon added after them.
                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);
                            // Radio options come from the part before ## split on $. Unlike Combo,
                            // that part is split on single | without dropping a first character,
                            // so |A|B gives empty, A and B, and the buttons read entries 1 and 2.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String[] separated = {"HelloWorld"};
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] DisplayValue;

                                // The part after ## is split on $ only when it contains Q, and its
                                // first piece becomes the show and hide rule passed to Show2 and
                                // Hide2. If no such part exists, the placeholder text has no Q and
                                // clicks change nothing.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q"))
                                    {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }


                                // Exactly two buttons are built, with ids 0 and 1; loopQuestions
                                // encodes them as answers 1 and 2.
                                RadioButton[] rb = new RadioButton[2];

                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);


                                // i is copied into a final local so each click listener keeps its
                                // own question index.
                                for (int m = 0; m < 2; m++) {
                                    String SecValuseparated1 = SecValuseparated[0];
                                    final int a = i;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    // Labels need at least three |-separated entries, the first
                                    // being empty before a leading |; otherwise reading
                                    // DisplayValue[2] throws and the build stops.
                                    DisplayValue = MainValuseparated[0].split("[\\|]");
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
                                // A stored 1 checks the first button and 2 the second; anything
                                // else leaves both unchecked. Pre-checking does not run the click
                                // listeners, so dependent rows keep their initial Visible state on
                                // load.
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
                                // The group gets a fixed 600 by 70 size.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));

                                ln2.addView(rg, 0);

                                // Visible from the checklist sets the starting state; clicks on
                                // the radio buttons can change it later.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                // A Combo builds a label spinner and a hidden value spinner from
                                // the part before ##. The part after ## gives one dependency rule
                                // per option position.
                                String[] separated = {"HelloWorld"};
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                    }
                                    // The first piece of the dependency part drops its first
                                    // character and splits on | into one rule per option. For
                                    // example, |Q,Q||Q gives rules Q,Q, an empty rule and Q for
                                    // options 0, 1 and 2.
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }


                                // Both lists must exist, so the option text needs ## and a $
                                // before it; otherwise index 1 throws and the build stops.
                                MainValuseparated[0]=MainValuseparated[0].substring(1); // remove the first character
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1); // remove the first character
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                // The value spinner is never shown; it only maps a label position
                                // to its value for saving and for DropDownValueChange.
                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                System.out.println("Data bind to spinner====");

                                // These finals let the listener find the rule for each position,
                                // the question index and whether the row has dependency rules at
                                // all.
                                final String[] Listval=AnsValuseparated;
                                final int QuePos=i;
                                final String val= SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    // A Spinner also reports its initial selection, so this runs
                                    // once when the form is built too. It then reveals dependent
                                    // rows and fetches child options for the loaded answer.
                                    // Options past the end of Listval open nothing.
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));


                                        if(val.contains("Q") && position < Listval.length)
                                        {
                                            String Listval1=Listval[position];
                                            System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);
                                        }
                                        else
                                        {
                                            System.out.println("===== No need to set listener====");
                                        }
                                        if(DependentOnMe[QuePos].contains("Q"))
                                        {

                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion=DependentOnMe[QuePos];
                                            String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            // Each dependent combo refreshed here reselects its
                                            // own stored answer.
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,"");

                                        }
                                        else
                                        {
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                                // Both spinners get fixed sizes; the value spinner is hidden right
                                // after.
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // An empty or -1 stored answer starts at the first option.
                                // Otherwise the value is looked up in the value list, and a value
                                // not found falls back to the first option.
                                if(ValuesOfQuestion[i].equalsIgnoreCase(""))
                                {
                                    spinner.setSelection(0);
                                }
                                else
                                {
                                    if(ValuesOfQuestion[i].equalsIgnoreCase("-1"))
                                    {
                                        spinner.setSelection(0);
                                    }
                                    else
                                    {
                                        String a=ValuesOfQuestion[i];
                                        System.out.println("Value==>"+a);
                                        int index=spinnerArrayValue.indexOf(a);
                                        System.out.println("index position==>"+index);
                                        spinner.setSelection(Math.max(index, 0));
                                    }
                                }
                                // The starting visibility comes from the checklist, but a parent
                                // Combo's listener can later make this row visible.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
                            {
                                // Multi-select rows set visibility first; the value text and the
                                // picker dialog are built after.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // queval gives the stored-answer lookup below a final copy of the
                                // question index.
                                final int queval=i;

                                String[] separated = {"HelloWorld"};
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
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
                                    System.out.println("Second Part=>" + separated[1]);

                                    if (separated[1].contains("Q")) {

                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                    }
                                    else
                                    {
                                        System.out.println("Not contains");
                                    }
                                    if (SecValuseparated[0].contains("Q")) {
                                         SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }

                                // The same first-character drop and split on runs of | used for
                                // Combo give the label and value lists; the dialog and
                                // loopQuestions both depend on this order.
                                MainValuseparated[0]=MainValuseparated[0].substring(1); // remove the first character
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1); // remove the first character
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The selection is kept as comma-joined label text in a read-only
                                // TextView; loopQuestions turns it back into values.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // An empty stored answer shows Select, which matches no label and
                                // counts as unanswered. A stored answer is rewritten from values
                                // to labels below.
                                if(ValuesOfQuestion[i].equalsIgnoreCase(""))
                                {
                                    popText.setText("Select");
                                }
                                else
                                {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count=spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Option r counts as chosen when its value is among the stored
                                    // values joined by ";". For example, with values 10|20|30,
                                    // "10;30" selects options 0 and 2 of the label list.
                                    for(int r=0;r<count;r++) {
                                        String compareval = "" + r;
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r))) {
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder==="+stringBuilder);

                                        }
                                        else
                                        {
                                            System.out.println("=== not contain===");
                                        }

                                    }
                                    popText.setText(stringBuilder);
                                }

                                popText.setTextColor(Color.parseColor("#000000"));

                                final ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // The drop-down arrow is nudged down by 46 pixels on normal
                                // screens and 24 on large ones; other sizes get no padding.
                                int screenSize = getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK;

                                switch(screenSize)
                                {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0, 24, 0, 0);
                                        break;
                                    default:
                                        break;
                                }
                                // The text goes at index 0, which loopQuestions reads, and the
                                // arrow goes after it.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                popText.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {

                                        // The dialog's ticks come from the labels in the current
                                        // text of the field, so reopening it keeps an earlier OK.
                                        final CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);

                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count=dialogList.length;
                                        boolean[] is_checked=new boolean[count];
                                        for(int r=0;r<count;r++) {
                                            String compareval = "" + r;
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
                                                is_checked[r]=true;
                                                System.out.println("=== contains===");

                                            }
                                            else
                                            {
                                                is_checked[r]=false;
                                                System.out.println("=== not contain===");
                                            }

                                        }

                                        // Ticks change only inside the dialog; the field text is
                                        // rewritten only when OK is pressed.
                                        builderDialog.setMultiChoiceItems(dialogList,is_checked,new DialogInterface.OnMultiChoiceClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked)
                                            {

                                            }
                                        });
                                        builderDialog.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        // The checked labels are read from the dialog's list
                                                        // in option order and joined with commas, so OK with
                                                        // nothing ticked leaves the field empty rather than
                                                        // Select.
                                                        ListView list = ((AlertDialog) dialog)
                                                                .getListView();

                                                        StringBuilder stringBuilder = new StringBuilder();
                                                        for(int i = 0;i<list.getCount();i++)
                                                        {
                                                            boolean checked = list.isItemChecked(i);
                                                            if (checked)
                                                            {
                                                                if (stringBuilder.length() > 0)
                                                                    stringBuilder.append(",");
                                                                stringBuilder.append(list.getItemAtPosition(i));
                                                            }
                                                        }
                                                        if(stringBuilder.toString().trim().equals(""))
                                                        {
                                                            popText.setText(stringBuilder);
                                                            stringBuilder.setLength(0);
                                                        }
                                                        else
                                                        {
                                                            popText.setText(stringBuilder);
                                                        }
                                                    }
                                                });

                                        builderDialog.setNegativeButton(
                                                "Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which)
                                                    {
                                                        // Cancel resets the field to "Select". That matches
                                                        // no label, so the question then counts as
                                                        // unanswered.
                                                        popText.setText("Select");
                                                    }
                                                });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();



                                    }
                                });


                            }
                            else if (ControlType[i].equalsIgnoreCase("Text"))
                            {
                                // Free-text answer, prefilled with the stored value.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // A question text listed in Direction forces the row visible even
                                // when the checklist marks it hidden.
                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("Integer"))
                            {
                                // Same as Text, but the keyboard is limited to digits.
                                EditText edt = new EditText(InspectionFormActivity.this);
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
                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("Double"))
                            {
                                // Same as Text, but the keyboard allows digits and a decimal
                                // point.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            else if (ControlType[i].equalsIgnoreCase("lable"))
                            {
                                // Label rows hide their control line and use a tinted background;
                                // their on-ground and remark lines are hidden further down.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            // A RecordSubType above 0 adds an attachment icon. Tapping it opens
                            // the upload screen with the visit id, proposal, person, question text
                            // and subtype.
                            if(RecordSubType[i] > 0)
                            {
                                final  String Questionval=Question[i];
                                final  int RecordSubTypeval=RecordSubType[i];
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
                                // The icon goes after the two spinners for Combo rows and after
                                // the first widget otherwise, so index 0 stays the answer widget
                                // that loopQuestions reads.
                                ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);


                            }





                            /************************************************************************/
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            // The on-ground line shows the stored OnGround text in italics.
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan=new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);

                            // The line is hidden for labels and for questions with no on-ground
                            // text.
                            if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);

                            }
                            ln3.addView(ASPerPlan, 0);
                            /**********************************************************************/
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            // Remark line: a fixed caption at index 0 and the editable remark at
                            // index 1, which loopQuestions reads for every answer.
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark=new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(100);
                            ln4.addView(Remark, 0);

                            // The remark box is prefilled from the checklist's Remarks, so saving
                            // resends any earlier remark unless it is edited.
                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setPadding(5,0,0,0);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);
                            // Labels have no remark, matching loopQuestions skipping them.
                            if (ControlType[i].equalsIgnoreCase("lable"))
                            {
                                ln4.setVisibility(View.GONE);
                            }
                            /***********************************************************************************/
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);

                            // The four lines are added in the order loopQuestions expects:
                            // question, control, on-ground, remark.
                            trow.addView(ln);

                            // Rows are added to rootView and main in the same order, keeping both
                            // lists aligned with the question index.
                            rootView.add(trow);

                            main.addView(trow);
                        }

                    } else {
                        // An empty checklist shows the shared popup and builds no rows.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e)
                {
                    // Any failure during the build lands here, so rows built before the failing
                    // entry stay on screen.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }

            else
            {

                // A null reply gets the same failure dialog as the other requests.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("" + "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }


    }
    /**
     * Posts the answers collected by loopQuestions for this proposal, then opens the proposal
     * detail screen once a reply arrives.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params)
        {
            // The save URL carries only the site flag; the proposal and key travel in the body.
            String URL =AppConstant.URLlink1+ "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json=null;

            try {
                // The body wraps jsonArray under response with an empty error, the authentication
                // key and the proposal id. jsonArray must not change while this runs, and no save
                // path rebuilds it until this finishes.
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>"+json.toString());
            } catch (JSONException e) {
            }
            // Both building the body and posting it run on the background thread; the reply text
            // is handed to onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The raw reply is shown to the user as a toast.
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();
            if (responseValue != null) {
                Toast.makeText(InspectionFormActivity.this, responseValue.toString(), Toast.LENGTH_SHORT).show();
            }
            // Navigation happens only with a non-null reply; after a failed post the user stays on
            // the form with the answers still entered.
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            if (responseValue != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }
        }
    }


}
