/*
 * Shows an enforcement site-visit form for one proposal, fills it from the server and, when
 * allowed, posts the edited form back. onCreate binds the views and starts background tasks for
 * the district list, the local body types and the proposal's checklist. The checklist reply is
 * kept in CMDASiteVisitData and copied into the fields, the owner and building tables and the
 * stored CQ*_val strings. Choosing a district starts a taluk lookup, and choosing a taluk starts a
 * village lookup, separately for the site address and the communication address; each lookup
 * reselects the value saved from the checklist. On Save, loopBlockInfo counts empty mandatory
 * answers, rebuilds the address objects and answer keys inside CMDASiteVisitData, and posts it
 * only when none are missing.
 */
package com.app.ccmc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state in fields shared by onCreate, the save path and the AsyncTask subclasses.
 * Each task's onPostExecute writes these fields on the main thread, which is what lets later tasks
 * and loopBlockInfo read them without extra locking.
 */
public class InspectionFormActivity_enforcement_static extends AppCompatActivity {

    /**
     * Free-text answers. CQ1–CQ6, CQ10 and CQ12–CQ15 hold the site address, CQ16–CQ21, CQ25 and
     * CQ27–CQ29 the communication address, and CQ32/CQ33 the dimensions and violations answers,
     * following the JSON keys they are read from and written to.
     */
    EditText CQ1, CQ2, CQ3, CQ4, CQ5, CQ6, CQ10, CQ12, CQ13, CQ14, CQ15, CQ16, CQ17, CQ18, CQ19, CQ20, CQ21,
            CQ25, CQ27, CQ28, CQ29, CQ32, CQ33;
    /**
     * Spinners: CQ7–CQ9 are the site district, taluk and village, CQ11 the site local body type,
     * CQ22–CQ24 the same three for the communication address, CQ26 its local body type, and CQ34
     * the construction stage.
     */
    Spinner CQ7, CQ8, CQ9, CQ11,CQ22,CQ23,CQ24,CQ26,CQ34;
    /**
     * Two-choice answers for occupied, aerial encroachment and stop-work notice. The first button
     * of each pair is stored as "0" and the second as "1".
     */
    RadioGroup CQ30,CQ31,CQ35;
    RadioButton CQ30_1, CQ30_2, CQ31_1,CQ31_2,CQ35_1,CQ35_2;
    Button Save;
    /**
     * Read from SharedPreferences in onCreate. Only the value 1 makes the Save button visible.
     */
    int SiteVisitFlagval;
    /**
     * Ids placed in the taluk and village lookup URLs. The _comm pair feeds the communication
     * address cascade, so both cascades can run without overwriting each other's id.
     */
    int DistrictId,TalukaId,DistrictId_comm,TalukaId_comm;
    /**
     * Count of mandatory answers found empty during one save. The Save click resets it to 0 before
     * loopBlockInfo adds to it.
     */
    int questionVal;
    /**
     * Parallel arrays: index i of each _Text array is what the spinner shows, and index i of the
     * matching _Value array is the id sent to or matched against the server, so a spinner position
     * maps straight to a value.
     */
    String[] District_Text,Taluka_Text,Village_Text,LocalBody_Text;
    String[] District_Value,Taluka_Value,Village_Value,LocalBody_Value;

    // Spinner variable for Communication Address
    String[] Taluka_comm_Text,Taluka_comm_Value;
    String[] Village_comm_Text,Village_comm_Value;
    /**
     * Fixed choices for the construction stage spinner CQ34. "Ongoing" at position 0 maps to "1"
     * and "Completed" at position 1 maps to "2".
     */
    String[] StagesConstruction_Text = {"Ongoing","Completed"};
    String[] StagesConstruction_Value = {"1","2"};
    String responseEnquiry;
    String responseValue;

    // Applicant details
    TextView txt_AplicantName,txt_FileNo,txt_ProposalDetail,txt_SiteAdd;
    EditText txt_InspectionDate;
    ScrollView scrollView1;
    String selectedval;
    //Occupancy Details
    TableLayout ownerdetails,buildingdetails;
    /**
     * Column data for the owner and building tables, filled from the checklist reply's OwnerList
     * and CCBlockList arrays before the rows are drawn.
     */
    String[] SrNo,Salutation,Name,SrNo_Building,BuildingName,NoOfFloor;
    EditText edt_corner1,edt_roadName,edt_corner2;
    ArrayList corner1 = new ArrayList();
    ArrayList corner2 = new ArrayList();
    ArrayList nameRoad = new ArrayList();
    JSONObject obj = null;
    int FlowID,VisitBy,VisitByPostID,SiteVisitID,proposalid;
    TableRow row_dim;

    /**
     * The checklist JSON as fetched. It stays null until GetEnforcementChecklist parses a reply.
     * loopBlockInfo edits this same object in place and sends it, so keys the form does not touch
     * go back to the server unchanged.
     */
    JSONObject CMDASiteVisitData = null;

    /**
     * Values read from the checklist reply. The spinner ones, such as CQ7_val, CQ8_val, CQ9_val,
     * CQ23_val and CQ24_val, are kept so that lookup tasks finishing later can reselect them once
     * their lists arrive.
     */
    String CQ1_val, CQ2_val, CQ3_val, CQ4_val, CQ5_val, CQ6_val, CQ10_val, CQ12_val, CQ13_val, CQ14_val, CQ15_val, CQ16_val, CQ17_val, CQ18_val, CQ19_val, CQ20_val, CQ21_val,
            CQ25_val, CQ27_val, CQ28_val, CQ29_val, CQ32_val, CQ33_val;
    String CQ7_val, CQ8_val, CQ9_val, CQ11_val,CQ22_val,CQ23_val,CQ24_val,CQ26_val,CQ34_val;
    String CQ30_val,CQ31_val,CQ35_val;






    /**
     * Binds the views, starts the lookup and checklist tasks and wires the cascade listeners. The
     * listeners are attached after the tasks start, which works because task results reach the
     * main thread only after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_enforcement_inspection_form_static);
        // From here on, uncaught exceptions on any thread go to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        final Intent intent_getDataDetails= getIntent();
        // Proposal id from the launching intent. It is 0 when the extra is absent and is put into
        // the checklist URL as is.
        proposalid=intent_getDataDetails.getIntExtra("Proposalid", 0);
        txt_AplicantName = findViewById(R.id.AplicantName);
        txt_FileNo = findViewById(R.id.FileNo);
        txt_SiteAdd = findViewById(R.id.SiteAddress);
        txt_ProposalDetail = findViewById(R.id.ProposalDetails);
        txt_InspectionDate = findViewById(R.id.InspectionDate);
        SharedPreferences pref = getSharedPreferences("SiteVisitFlagPrefs", 0);
        // Defaults to 0 when the flag was never stored, which leaves the form without a Save
        // button.
        SiteVisitFlagval = pref.getInt("SiteVisitFlag",0);

        // Row for the encroachment dimensions, shown only while the first aerial-encroachment
        // button is chosen.
        row_dim=findViewById(R.id.row_dim);

        CQ1= findViewById(R.id.CQ1);
        CQ2= findViewById(R.id.CQ2);
        CQ3= findViewById(R.id.CQ3);
        CQ4= findViewById(R.id.CQ4);
        CQ5= findViewById(R.id.CQ5);
        CQ6= findViewById(R.id.CQ6);
        // District, Taluk, Village spinners are filled and selected in the tasks' onPostExecute
        CQ10= findViewById(R.id.CQ10);
        CQ12= findViewById(R.id.CQ12);
        CQ13= findViewById(R.id.CQ13);
        CQ14= findViewById(R.id.CQ14);
        CQ15= findViewById(R.id.CQ15);
        CQ16= findViewById(R.id.CQ16);
        CQ17= findViewById(R.id.CQ17);
        CQ18= findViewById(R.id.CQ18);
        CQ19= findViewById(R.id.CQ19);
        CQ20= findViewById(R.id.CQ20);
        CQ21= findViewById(R.id.CQ21);
        CQ25= findViewById(R.id.CQ25);
        CQ27= findViewById(R.id.CQ27);
        CQ28= findViewById(R.id.CQ28);
        CQ29= findViewById(R.id.CQ29);
        CQ32= findViewById(R.id.CQ32);
        CQ33= findViewById(R.id.CQ33);

        CQ7 = findViewById(R.id.CQ7);
        CQ8 = findViewById(R.id.CQ8);
        CQ9 = findViewById(R.id.CQ9);
        CQ11 = findViewById(R.id.CQ11);
        CQ22 = findViewById(R.id.CQ22);
        CQ23 = findViewById(R.id.CQ23);
        CQ24 = findViewById(R.id.CQ24);
        CQ26 = findViewById(R.id.CQ26);
        CQ34 = findViewById(R.id.CQ34);

        CQ30 = findViewById(R.id.CQ30);
        CQ30_1 = findViewById(R.id.CQ30_1);
        CQ30_2 = findViewById(R.id.CQ30_2);

        CQ31= findViewById(R.id.CQ31);
        CQ31_1 = findViewById(R.id.CQ31_1);
        CQ31_2= findViewById(R.id.CQ31_2);

        CQ35= findViewById(R.id.CQ35);
        CQ35_1 = findViewById(R.id.CQ35_1);
        CQ35_2= findViewById(R.id.CQ35_2);

        Save= findViewById(R.id.btn_save);
        ownerdetails= findViewById(R.id.OwnerTable);
        buildingdetails= findViewById(R.id.BuildingTable);


        // Toggling the row's visibility leaves its text in CQ32, which is still saved as
        // IfsoDimensions when the row is hidden.
        CQ31_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_dim.setVisibility(View.VISIBLE);
            }
        });
        CQ31_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_dim.setVisibility(View.GONE);
            }
        });


        // The three tasks start in this order. With the default serial AsyncTask executor their
        // results reach the main thread in the same order, so the district and local body arrays
        // are normally in place when the checklist reply matches its stored values against them.
        GetDistrict getDistrict=new GetDistrict();
        getDistrict.execute();

        GetLocalBodyType getLocalBodyType=new GetLocalBodyType();
        getLocalBodyType.execute();
        // The stage spinner needs no server data, so its adapter is set right away from the fixed
        // array.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1, StagesConstruction_Text);
        CQ34.setAdapter(spinnerArrayAdapter);



        GetEnforcementChecklist getEnforcementChecklist=new GetEnforcementChecklist();
        getEnforcementChecklist.execute();


        // Any selection change on the site district starts a taluk lookup for that district's id.
        // This includes changes made in code by adapter setup or setSelection.
        CQ7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // District_Value is indexed by the same position the user sees in District_Text,
                // and the value must parse as an int.
                DistrictId =Integer.parseInt(District_Value[position]);
                GetTaluka getTaluka=new GetTaluka();
                getTaluka.execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same cascade for the communication address. It reuses the district arrays but writes
        // DistrictId_comm, so the two address cascades stay independent.
        CQ22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DistrictId_comm =Integer.parseInt(District_Value[position]);
                GetTaluka_comm getTaluka_comm=new GetTaluka_comm();
                getTaluka_comm.execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // A taluk selection starts the village lookup. The first selection comes from GetTaluka
        // setting the adapter and the stored taluk, so the checklist's village is restored without
        // user input.
        CQ8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TalukaId =Integer.parseInt(Taluka_Value[position]);
                GetVillage getVillage=new GetVillage();
                getVillage.execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("===== nothing change in taluka");
            }
        });


        // Communication taluk-to-village step, using Taluka_comm_Value and TalukaId_comm in place
        // of the site address arrays.
        CQ23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TalukaId_comm =Integer.parseInt(Taluka_comm_Value[position]);
                GetVillage_comm getVillage_comm=new GetVillage_comm();
                getVillage_comm.execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Saving is possible only when the stored flag is 1. With any other value, edits stay on
        // the screen and are never sent.
        if(SiteVisitFlagval==1){
            Save.setVisibility(View.VISIBLE);
        }else {
            Save.setVisibility(View.GONE);
        }

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before each save because loopBlockInfo only adds to this field. Without
                // the reset, a second tap would still carry the earlier missing count.
                questionVal=0;
                loopBlockInfo();
            }
        });


    }

    /**
     * Builds the site and communication address objects from the form, counting each blank text
     * answer or missing spinner choice in questionVal. It then swaps them and the six answer keys
     * into CMDASiteVisitData and posts only when the count is zero. Example: with FlatNo and Email
     * blank and everything else filled, questionVal ends at 2, a toast asks for the mandatory
     * answers and nothing is sent, although CMDASiteVisitData has already been updated.
     */
    private void loopBlockInfo() {
        // Held in one variable because it is used for both remove and put, so the two must stay
        // equal.
        String keyForCommAdd="CommunicationAddress";

        // Blank fields are left out of this object entirely rather than sent as empty strings.
        JSONObject obj_siteAddress = new JSONObject();

        try {
            // A field holding only spaces counts as blank because of trim(). A non-blank value is
            // put in untrimmed.
            if(CQ1.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("DoorNo", CQ1.getText());
            }
            if(CQ2.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("PlotNo", CQ2.getText());
            }
            if(CQ3.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("FlatNo", CQ3.getText());
            }
            if(CQ4.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("StreetName", CQ4.getText());
            }
            if(CQ5.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Locality", CQ5.getText());
            }
            if(CQ6.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Pincode", CQ6.getText());
            }
            // A site address spinner with no loaded list or no selection counts toward
            // questionVal. The selected position indexes the
            // value array that was built alongside the spinner's text array, so District_Value
            // must be the array backing CQ7's adapter.
            int pos_dis = CQ7.getSelectedItemPosition();
            if(District_Value==null || pos_dis<0 || pos_dis>=District_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("District", District_Value[pos_dis]);
            }

            // Taluka_Value stays null until the first taluk lookup for the site district succeeds,
            // and this check counts that case as a missing answer.
            int pos_tal= CQ8.getSelectedItemPosition();
            if(Taluka_Value==null || pos_tal<0 || pos_tal>=Taluka_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Taluk", Taluka_Value[pos_tal]);
            }

            // Village_Value likewise depends on GetVillage having finished for the current taluk.
            int pos_vil= CQ9.getSelectedItemPosition();
            if(Village_Value==null || pos_vil<0 || pos_vil>=Village_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Village", Village_Value[pos_vil]);
            }

            if(CQ10.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("LocalBody", CQ10.getText());
            }

            // Local body type is not counted toward questionVal. The value is taken from
            // LocalBody_Value at the chosen position, which needs the list from GetLocalBodyType.
            int pos_local = CQ11.getSelectedItemPosition();
            obj_siteAddress.put("LocalBodyType", LocalBody_Value[pos_local]);

            if(CQ12.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Division", CQ12.getText());
            }
            if(CQ13.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("Zone", CQ13.getText());
            }
            if(CQ14.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("TSNo", CQ14.getText());
            }
            if(CQ15.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_siteAddress.put("BlockNo", CQ15.getText());
            }

        }catch(JSONException e) {

            // If a put throws, the remaining fields of this object are skipped and their blanks go
            // uncounted, but the partly built object is still merged below.
            e.printStackTrace();
            System.out.println("====error:"+e.toString());

        }
        System.out.println("====SitAddress :"+obj_siteAddress.toString());


        // Communication address, built with the same keys as the site address plus Mobile, Email
        // and PetitionReport_No.
        JSONObject obj_comm = new JSONObject();


        try {
            if(CQ16.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("DoorNo", CQ16.getText());
            }

            if(CQ17.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("PlotNo", CQ17.getText());
            }
            if(CQ18.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("FlatNo", CQ18.getText());
            }
            if(CQ19.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("StreetName", CQ19.getText());
            }
            if(CQ20.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Locality", CQ20.getText());
            }
            if(CQ21.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Pincode", CQ21.getText());
            }
            // Both district spinners share District_Value, so the same range check applies to
            // CQ22.
            int pos_dis1 = CQ22.getSelectedItemPosition();
            if(District_Value==null || pos_dis1<0 || pos_dis1>=District_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("District", District_Value[pos_dis1]);
            }

            int pos_tal1= CQ23.getSelectedItemPosition();
            if(Taluka_comm_Value==null || pos_tal1<0 || pos_tal1>=Taluka_comm_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Taluk", Taluka_comm_Value[pos_tal1]);
            }

            int pos_vil1= CQ24.getSelectedItemPosition();
            if(Village_comm_Value==null || pos_vil1<0 || pos_vil1>=Village_comm_Value.length){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Village", Village_comm_Value[pos_vil1]);
            }

            // LocalBody for the communication address is sent even when blank and is not counted
            // toward questionVal, unlike CQ10 for the site address.
            obj_comm.put("LocalBody", CQ25.getText());

            int pos_local1 = CQ26.getSelectedItemPosition();
            // Both local body spinners share LocalBody_Value from GetLocalBodyType.
            obj_comm.put("LocalBodyType", LocalBody_Value[pos_local1]);



            if(CQ27.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Mobile", CQ27.getText());
            }
            if(CQ28.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("Email", CQ28.getText());
            }
            if(CQ29.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }else {
                obj_comm.put("PetitionReport_No", CQ29.getText());
            }

        }catch(JSONException e) {

            e.printStackTrace();
            System.out.println("====error:"+e.toString());

        }
        System.out.println("====Communication Address :"+obj_comm.toString());




        // Nothing can be merged before the checklist arrives, so the save stops here with a
        // message and the address objects built above are discarded.
        if(CMDASiteVisitData==null){
            Toast.makeText(InspectionFormActivity_enforcement_static.this, "Checklist is not loaded yet.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            System.out.println("Before:==="+CMDASiteVisitData);
            // put on an existing key also replaces it. After these removals and the puts below,
            // each of these keys holds the form's value, and all other keys from the checklist
            // reply are kept.
            CMDASiteVisitData.remove("SiteAddress");
            CMDASiteVisitData.remove(keyForCommAdd);
            CMDASiteVisitData.remove("Occupied");
            CMDASiteVisitData.remove("DetailsofAerialEncroachment");
            CMDASiteVisitData.remove("IfsoDimensions");
            CMDASiteVisitData.remove("DetailsofViolations");
            CMDASiteVisitData.remove("StageofConstruction");
            CMDASiteVisitData.remove("StopWorkNotice");

            System.out.println("remove:==="+CMDASiteVisitData);

            // These replace the reply's nested address objects. Keys the form does not edit, such
            // as OwnerList and CCBlockList, stay as fetched.
            CMDASiteVisitData.put("SiteAddress", obj_siteAddress);
            CMDASiteVisitData.put(keyForCommAdd, obj_comm);

            // The first button is encoded as "0" and the second as "1". No choice stores an empty
            // string and counts as missing, matching how GetEnforcementChecklist reads these
            // answers back.
            if (CQ30_1.isChecked()) {
                CQ30_val="0";
            }else if (CQ30_2.isChecked()) {
                CQ30_val="1";
            }else{
                CQ30_val="";
                questionVal=questionVal+1;
            }

            if (CQ31_1.isChecked()) {
                CQ31_val="0";
            }else if (CQ31_2.isChecked()) {
                CQ31_val="1";
            }else{
                CQ31_val="";
                questionVal=questionVal+1;
            }

            if (CQ35_1.isChecked()) {
                CQ35_val="0";
            }else if (CQ35_2.isChecked()) {
                CQ35_val="1";
            }else{
                CQ35_val="";
                questionVal=questionVal+1;
            }

            CMDASiteVisitData.put("Occupied", CQ30_val);
            CMDASiteVisitData.put("DetailsofAerialEncroachment", CQ31_val);
            // Dimensions are sent as typed and are not counted as mandatory, even while the
            // dimensions row is hidden.
            CMDASiteVisitData.put("IfsoDimensions", CQ32.getText());
            // Violation details are mandatory, but unlike the address fields they are put into the
            // payload even when blank.
            if(CQ33.getText().toString().trim().equalsIgnoreCase("")){
                questionVal=questionVal+1;
            }
            CMDASiteVisitData.put("DetailsofViolations", CQ33.getText());

            // Position 0 maps to "1" (Ongoing) and position 1 to "2" (Completed) through
            // StagesConstruction_Value.
            int pos_stages= CQ34.getSelectedItemPosition();
            CMDASiteVisitData.put("StageofConstruction", StagesConstruction_Value[pos_stages]);

            CMDASiteVisitData.put("StopWorkNotice",CQ35_val);

            System.out.println("After:==="+CMDASiteVisitData);


            System.out.println("questionVal:==="+questionVal);
            // Only a complete form is posted. The edits already merged into CMDASiteVisitData stay
            // there, and a later save rebuilds the same keys again.
            if(questionVal==0){
                JsonAsyncsaveCMDASiteVisit jsonAsyncsaveCMDASiteVisit= new JsonAsyncsaveCMDASiteVisit();
                jsonAsyncsaveCMDASiteVisit.execute();

            }else {
                Toast.makeText(InspectionFormActivity_enforcement_static.this, "Please fill all mandatory question.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }

    }

    /**
     * Posts the whole CMDASiteVisitData object as the request body and shows the server's message.
     * A progress dialog covers the screen from the start until the reply arrives.
     */
    public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so that onPostExecute can dismiss it.
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(final String... args) {
            // The endpoint is the base URL plus the save path, with AppConstant.NewSite as the
            // last path segment.
            String URL = AppConstant.URLlink1 + "/saveEnforcementSiteVisit/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            System.out.println("final json=>" + CMDASiteVisitData.toString());


            // Runs on the worker thread. CMDASiteVisitData is serialized here, after loopBlockInfo
            // has finished editing it on the main thread.
            String responseEnquiryList = ServiceConnection.PostAPI(URL,
                    CMDASiteVisitData.toString());

            return responseEnquiryList;
        }
        // After executing the code in the thread
        @Override
        protected void onPostExecute(final String responseEnquiryList) {
            System.out.println("enforcement responseEnquiryList===>" + responseEnquiryList);

            // Dismissed before parsing, so the dialog closes whether or not the reply can be read.
            dialog.dismiss();

            try {
                // The reply must be a JSON object with a "success" string, and that value becomes
                // the toast. No reply, a non-JSON body or a missing key ends in the catch, which
                // shows a failure toast.
                JSONObject obj = new JSONObject(responseEnquiryList);
                String message = obj.getString("success");
                System.out.print("res =>"+message.toString());
                Toast.makeText(InspectionFormActivity_enforcement_static.this, message.toString(), Toast.LENGTH_SHORT).show();

            } catch (JSONException | NullPointerException e) {
                Toast.makeText(InspectionFormActivity_enforcement_static.this, "Site visit could not be saved.", Toast.LENGTH_LONG).show();

            }
        }
    }



    /**
     * Fetches the saved checklist for proposalid, keeps a copy in CMDASiteVisitData and fills the
     * form's fields, spinners and tables from it. Any exception during filling is caught once at
     * the end, so a missing key stops all the steps after it.
     */
    private class GetEnforcementChecklist extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... arg0) {
            // The proposal id and the authentication key are path segments of the GET URL.
            String strURL = AppConstant.URLlink1 +"/GetEnforcementChecklist/"+ proposalid +"/"+ AppConstant.AUTHENTICATION_KEY;

            String JsonResponse = ServiceConnection.GetAPI(strURL);
            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result of GetEnforcementChecklist=>" + result.toString());

            try {
                // Parsed twice. jsonObject is only read, while CMDASiteVisitData is a separate
                // object that loopBlockInfo later edits and posts.
                final JSONObject jsonObject = new JSONObject(result);

                // Set before any field is read, so the save path has the checklist to merge into
                // even if a later key is missing.
                CMDASiteVisitData=new JSONObject(result);

                JSONObject jsonObject_SiteAddress = jsonObject.getJSONObject("SiteAddress");
                // getString throws when a key is absent, which ends the whole fill in the catch
                // below. Every key listed here must be present in SiteAddress.
                CQ1_val  = jsonObject_SiteAddress.getString("DoorNo");
                CQ2_val  = jsonObject_SiteAddress.getString("PlotNo");
                CQ3_val  = jsonObject_SiteAddress.getString("FlatNo");
                CQ4_val  = jsonObject_SiteAddress.getString("StreetName");
                CQ5_val  = jsonObject_SiteAddress.getString("Locality");
                CQ6_val  = jsonObject_SiteAddress.getString("Pincode");
                CQ7_val  = jsonObject_SiteAddress.getString("District");
                CQ8_val  = jsonObject_SiteAddress.getString("Taluk");
                CQ9_val  = jsonObject_SiteAddress.getString("Village");
                CQ10_val  = jsonObject_SiteAddress.getString("LocalBody");
                CQ11_val  = jsonObject_SiteAddress.getString("LocalBodyType");
                CQ12_val  = jsonObject_SiteAddress.getString("Division");
                CQ13_val  = jsonObject_SiteAddress.getString("Zone");
                CQ14_val  = jsonObject_SiteAddress.getString("TSNo");
                CQ15_val  = jsonObject_SiteAddress.getString("BlockNo");

                // Only the text fields are set here. Spinner values wait for their lists, as the
                // district and local body selections just below do.
                CQ1.setText(CQ1_val);
                CQ2.setText(CQ2_val);
                CQ3.setText(CQ3_val);
                CQ4.setText(CQ4_val);
                CQ5.setText(CQ5_val);
                CQ6.setText(CQ6_val);
                CQ10.setText(CQ10_val);
                CQ12.setText(CQ12_val);
                CQ13.setText(CQ13_val);
                CQ14.setText(CQ14_val);
                CQ15.setText(CQ15_val);

                // Arrays.asList needs District_Value from GetDistrict. The stored district id is
                // looked up by position in the value list, and indexOf returns -1 when the id is
                // absent.
                ArrayList<String> Districtlist = new ArrayList<String>(Arrays.asList(District_Value));
                System.out.println("CQ7_val==" + CQ7_val);
                int pos_dis=0;
                pos_dis = Districtlist.indexOf(CQ7_val);
                // Changing the site district selection fires the CQ7 listener, which starts
                // GetTaluka. When GetTaluka finishes it selects CQ8_val, and that in turn fires
                // the village lookup that selects CQ9_val.
                CQ7.setSelection(pos_dis);


                // The local body list is shared by CQ11 and CQ26, so one value list serves both
                // selections.
                ArrayList<String> localbodylist = new ArrayList<String>(Arrays.asList(LocalBody_Value));
                int pos_localbody=0;
                pos_localbody = localbodylist.indexOf(CQ11_val);
                CQ11.setSelection(pos_localbody);

                // Same key set as the site address plus Mobile, Email and PetitionReport_No.
                // CQ23_val and CQ24_val are only stored here and are applied later by
                // GetTaluka_comm and GetVillage_comm.
                JSONObject jsonObject_comm = jsonObject.getJSONObject("CommunicationAddress");
                System.out.println("jsonObject_comm==>" + jsonObject_comm.toString());
                CQ16_val  = jsonObject_comm.getString("DoorNo");
                CQ17_val  = jsonObject_comm.getString("PlotNo");
                CQ18_val  = jsonObject_comm.getString("FlatNo");
                CQ19_val  = jsonObject_comm.getString("StreetName");
                CQ20_val  = jsonObject_comm.getString("Locality");
                CQ21_val  = jsonObject_comm.getString("Pincode");
                CQ22_val  = jsonObject_comm.getString("District");
                CQ23_val  = jsonObject_comm.getString("Taluk");
                CQ24_val  = jsonObject_comm.getString("Village");
                CQ25_val  = jsonObject_comm.getString("LocalBody");
                CQ26_val  = jsonObject_comm.getString("LocalBodyType");
                CQ27_val  = jsonObject_comm.getString("Mobile");
                CQ28_val  = jsonObject_comm.getString("Email");
                CQ29_val  = jsonObject_comm.getString("PetitionReport_No");

                CQ16.setText(CQ16_val);
                CQ17.setText(CQ17_val);
                CQ18.setText(CQ18_val);
                CQ19.setText(CQ19_val);
                CQ20.setText(CQ20_val);
                CQ21.setText(CQ21_val);
                CQ25.setText(CQ25_val);
                CQ27.setText(CQ27_val);
                CQ28.setText(CQ28_val);
                CQ29.setText(CQ29_val);



                int pos_dis_comm=0;
                pos_dis_comm = Districtlist.indexOf(CQ22_val);
                // Fires the CQ22 listener, which starts the communication taluk and village
                // cascade.
                CQ22.setSelection(pos_dis_comm);



                int pos_localbody_comm=0;
                pos_localbody_comm = localbodylist.indexOf(CQ26_val);
                CQ26.setSelection(pos_localbody_comm);

                // All answers are read as strings. The radio ones are expected to be "0" or "1".
                CQ30_val=jsonObject.getString("Occupied");
                CQ31_val=jsonObject.getString("DetailsofAerialEncroachment");
                CQ32_val=jsonObject.getString("IfsoDimensions");
                CQ33_val=jsonObject.getString("DetailsofViolations");
                CQ34_val=jsonObject.getString("StageofConstruction");
                CQ35_val=jsonObject.getString("StopWorkNotice");

                CQ32.setText(CQ32_val);
                CQ33.setText(CQ33_val);

                // Any value other than "0" or "1" clears both buttons, which loopBlockInfo then
                // counts as unanswered.
                if (CQ30_val.equalsIgnoreCase("0")) {
                    CQ30_1.setChecked(true);
                    CQ30_2.setChecked(false);
                }else if (CQ30_val.equalsIgnoreCase("1")){
                    CQ30_1.setChecked(false);
                    CQ30_2.setChecked(true);
                }else{
                    CQ30_1.setChecked(false);
                    CQ30_2.setChecked(false);
                }

                // The dimensions row follows the same rule here as on click: it is shown only for
                // the first button.
                if (CQ31_val.equalsIgnoreCase("0")) {
                    CQ31_1.setChecked(true);
                    CQ31_2.setChecked(false);
                    row_dim.setVisibility(View.VISIBLE);
                }else if(CQ31_val.equalsIgnoreCase("1")) {
                    CQ31_1.setChecked(false);
                    CQ31_2.setChecked(true);
                    row_dim.setVisibility(View.GONE);
                }else{
                    CQ31_1.setChecked(false);
                    CQ31_2.setChecked(false);
                    row_dim.setVisibility(View.GONE);
                }

                if (CQ35_val.equalsIgnoreCase("0")) {
                    CQ35_1.setChecked(true);
                    CQ35_2.setChecked(false);
                }else if (CQ35_val.equalsIgnoreCase("1")){
                    CQ35_1.setChecked(false);
                    CQ35_2.setChecked(true);
                }else{
                    CQ35_1.setChecked(false);
                    CQ35_2.setChecked(false);
                }

                // Stage "1" selects position 0 and "2" selects position 1. Any other value yields
                // -1 from indexOf.
                ArrayList<String> STConlist = new ArrayList<String>(Arrays.asList(StagesConstruction_Value));
                int pos_STConlist=0;
                pos_STConlist = STConlist.indexOf(CQ34_val);
                CQ34.setSelection(pos_STConlist);

                // OwnerList values are copied to arrays first and drawn afterwards, so a bad entry
                // throws before the header or any owner row is added.
                JSONArray jsonArray_OwnerDetails = jsonObject.getJSONArray("OwnerList");
                System.out.println("jsonArray_OwnerDetails==>" + jsonArray_OwnerDetails.toString());
                System.out.println("jsonArray_ length==>" + jsonArray_OwnerDetails.length());

                SrNo= new String[jsonArray_OwnerDetails.length()];
                Salutation= new String[jsonArray_OwnerDetails.length()];
                Name= new String[jsonArray_OwnerDetails.length()];

                // One LayoutParams instance is shared by the header and every owner row, so the
                // setMargins call below applies to all of them.
                TableLayout.LayoutParams tableRowParams1= new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < jsonArray_OwnerDetails.length(); i++) {
                    JSONObject jsonObject_owner = jsonArray_OwnerDetails.getJSONObject(i);
                    SrNo[i] = jsonObject_owner.getString("SrNo");
                    Salutation[i] =jsonObject_owner.getString("Salutation");
                    Name[i] =  jsonObject_owner.getString("Name");
                }

                /************HEADER*************/
                TableRow trow_h = new TableRow(InspectionFormActivity_enforcement_static.this);

                // Margins are in pixels, and so are the widths set with setWidth below.
                tableRowParams1.setMargins(5, 5, 5, 2);
                trow_h.setLayoutParams(tableRowParams1);
                trow_h.setPadding(5, 5, 5, 5);

                trow_h.setBackgroundColor(Color.parseColor("#F0f0f0"));

                TextView tv_h1 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv_h1.setText("SrNo");
                tv_h1.setGravity(Gravity.CENTER);
                tv_h1.setWidth(100);


                TextView tv_h2 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv_h2.setText("Salutation");
                tv_h2.setGravity(Gravity.CENTER);
                tv_h2.setWidth(250);


                TextView tv_h3 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv_h3.setText("Name");
                tv_h3.setWidth(250);
                tv_h3.setGravity(Gravity.CENTER);

                trow_h.addView(tv_h1);
                trow_h.addView(tv_h2);
                trow_h.addView(tv_h3);

                ownerdetails.addView(trow_h);


                // One row per owner, in the reply's order, added under the header row.
                for (int j = 0; j < jsonArray_OwnerDetails.length(); j++) {
                    TableRow trow = new TableRow(InspectionFormActivity_enforcement_static.this);
                    trow.setLayoutParams(tableRowParams1);
                    trow.setPadding(5, 3, 5, 3);

                    trow.setBackgroundColor(getResources().getColor(R.color.even));

                    TextView tv1 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv1.setWidth(100);
                    tv1.setGravity(Gravity.LEFT);
                    tv1.setTextColor(Color.parseColor("#000000"));
                    tv1.setTextSize(13);
                    tv1.setLayoutParams(new
                            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv2 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv2.setWidth(250);
                    tv2.setGravity(Gravity.CENTER);
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv2.setTextSize(13);
                    tv2.setLayoutParams(new
                            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv3 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv3.setTextColor(Color.parseColor("#000000"));
                    tv3.setGravity(Gravity.CENTER);
                    tv3.setWidth(250);
                    tv3.setLayoutParams(new
                            TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));

                    tv3.setTextSize(13);

                    tv1.setText(SrNo[j]);
                    tv2.setText(Salutation[j]);
                    tv3.setText(Name[j]);

                    trow.addView(tv1);
                    trow.addView(tv2);
                    trow.addView(tv3);

                    ownerdetails.addView(trow);

                }

                //Building details Table

                JSONArray jsonArray_BuildingDetails = jsonObject.getJSONArray("CCBlockList");
                System.out.println("jsonArray_BuildingDetails==>" + jsonArray_BuildingDetails.toString());
                System.out.println("jsonArray_BuildingDetails length==>" + jsonArray_BuildingDetails.length());

                // Building serial numbers come from the loop index, not from the reply. For
                // example, three blocks get "1", "2" and "3".
                SrNo_Building= new String[jsonArray_BuildingDetails.length()];
                BuildingName= new String[jsonArray_BuildingDetails.length()];
                NoOfFloor= new String[jsonArray_BuildingDetails.length()];

                // A second shared LayoutParams for the building table, so spacing changes to one
                // table do not affect the other.
                TableLayout.LayoutParams tableRowParams2= new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                for (int k = 0; k < jsonArray_BuildingDetails.length(); k++) {
                    JSONObject jsonObject_buildingdetails = jsonArray_BuildingDetails.getJSONObject(k);
                    SrNo_Building[k] = String.valueOf(k+1);
                    BuildingName[k] =jsonObject_buildingdetails.getString("BuildingName");
                    NoOfFloor[k] =  jsonObject_buildingdetails.getString("NoOfFloor");
                }

                /************HEADER*************/
                TableRow trow_h1 = new TableRow(InspectionFormActivity_enforcement_static.this);

                tableRowParams2.setMargins(5, 5, 5, 2);
                trow_h1.setLayoutParams(tableRowParams2);
                trow_h1.setPadding(5, 5, 5, 5);

                trow_h1.setBackgroundColor(Color.parseColor("#F0f0f0"));

                TextView tv1_h1 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv1_h1.setText("SrNo");
                tv1_h1.setGravity(Gravity.CENTER);
                tv1_h1.setWidth(100);


                TextView tv1_h2 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv1_h2.setText("Building/Blocks");
                tv1_h2.setGravity(Gravity.CENTER);
                tv1_h2.setWidth(350);

                TextView tv1_h3 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv1_h3.setText("No. of floors");
                tv1_h3.setWidth(250);
                tv1_h3.setGravity(Gravity.CENTER);


                trow_h1.addView(tv1_h1);
                trow_h1.addView(tv1_h2);
                trow_h1.addView(tv1_h3);

                buildingdetails.addView(trow_h1);


                // One row per block. The name column is wider here (350 pixels) than in the owner
                // table.
                for (int l = 0; l < jsonArray_BuildingDetails.length(); l++) {
                    TableRow trow_1 = new TableRow(InspectionFormActivity_enforcement_static.this);
                    trow_1.setLayoutParams(tableRowParams2);
                    trow_1.setPadding(5, 3, 5, 3);

                    trow_1.setBackgroundColor(getResources().getColor(R.color.even));

                    TextView tv11 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv11.setWidth(100);
                    tv11.setGravity(Gravity.LEFT);
                    tv11.setTextColor(Color.parseColor("#000000"));
                    tv11.setTextSize(13);
                    tv11.setLayoutParams(new
                            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv22 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv22.setWidth(350);
                    tv22.setGravity(Gravity.CENTER);
                    tv22.setTextColor(Color.parseColor("#000000"));
                    tv22.setTextSize(13);
                    tv22.setLayoutParams(new
                            TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv33 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv33.setTextColor(Color.parseColor("#000000"));
                    tv33.setGravity(Gravity.CENTER);
                    tv33.setWidth(250);
                    tv33.setLayoutParams(new
                            TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));

                    tv33.setTextSize(13);

                    tv11.setText(SrNo_Building[l]);
                    tv22.setText(BuildingName[l]);
                    tv33.setText(NoOfFloor[l]);

                    trow_1.addView(tv11);
                    trow_1.addView(tv22);
                    trow_1.addView(tv33);

                    buildingdetails.addView(trow_1);

                }


                // Restores the taluk and village if their lists are already present. These arrays
                // are filled by the cascade tasks; while they are still null, Arrays.asList throws
                // and the catch ends this method. This is the last step, so nothing else is
                // skipped, and the cascade tasks reselect these values themselves when they
                // finish.
                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_Value));
                System.out.println("CQ8_val==" + CQ8_val);
                int pos_taluka=0;
                pos_taluka = Talukalist.indexOf(CQ8_val);
                System.out.println("pos_taluka==" + pos_taluka);
                CQ8.setSelection(pos_taluka);

                ArrayList<String> Villagelist = new ArrayList<String>(Arrays.asList(Village_Value));
                System.out.println("CQ9_val==" + CQ9_val);
                int pos_village=0;
                pos_village = Villagelist.indexOf(CQ9_val);
                System.out.println("pos_village==" + pos_village);
                CQ9.setSelection(pos_village);



            }catch (Exception e){
                // Catches every exception raised while filling, including missing keys and lists
                // not loaded yet. The form keeps whatever was filled before the failure.
                System.out.println("exception in checklist==>" + e.toString());
            }
        }
    }



    /**
     * Loads the local body types for AppConstant.ORGID and gives one adapter to both the site and
     * communication local body spinners. Unlike the other lookups, it shows no progress dialog.
     */
    private class GetLocalBodyType extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... arg0) {
            String strURL = AppConstant.URLlink1 +"/GetLocalBodyType/"+AppConstant.ORGID+"/"+ AppConstant.AUTHENTICATION_KEY;

            String JsonResponse = ServiceConnection.GetAPI(strURL);

            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result of LocalBody=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply is expected as an object whose "Data" array holds entries with "Text"
                // and "Value", the same shape that each lookup task here reads.
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("LocalBody length==>" + jsonArray.length());
                LocalBody_Text = new String[jsonArray.length()];
                LocalBody_Value=new String[jsonArray.length()];
                    for(int l = 0; l < jsonArray.length(); l++){
                        JSONObject c = jsonArray.getJSONObject(l);
                        LocalBody_Text[l]=  c.getString("Text");
                        LocalBody_Value[l]=  c.getString("Value");

                    }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, LocalBody_Text);
                // Sharing one adapter keeps both spinners on the same list, while each spinner
                // keeps its own selection.
                CQ11.setAdapter(spinnerArrayAdapter);
                CQ26.setAdapter(spinnerArrayAdapter);


            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }

    /**
     * Village lookup for the communication address, run from the CQ23 listener with TalukaId_comm.
     * It fills CQ24 and reselects CQ24_val from the checklist.
     */
    private class GetVillage_comm extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                    Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... arg0) {
            String URL = AppConstant.URLlink1 +"/GetVillage/"+TalukaId_comm+"/"+AppConstant.ORGID+ "/" + AppConstant.AUTHENTICATION_KEY;

            String jsonVisit = ServiceConnection.GetAPI(URL);

            return jsonVisit;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes even when parsing below fails.
            dialog.dismiss();
            System.out.println("result of Village comm=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("Village comm length==>" + jsonArray.length());
                Village_comm_Text = new String[jsonArray.length()];
                Village_comm_Value=new String[jsonArray.length()];
                for(int l = 0; l < jsonArray.length(); l++){
                    JSONObject c = jsonArray.getJSONObject(l);
                    Village_comm_Text[l]=  c.getString("Text");
                    Village_comm_Value[l]=  c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, Village_comm_Text);
                CQ24.setAdapter(spinnerArrayAdapter);

                // CQ24_val keeps the value loaded from the checklist, so each later village list
                // for this address tries to reselect the same id. If a new list lacks it, indexOf
                // gives -1.
                ArrayList<String> pos_villagearray = new ArrayList<String>(Arrays.asList(Village_comm_Value));
                System.out.println("CQ24_val==" + CQ24_val);
                int pos_village=0;
                pos_village = pos_villagearray.indexOf(CQ24_val);
                System.out.println("pos_village_comm==" + pos_village);
                CQ24.setSelection(pos_village);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Site village lookup for TalukaId, started by the CQ8 listener. It fills CQ9 and reselects
     * CQ9_val.
     */
    private class GetVillage extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                    Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... arg0) {
           // The village list is scoped by the taluk id and the organisation id, with the key from
           // AppConstant as the last path segment.
           String URL = AppConstant.URLlink1 +"/GetVillage/"+TalukaId+"/"+AppConstant.ORGID+ "/" + AppConstant.AUTHENTICATION_KEY;

            String jsonVisit = ServiceConnection.GetAPI(URL);

            return jsonVisit;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of Village=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("Village length==>" + jsonArray.length());
                Village_Text = new String[jsonArray.length()];
                Village_Value=new String[jsonArray.length()];
                    for(int l = 0; l < jsonArray.length(); l++){
                        JSONObject c = jsonArray.getJSONObject(l);
                        Village_Text[l]=  c.getString("Text");
                        Village_Value[l]=  c.getString("Value");
                    }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, Village_Text);
                CQ9.setAdapter(spinnerArrayAdapter);

                // Matching is by Value, not by the displayed text, because CQ9_val holds the id
                // read from the checklist's SiteAddress.Village.
                ArrayList<String> Villagelist = new ArrayList<String>(Arrays.asList(Village_Value));
                System.out.println("CQ9_val==" + CQ9_val);
                int pos_village=0;
                pos_village = Villagelist.indexOf(CQ9_val);
                System.out.println("pos_village==" + pos_village);
                CQ9.setSelection(pos_village);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Taluk lookup for the communication address, started by the CQ22 listener. Setting CQ23's
     * adapter and selection fires the CQ23 listener, which continues to GetVillage_comm.
     */
    private class GetTaluka_comm extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                    Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... arg0) {
           String URL = AppConstant.URLlink1 +"/GetTaluka/"+DistrictId_comm+"/"+AppConstant.ORGID+ "/" + AppConstant.AUTHENTICATION_KEY;

            String jsonVisit = ServiceConnection.GetAPI(URL);

            return jsonVisit;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of Taluka comm=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("Taluka comm length==>" + jsonArray.length());
                Taluka_comm_Text = new String[jsonArray.length()];
                Taluka_comm_Value=new String[jsonArray.length()];
                    for(int l = 0; l < jsonArray.length(); l++){
                        JSONObject c = jsonArray.getJSONObject(l);
                        Taluka_comm_Text[l]=  c.getString("Text");
                        Taluka_comm_Value[l]=  c.getString("Value");
                    }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, Taluka_comm_Text);
                // Replacing the adapter drops the previous taluk list. Taluka_comm_Value was
                // replaced just above, so positions keep matching.
                CQ23.setAdapter(spinnerArrayAdapter);

                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_comm_Value));
                System.out.println("CQ23_val==" + CQ23_val);
                int pos_taluka=0;
                pos_taluka = Talukalist.indexOf(CQ23_val);
                System.out.println("pos_taluka==" + pos_taluka);
                CQ23.setSelection(pos_taluka);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }





    /**
     * Site taluk lookup for DistrictId, started from the CQ7 listener. It fills CQ8 and reselects
     * CQ8_val, which leads on to GetVillage.
     */
    private class GetTaluka extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                    Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... arg0) {
            String URL = AppConstant.URLlink1 +"/GetTaluka/"+DistrictId+"/"+AppConstant.ORGID+ "/" + AppConstant.AUTHENTICATION_KEY;

            String jsonVisit = ServiceConnection.GetAPI(URL);

            return jsonVisit;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of Taluka=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("Taluka length==>" + jsonArray.length());
                // The arrays are rebuilt with the reply's length, so an empty Data array gives
                // empty lists and an empty spinner.
                Taluka_Text = new String[jsonArray.length()];
                Taluka_Value=new String[jsonArray.length()];
                    for(int l = 0; l < jsonArray.length(); l++){
                        JSONObject c = jsonArray.getJSONObject(l);
                        Taluka_Text[l]=  c.getString("Text");
                        Taluka_Value[l]=  c.getString("Value");
                    }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, Taluka_Text);
                CQ8.setAdapter(spinnerArrayAdapter);
                System.out.println("CQ8_val===>" + CQ8_val);
                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_Value));
                System.out.println("CQ8_val==" + CQ8_val);
                int pos_taluka=0;
                pos_taluka = Talukalist.indexOf(CQ8_val);
                System.out.println("pos_taluka==" + pos_taluka);
                // This selection fires the CQ8 listener and so the village lookup. If CQ8_val is
                // not in the list, -1 is passed to setSelection.
                CQ8.setSelection(pos_taluka);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }



    /**
     * Loads the district list and gives the same adapter to the site and communication district
     * spinners. It has to finish before GetEnforcementChecklist can match the stored district ids,
     * which follows from the start order in onCreate with the serial executor.
     */
    private class GetDistrict extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
           dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "",
                   Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... arg0) {
           // Districts depend only on the organisation id, while the taluk and village lookups
           // also take a parent id.
           String URL = AppConstant.URLlink1 +"/GetDistrict/"+AppConstant.ORGID+ "/" + AppConstant.AUTHENTICATION_KEY;

            String jsonVisit = ServiceConnection.GetAPI(URL);

            return jsonVisit;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of District=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");

                System.out.print("District length==>" + jsonArray.length());
                District_Text = new String[jsonArray.length()];
                District_Value=new String[jsonArray.length()];
                    for(int l = 0; l < jsonArray.length(); l++){
                        JSONObject c = jsonArray.getJSONObject(l);
                        District_Text[l]=  c.getString("Text");
                        District_Value[l]=  c.getString("Value");
                    }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_enforcement_static.this,
                        android.R.layout.simple_list_item_activated_1, District_Text);
                // Setting the adapter makes each spinner select position 0. That fires the
                // district listeners and their first taluk lookups before the checklist's values
                // are applied.
                CQ7.setAdapter(spinnerArrayAdapter);
                CQ22.setAdapter(spinnerArrayAdapter);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }




}
