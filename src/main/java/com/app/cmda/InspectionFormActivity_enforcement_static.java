/*
 * Loads an enforcement site-visit checklist for one proposal from a web service, fills a long form
 * with it, and posts the edited checklist back. onCreate starts three lookups: districts and
 * local-body types fill the lookup spinners, and the checklist task fills text fields, radio
 * groups, owner and block tables and keeps the full response in CMDASiteVisitData. District and
 * taluka choices cascade into taluka and village lookups, separately for the site and
 * communication addresses, and each lookup reselects the value remembered from the checklist. On
 * Save, loopBlockInfo counts blank mandatory answers, rewrites the answer keys of
 * CMDASiteVisitData and posts it only when none are blank.
 */
package com.app.cmda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TableRow.LayoutParams;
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

public class InspectionFormActivity_enforcement_static extends AppCompatActivity {

    /**
     * proposalid comes from the launching intent and picks the checklist to load. questionVal
     * counts blank mandatory answers during one Save, and the Save click resets it before each
     * run.
     */
    int proposalid, questionVal;
    TextView txt_AplicantName, txt_FileNo, txt_ProposalDetail, txt_SiteAdd;
    EditText txt_InspectionDate;
    /**
     * Read from shared preferences in onCreate. Only the value 1 shows the Save button; any other
     * value hides it, so the form can be viewed and edited but not submitted.
     */
    int SiteVisitFlagval;
    TableLayout ownerdetails, buildingdetails;
    TableRow row_dim;
    EditText CQ1, CQ2, CQ3, CQ4, CQ5, CQ6, CQ10, CQ12, CQ13, CQ14, CQ15, CQ16, CQ17, CQ18, CQ19, CQ20, CQ21, CQ25, CQ27, CQ28, CQ29, CQ32, CQ33;
    Spinner CQ7, CQ8, CQ9, CQ11, CQ22, CQ23, CQ24, CQ26, CQ34;
    RadioGroup CQ30, CQ31, CQ35;
    RadioButton CQ30_1, CQ30_2, CQ31_1, CQ31_2, CQ35_1, CQ35_2;
    /**
     * CQ30_val, CQ31_val and CQ35_val first hold the server's radio codes. loopBlockInfo then
     * overwrites them with the codes being sent: "0" for the first button, "1" for the second and
     * "" for neither.
     */
    String CQ30_val, CQ31_val, CQ32_val, CQ33_val, CQ34_val, CQ35_val;
    /**
     * Site (CQ1-CQ15) and communication (CQ16-CQ29) values from the checklist response. The taluka
     * and village entries (CQ8, CQ9, CQ23, CQ24) are read again later by the lookup tasks, so that
     * a freshly loaded list can reselect the stored choice.
     */
    String CQ1_val, CQ2_val, CQ3_val, CQ4_val, CQ5_val, CQ6_val, CQ7_val, CQ8_val, CQ9_val, CQ10_val, CQ11_val, CQ12_val, CQ13_val, CQ14_val, CQ15_val, CQ16_val, CQ17_val, CQ18_val, CQ19_val, CQ20_val, CQ21_val, CQ22_val, CQ23_val, CQ24_val, CQ25_val, CQ26_val, CQ27_val, CQ28_val, CQ29_val;

    String responseEnquiry;
    String responseValue;
    String[] LocalBody_Text, LocalBody_Value, SrNo, Salutation, Name, SrNo_Building, BuildingName,
            NoOfFloor, Taluka_comm_Text, Taluka_comm_Value, District_Text, District_Value, Taluka_Text, Taluka_Value, Village_comm_Text, Village_comm_Value, Village_Text, Village_Value;
    ArrayList corner1 = new ArrayList();
    ArrayList corner2 = new ArrayList();
    ArrayList nameRoad = new ArrayList();


    JSONObject obj = null;

    /**
     * Parallel to StagesConstruction_Value: choosing "Completed" (position 1) sends "2", and a
     * stored "1" is shown as "Ongoing".
     */
    String[] StagesConstruction_Text = {"Ongoing", "Completed"};
    String[] StagesConstruction_Value = {"1", "2"};

    Button Save;
    int FlowID, SiteVisitID, VisitBy, VisitByPostID;
    EditText edt_roadName, edt_corner1, edt_corner2;
    ScrollView scrollView1;
    /**
     * Ids of the selected district and taluka for the site address and for the communication
     * address. A spinner listener sets each one on the UI thread just before starting the lookup
     * task that puts it in its URL.
     */
    int DistrictId, TalukaId, DistrictId_comm, TalukaId_comm;
    String selectedval;

    /**
     * The whole checklist response, parsed separately from the copy used to fill the form. It
     * stays null until the checklist response parses, and Save refuses to submit while it is null.
     * On submit only the answer keys are replaced; every other key is posted back as received.
     */
    JSONObject CMDASiteVisitData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_enforcement_inspection_form_static);
        // Installs the app's handler for uncaught exceptions on all threads that have no handler
        // of their own.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        // A missing extra gives 0, and that 0 is then sent as the proposal id in the checklist
        // URL.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        txt_AplicantName = (TextView) findViewById(R.id.AplicantName);
        txt_FileNo = (TextView) findViewById(R.id.FileNo);

        txt_SiteAdd = (TextView) findViewById(R.id.SiteAddress);
        txt_ProposalDetail = (TextView) findViewById(R.id.ProposalDetails);
        txt_InspectionDate = (EditText) findViewById(R.id.InspectionDate);

        // SiteVisitFlag comes from a private preference file that is written elsewhere. A missing
        // key reads as 0, which hides Save further down.
        SharedPreferences myPrefs = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);

        row_dim = (TableRow) findViewById(R.id.row_dim);
        CQ1 = (EditText) findViewById(R.id.CQ1);
        CQ2 = (EditText) findViewById(R.id.CQ2);
        CQ3 = (EditText) findViewById(R.id.CQ3);
        CQ4 = (EditText) findViewById(R.id.CQ4);
        CQ5 = (EditText) findViewById(R.id.CQ5);
        CQ6 = (EditText) findViewById(R.id.CQ6);

        CQ10 = (EditText) findViewById(R.id.CQ10);
        CQ12 = (EditText) findViewById(R.id.CQ12);
        CQ13 = (EditText) findViewById(R.id.CQ13);
        CQ14 = (EditText) findViewById(R.id.CQ14);
        CQ15 = (EditText) findViewById(R.id.CQ15);
        CQ16 = (EditText) findViewById(R.id.CQ16);
        CQ17 = (EditText) findViewById(R.id.CQ17);
        CQ18 = (EditText) findViewById(R.id.CQ18);
        CQ19 = (EditText) findViewById(R.id.CQ19);
        CQ20 = (EditText) findViewById(R.id.CQ20);
        CQ21 = (EditText) findViewById(R.id.CQ21);
        CQ25 = (EditText) findViewById(R.id.CQ25);
        CQ27 = (EditText) findViewById(R.id.CQ27);
        CQ28 = (EditText) findViewById(R.id.CQ28);
        CQ29 = (EditText) findViewById(R.id.CQ29);
        CQ32 = (EditText) findViewById(R.id.CQ32);
        CQ33 = (EditText) findViewById(R.id.CQ33);


        CQ7 = (Spinner) findViewById(R.id.CQ7);
        CQ8 = (Spinner) findViewById(R.id.CQ8);
        CQ9 = (Spinner) findViewById(R.id.CQ9);
        CQ11 = (Spinner) findViewById(R.id.CQ11);
        CQ22 = (Spinner) findViewById(R.id.CQ22);
        CQ23 = (Spinner) findViewById(R.id.CQ23);
        CQ24 = (Spinner) findViewById(R.id.CQ24);
        CQ26 = (Spinner) findViewById(R.id.CQ26);
        CQ34 = (Spinner) findViewById(R.id.CQ34);

        CQ30 = (RadioGroup) findViewById(R.id.CQ30);
        CQ30_1 = (RadioButton) findViewById(R.id.CQ30_1);
        CQ30_2 = (RadioButton) findViewById(R.id.CQ30_2);

        CQ31 = (RadioGroup) findViewById(R.id.CQ31);
        CQ31_1 = (RadioButton) findViewById(R.id.CQ31_1);
        CQ31_2 = (RadioButton) findViewById(R.id.CQ31_2);

        CQ35 = (RadioGroup) findViewById(R.id.CQ35);
        CQ35_1 = (RadioButton) findViewById(R.id.CQ35_1);
        CQ35_2 = (RadioButton) findViewById(R.id.CQ35_2);

        Save = (Button) findViewById(R.id.btn_save);

        ownerdetails = (TableLayout) findViewById(R.id.OwnerTable);

        buildingdetails = (TableLayout) findViewById(R.id.BuildingTable);

        // The dimensions row is only shown when aerial encroachment is answered with the first option
        CQ31_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                row_dim.setVisibility(View.VISIBLE);
            }
        });

        // The second option hides the dimensions row again. These handlers fire only on user
        // clicks; when the checklist task checks the buttons in code, it sets the row's visibility
        // itself.
        CQ31_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                row_dim.setVisibility(View.GONE);
            }
        });


        // The three tasks are started one after another. The checklist task's result handler looks
        // up positions in District_Value and LocalBody_Value, so it relies on those two lists
        // being loaded first. If either is still null, Arrays.asList throws and the catch in that
        // handler skips the rest of the prefill.
        GetDistrict jaGetDistrict = new GetDistrict();
        jaGetDistrict.execute();

        GetLocalBodyType jaGetLocalBodyType = new GetLocalBodyType();
        jaGetLocalBodyType.execute();

        // The stage spinner uses the fixed local arrays, so unlike the other spinners it is ready
        // before any response arrives.
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, StagesConstruction_Text);
        CQ34.setAdapter(spinnerArrayAdapter2);

        GetEnforcementChecklist jaGetEnforcementChecklist = new GetEnforcementChecklist();
        jaGetEnforcementChecklist.execute();


        // Site district: the selected position indexes District_Value, whose entry must be a
        // decimal integer for parseInt to succeed. A selection made by hand or by setSelection in
        // the checklist task sets DistrictId and starts a new taluka lookup for that district.
        CQ7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                DistrictId = Integer.parseInt(District_Value[pos]);

                GetTaluka jaGetTaluka = new GetTaluka();
                jaGetTaluka.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The communication district reads the same District_Value list, because both district
        // spinners share one adapter. It stores its id in DistrictId_comm and runs the separate
        // communication taluka lookup.
        CQ22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                DistrictId_comm = Integer.parseInt(District_Value[pos]);

                GetTaluka_comm jaGetTaluka = new GetTaluka_comm();
                jaGetTaluka.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Site taluka: a selection, made by hand or by the reselection in GetTaluka, sets TalukaId
        // and loads that taluka's villages into CQ9.
        CQ8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                TalukaId = Integer.parseInt(Taluka_Value[pos]);

                GetVillage jaGetVillage = new GetVillage();
                jaGetVillage.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                System.out.println("===== nothing change in taluka");
            }
        });


        // Communication taluka, indexing Taluka_comm_Value. It feeds GetVillage_comm, which fills
        // CQ24 independently of the site village list.
        CQ23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                TalukaId_comm = Integer.parseInt(Taluka_comm_Value[pos]);

                GetVillage_comm jaGetVillage = new GetVillage_comm();
                jaGetVillage.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        if (SiteVisitFlagval == 1) {
            Save.setVisibility(View.VISIBLE);
        } else {
            Save.setVisibility(View.GONE);
        }

        Save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // loopBlockInfo only ever increments this field, so it is zeroed on every tap.
                // Without the reset, blanks counted on an earlier tap would keep blocking later
                // saves.
                questionVal = 0;

                loopBlockInfo();

            }
        });


    }


    /**
     * Builds the site and communication address objects from the form and counts each blank
     * mandatory answer in questionVal. It then writes those objects and the other answers into
     * CMDASiteVisitData, and starts the save only if the count is zero. Example: two empty address
     * fields plus no choice in the occupied group give questionVal 3, a toast, and no request.
     */
    private void loopBlockInfo() {

        JSONObject txtJSONObject_siteAddress = new JSONObject();

        try {
            // Every text answer follows one pattern. The text is trimmed, so a field holding only
            // spaces counts as blank. A blank adds one to questionVal and its key is left out of
            // the object; otherwise the key gets the field's text. Because a save needs
            // questionVal 0, a posted address always has every key that follows this pattern.
            if (CQ1.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("DoorNo", CQ1.getText());
            }

            if (CQ2.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("PlotNo", CQ2.getText());
            }

            if (CQ3.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("FlatNo", CQ3.getText());
            }

            if (CQ4.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("StreetName", CQ4.getText());
            }

            if (CQ5.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Locality", CQ5.getText());
            }

            if (CQ6.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Pincode", CQ6.getText());
            }

            // Spinner answers are checked by bounds instead of text. A list that has not loaded
            // (null), no selection (negative position) or a position past the end of the current
            // list each count as blank.
            int pos_dis=CQ7.getSelectedItemPosition();
            if (District_Value == null || pos_dis < 0 || pos_dis >= District_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("District", District_Value[pos_dis]);
            }

            int pos_tal=CQ8.getSelectedItemPosition();
            if (Taluka_Value == null || pos_tal < 0 || pos_tal >= Taluka_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Taluk", Taluka_Value[pos_tal]);
            }

            int pos_vil=CQ9.getSelectedItemPosition();
            if (Village_Value == null || pos_vil < 0 || pos_vil >= Village_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Village", Village_Value[pos_vil]);
            }

            if (CQ10.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("LocalBody", CQ10.getText());
            }

            // The local-body type is read without a bounds check and is never counted as blank. It
            // relies on GetLocalBodyType having filled LocalBody_Value and on CQ11 having a
            // selection.
            int pos_local=CQ11.getSelectedItemPosition();
            txtJSONObject_siteAddress.put("LocalBodyType", LocalBody_Value[pos_local]);

            if (CQ12.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Division", CQ12.getText());
            }

            if (CQ13.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("Zone", CQ13.getText());
            }

            if (CQ14.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("TSNo", CQ14.getText());
            }

            if (CQ15.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_siteAddress.put("BlockNo", CQ15.getText());
            }

        } catch (JSONException e) {
            // A JSONException here ends only the site-address block. The fields after the failing
            // one are missing from the object, but the communication block and the save check
            // still run.
            e.printStackTrace();
            System.out.println("====error:" + e.toString());
        }
        System.out.println("====SitAddress :" + txtJSONObject_siteAddress.toString());


        // Communication address, built by the same rules as the site address. Taluka and village
        // are checked against the separate _comm lists, while district shares District_Value.
        JSONObject txtJSONObject_comm = new JSONObject();

        try {
            if (CQ16.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
                txtJSONObject_comm.put("DoorNo", CQ16.getText());
            }

            if (CQ17.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("PlotNo", CQ17.getText());
            }

            if (CQ18.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("FlatNo", CQ18.getText());
            }

            if (CQ19.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("StreetName", CQ19.getText());
            }

            if (CQ20.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("Locality", CQ20.getText());
            }

            if (CQ21.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("Pincode", CQ21.getText());
            }

            int pos_dis=CQ22.getSelectedItemPosition();
            if (District_Value == null || pos_dis < 0 || pos_dis >= District_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_comm.put("District", District_Value[pos_dis]);
            }

            int pos_tal=CQ23.getSelectedItemPosition();
            if (Taluka_comm_Value == null || pos_tal < 0 || pos_tal >= Taluka_comm_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_comm.put("Taluk", Taluka_comm_Value[pos_tal]);
            }

            int pos_vil=CQ24.getSelectedItemPosition();
            if (Village_comm_Value == null || pos_vil < 0 || pos_vil >= Village_comm_Value.length) {
                questionVal++;
            } else {
                txtJSONObject_comm.put("Village", Village_comm_Value[pos_vil]);
            }

            // The communication LocalBody is not mandatory: it is written even when empty and
            // never counted.
            txtJSONObject_comm.put("LocalBody", CQ25.getText());

            // As with CQ11 there is no bounds check. CQ26 shares the local-body adapter, so its
            // position indexes the same LocalBody_Value.
            int pos_local=CQ26.getSelectedItemPosition();
            txtJSONObject_comm.put("LocalBodyType", LocalBody_Value[pos_local]);

            if (CQ27.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("Mobile", CQ27.getText());
            }

            if (CQ28.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("Email", CQ28.getText());
            }

            if (CQ29.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            } else {
            txtJSONObject_comm.put("PetitionReport_No", CQ29.getText());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("====error:" + e.toString());
        }
        System.out.println("====Communication Address :" + txtJSONObject_comm.toString());


        try {
            // The checklist must have parsed before anything can be submitted. While it has not,
            // the address objects built above are discarded.
            if (CMDASiteVisitData == null) {
                Toast.makeText(this, "Checklist is not loaded yet. Please wait.", Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("Before:===" + CMDASiteVisitData);
            // The eight answer keys are removed and written again, so the posted object carries
            // this form's answers. Keys the form does not edit, such as OwnerList and CCBlockList,
            // go back to the server as received. This runs before the blank check, so a rejected
            // Save still leaves the new answers in CMDASiteVisitData; the next Save rewrites them.
            CMDASiteVisitData.remove("SiteAddress");
            CMDASiteVisitData.remove("CommunicationAddress");
            CMDASiteVisitData.remove("Occupied");
            CMDASiteVisitData.remove("DetailsofAerialEncroachment");
            CMDASiteVisitData.remove("IfsoDimensions");
            CMDASiteVisitData.remove("DetailsofViolations");
            CMDASiteVisitData.remove("StageofConstruction");
            CMDASiteVisitData.remove("StopWorkNotice");
            System.out.println("remove:===" + CMDASiteVisitData);

            CMDASiteVisitData.put("SiteAddress", txtJSONObject_siteAddress);
            CMDASiteVisitData.put("CommunicationAddress", txtJSONObject_comm);

            // Radio answers become "0" for the first button and "1" for the second, the same codes
            // the checklist task reads back when filling the form. No choice sends "" and counts
            // as blank.
            if (CQ30_1.isChecked()) {
                CQ30_val = "0";
            } else if (CQ30_2.isChecked()) {
                CQ30_val = "1";
            } else {
                CQ30_val = "";
                questionVal++;
            }

            if (CQ31_1.isChecked()) {
                CQ31_val = "0";
            } else if (CQ31_2.isChecked()) {
                CQ31_val = "1";
            } else {
                CQ31_val = "";
                questionVal++;
            }

            if (CQ35_1.isChecked()) {
                CQ35_val = "0";
            } else if (CQ35_2.isChecked()) {
                CQ35_val = "1";
            } else {
                CQ35_val = "";
                questionVal++;
            }


            CMDASiteVisitData.put("Occupied", CQ30_val);
            CMDASiteVisitData.put("DetailsofAerialEncroachment", CQ31_val);
            // The dimensions answer is stored even when empty and is never counted, whether or not
            // the dimensions row is visible. The violations answer below is counted when blank but
            // is still written.
            CMDASiteVisitData.put("IfsoDimensions", CQ32.getText());
            if (CQ33.getText().toString().trim().equalsIgnoreCase("")) {
                questionVal++;
            }
            CMDASiteVisitData.put("DetailsofViolations", CQ33.getText());

            // The stage position indexes StagesConstruction_Value directly; for example, "Ongoing"
            // at position 0 is sent as "1".
            int pos_stages=CQ34.getSelectedItemPosition();
            CMDASiteVisitData.put("StageofConstruction", StagesConstruction_Value[pos_stages]);
            CMDASiteVisitData.put("StopWorkNotice", CQ35_val);

            System.out.println("After:===" + CMDASiteVisitData);

            System.out.println("questionVal:===" + questionVal);

            // Only a form with no blank mandatory answer is posted. Otherwise the toast asks for
            // the missing answers and nothing is sent.
            if (questionVal == 0) {
                JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit = new JsonAsyncsaveCMDASiteVisit();
                jaJsonAsyncsaveCMDASiteVisit.execute();
            } else {
                Toast.makeText(this, "Please fill all mandatory question.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Posts CMDASiteVisitData as a JSON string to the save endpoint. A modal progress dialog stays
     * up until the response arrives, and a toast then reports the outcome.
     */
    public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the UI thread and dismissed in onPostExecute, so it
            // covers the whole request.
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Site  Visit Saving..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... params) {
            // AppConstant.NewSite is appended as the last path segment of the save URL. The body
            // is the full checklist object, not only the edited answers.
            String URL = AppConstant.URLlink1 + "/saveEnforcementSiteVisit/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            System.out.println("final json=>" + CMDASiteVisitData.toString());

            String result = ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("enforcement responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(responseEnquiry);
                // The toast shows the server's "success" field as text. A response without that
                // field (or no response) throws, and a failure toast is shown instead.
                String res = jsonObject.getString("success");

                System.out.print("res =>" + res.toString());
                Toast.makeText(InspectionFormActivity_enforcement_static.this, res.toString(), Toast.LENGTH_SHORT).show();
            } catch (JSONException | NullPointerException e) {
                Toast.makeText(InspectionFormActivity_enforcement_static.this, "Site visit could not be saved.", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Fetches the stored checklist for proposalid and turns it into form state: text fields,
     * spinner positions, radio choices and two display tables. Everything runs inside one
     * catch-all, so the first missing key or failed lookup stops the remaining prefill without any
     * message to the user.
     */
    private class GetEnforcementChecklist extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            // For the prefill to complete, the response must hold SiteAddress,
            // CommunicationAddress, the top-level answers, OwnerList and CCBlockList.
            String URL = AppConstant.URLlink1 + "/GetEnforcementChecklist/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result of GetEnforcementChecklist=>" + result.toString());

            try {
                // The response is parsed twice. jsonObject is read to fill the form, while
                // CMDASiteVisitData is the object that Save later edits and posts, so the prefill
                // never reads Save's changes.
                JSONObject jsonObject = new JSONObject(result);
                CMDASiteVisitData = new JSONObject(result);

                JSONObject jsonObject_SiteAddress = jsonObject.getJSONObject("SiteAddress");
                // These values are kept in fields rather than locals. The district and taluka
                // selections made below start lookups whose handlers reselect CQ8_val and CQ9_val
                // once the taluka and village lists arrive.
                CQ1_val = jsonObject_SiteAddress.getString("DoorNo");
                CQ2_val = jsonObject_SiteAddress.getString("PlotNo");
                CQ3_val = jsonObject_SiteAddress.getString("FlatNo");
                CQ4_val = jsonObject_SiteAddress.getString("StreetName");
                CQ5_val = jsonObject_SiteAddress.getString("Locality");
                CQ6_val = jsonObject_SiteAddress.getString("Pincode");
                CQ7_val = jsonObject_SiteAddress.getString("District");
                CQ8_val = jsonObject_SiteAddress.getString("Taluk");
                CQ9_val = jsonObject_SiteAddress.getString("Village");
                CQ10_val = jsonObject_SiteAddress.getString("LocalBody");
                CQ11_val = jsonObject_SiteAddress.getString("LocalBodyType");
                CQ12_val = jsonObject_SiteAddress.getString("Division");
                CQ13_val = jsonObject_SiteAddress.getString("Zone");
                CQ14_val = jsonObject_SiteAddress.getString("TSNo");
                CQ15_val = jsonObject_SiteAddress.getString("BlockNo");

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

                // Stored ids are mapped to spinner positions by their index in the value list;
                // indexOf returns -1 when the id is not in the list. When this call changes the
                // selection, CQ7's listener starts the taluka lookup for that district.
                ArrayList<String> Districtlist = new ArrayList<String>(Arrays.asList(District_Value));
                System.out.println("CQ7_val==" + CQ7_val);
                int pos_dis = Districtlist.indexOf(CQ7_val);
                CQ7.setSelection(pos_dis);

                // The site and communication local-body spinners share one list, so the same
                // localbodylist serves both lookups.
                ArrayList<String> localbodylist = new ArrayList<String>(Arrays.asList(LocalBody_Value));
                int pos_localbody = localbodylist.indexOf(CQ11_val);
                CQ11.setSelection(pos_localbody);


                JSONObject jsonObject_comm = jsonObject.getJSONObject("CommunicationAddress");
                System.out.println("jsonObject_comm==>" + jsonObject_comm.toString());

                CQ16_val = jsonObject_comm.getString("DoorNo");
                CQ17_val = jsonObject_comm.getString("PlotNo");
                CQ18_val = jsonObject_comm.getString("FlatNo");
                CQ19_val = jsonObject_comm.getString("StreetName");
                CQ20_val = jsonObject_comm.getString("Locality");
                CQ21_val = jsonObject_comm.getString("Pincode");
                CQ22_val = jsonObject_comm.getString("District");
                CQ23_val = jsonObject_comm.getString("Taluk");
                CQ24_val = jsonObject_comm.getString("Village");
                CQ25_val = jsonObject_comm.getString("LocalBody");
                CQ26_val = jsonObject_comm.getString("LocalBodyType");
                CQ27_val = jsonObject_comm.getString("Mobile");
                CQ28_val = jsonObject_comm.getString("Email");
                CQ29_val = jsonObject_comm.getString("PetitionReport_No");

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

                // Selecting the communication district starts GetTaluka_comm. That task reselects
                // CQ23_val and, through CQ23's listener, loads villages that reselect CQ24_val.
                int pos_dis_comm = Districtlist.indexOf(CQ22_val);
                CQ22.setSelection(pos_dis_comm);

                int pos_localbody_comm = localbodylist.indexOf(CQ26_val);
                CQ26.setSelection(pos_localbody_comm);


                // These answers sit at the top level of the response, not inside an address
                // object.
                CQ30_val = jsonObject.getString("Occupied");
                CQ31_val = jsonObject.getString("DetailsofAerialEncroachment");
                CQ32_val = jsonObject.getString("IfsoDimensions");
                CQ33_val = jsonObject.getString("DetailsofViolations");
                CQ34_val = jsonObject.getString("StageofConstruction");
                CQ35_val = jsonObject.getString("StopWorkNotice");

                CQ32.setText(CQ32_val);
                CQ33.setText(CQ33_val);


                // Codes "0" and "1" check the first or second button. Any other text, including
                // empty, clears both buttons, so the question counts as blank on Save.
                if (CQ30_val.equalsIgnoreCase("0")) {
                    CQ30_1.setChecked(true);
                    CQ30_2.setChecked(false);
                } else if (CQ30_val.equalsIgnoreCase("1")) {
                    CQ30_1.setChecked(false);
                    CQ30_2.setChecked(true);
                } else {
                    CQ30_1.setChecked(false);
                    CQ30_2.setChecked(false);
                }

                // setChecked does not fire the buttons' click listeners, so the dimensions row is
                // shown or hidden here to match the stored answer. It is visible only for code
                // "0".
                if (CQ31_val.equalsIgnoreCase("0")) {
                    CQ31_1.setChecked(true);
                    CQ31_2.setChecked(false);
                    row_dim.setVisibility(View.VISIBLE);
                } else if (CQ31_val.equalsIgnoreCase("1")) {
                    CQ31_1.setChecked(false);
                    CQ31_2.setChecked(true);
                    row_dim.setVisibility(View.GONE);
                } else {
                    CQ31_1.setChecked(false);
                    CQ31_2.setChecked(false);
                    row_dim.setVisibility(View.GONE);
                }

                if (CQ35_val.equalsIgnoreCase("0")) {
                    CQ35_1.setChecked(true);
                    CQ35_2.setChecked(false);
                } else if (CQ35_val.equalsIgnoreCase("1")) {
                    CQ35_1.setChecked(false);
                    CQ35_2.setChecked(true);
                } else {
                    CQ35_1.setChecked(false);
                    CQ35_2.setChecked(false);
                }


                // Maps the stored stage value back to its spinner position; for example, "2" gives
                // position 1, "Completed".
                ArrayList<String> STConlist = new ArrayList<String>(Arrays.asList(StagesConstruction_Value));
                int pos_STConlist = STConlist.indexOf(CQ34_val);
                CQ34.setSelection(pos_STConlist);

                // Owner table


                JSONArray jsonArray_OwnerDetails = jsonObject.getJSONArray("OwnerList");
                System.out.println("jsonArray_OwnerDetails==>" + jsonArray_OwnerDetails.toString());
                System.out.println("jsonArray_ length==>" + jsonArray_OwnerDetails.length());


                // Owner fields are copied into arrays first, and then one table row is built for
                // each owner below a header row. Rows are appended, not replaced, so running this
                // task again would add a second header and a second set of rows.
                SrNo = new String[jsonArray_OwnerDetails.length()];
                Salutation = new String[jsonArray_OwnerDetails.length()];
                Name = new String[jsonArray_OwnerDetails.length()];


                // One LayoutParams object is shared by the header and every owner row. The margins
                // set on it before the header therefore apply to all of them.
                TableLayout.LayoutParams tableRowParams1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);


                for (int i = 0; i < jsonArray_OwnerDetails.length(); i++) {

                    JSONObject c = jsonArray_OwnerDetails.getJSONObject(i);

                    SrNo[i] = c.getString("SrNo");
                    Salutation[i] = c.getString("Salutation");
                    Name[i] = c.getString("Name");
                }


                TableRow trow_h = new TableRow(InspectionFormActivity_enforcement_static.this);
                tableRowParams1.setMargins(5, 5, 5, 2);
                trow_h.setLayoutParams(tableRowParams1);
                trow_h.setPadding(5, 5, 5, 5);
                trow_h.setBackgroundColor(Color.parseColor("#F0f0f0"));

                TextView tv_h1 = new TextView(InspectionFormActivity_enforcement_static.this);
                tv_h1.setText("SrNo");
                tv_h1.setGravity(Gravity.CENTER);
                // The header widths (100, 250, 250) match the widths of the data cells below, so
                // the columns line up.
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


                for (int j = 0; j < jsonArray_OwnerDetails.length(); j++) {

                    TableRow trow = new TableRow(InspectionFormActivity_enforcement_static.this);
                    trow.setLayoutParams(tableRowParams1);
                    trow.setPadding(5, 3, 5, 3);
                    // Data rows use the R.color.even background, unlike the light grey header.
                    trow.setBackgroundColor(getResources().getColor(R.color.even));

                    TextView tv1 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv1.setWidth(100);
                    tv1.setGravity(Gravity.LEFT);
                    tv1.setTextColor(Color.parseColor("#000000"));
                    tv1.setTextSize(13);
                    tv1.setLayoutParams(new LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv2 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv2.setWidth(250);
                    tv2.setGravity(Gravity.CENTER);
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv2.setTextSize(13);
                    tv2.setLayoutParams(new LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv3 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv3.setTextColor(Color.parseColor("#000000"));
                    tv3.setGravity(Gravity.CENTER);
                    tv3.setWidth(250);
                    tv3.setLayoutParams(new LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    tv3.setTextSize(13);

                    tv1.setText(SrNo[j]);
                    tv2.setText(Salutation[j]);
                    tv3.setText(Name[j]);

                    trow.addView(tv1);
                    trow.addView(tv2);
                    trow.addView(tv3);

                    ownerdetails.addView(trow);
                }

                // Building/blocks table

                JSONArray jsonArray_BuildingDetails = jsonObject.getJSONArray("CCBlockList");
                System.out.println("jsonArray_BuildingDetails==>" + jsonArray_BuildingDetails.toString());
                System.out.println("jsonArray_BuildingDetails length==>" + jsonArray_BuildingDetails.length());


                // Same layout as the owner table, except that the block-name column is widened to
                // 350 in both the header and the cells.
                SrNo_Building = new String[jsonArray_BuildingDetails.length()];
                BuildingName = new String[jsonArray_BuildingDetails.length()];
                NoOfFloor = new String[jsonArray_BuildingDetails.length()];


                TableLayout.LayoutParams tableRowParams2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);


                for (int i = 0; i < jsonArray_BuildingDetails.length(); i++) {

                    JSONObject c = jsonArray_BuildingDetails.getJSONObject(i);

                    // Building rows are numbered by position, not by a server field: with three
                    // blocks, SrNo_Building is "1", "2", "3".
                    SrNo_Building[i] = String.valueOf(i + 1);
                    BuildingName[i] = c.getString("BuildingName");
                    NoOfFloor[i] = c.getString("NoOfFloor");
                }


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


                for (int j = 0; j < jsonArray_BuildingDetails.length(); j++) {

                    TableRow trow_1 = new TableRow(InspectionFormActivity_enforcement_static.this);
                    trow_1.setLayoutParams(tableRowParams2);
                    trow_1.setPadding(5, 3, 5, 3);
                    trow_1.setBackgroundColor(getResources().getColor(R.color.even));

                    TextView tv11 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv11.setWidth(100);
                    tv11.setGravity(Gravity.LEFT);
                    tv11.setTextColor(Color.parseColor("#000000"));
                    tv11.setTextSize(13);
                    tv11.setLayoutParams(new LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv22 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv22.setWidth(350);
                    tv22.setGravity(Gravity.CENTER);
                    tv22.setTextColor(Color.parseColor("#000000"));
                    tv22.setTextSize(13);
                    tv22.setLayoutParams(new LayoutParams(TableRow.LayoutParams.MATCH_PARENT));

                    TextView tv33 = new TextView(InspectionFormActivity_enforcement_static.this);
                    tv33.setTextColor(Color.parseColor("#000000"));
                    tv33.setGravity(Gravity.CENTER);
                    tv33.setWidth(250);
                    tv33.setLayoutParams(new LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    tv33.setTextSize(13);

                    tv11.setText(SrNo_Building[j]);
                    tv22.setText(BuildingName[j]);
                    tv33.setText(NoOfFloor[j]);

                    trow_1.addView(tv11);
                    trow_1.addView(tv22);
                    trow_1.addView(tv33);

                    buildingdetails.addView(trow_1);
                }

                // The site taluka and village are also reselected here against whatever lists are
                // loaded at this moment. GetTaluka and GetVillage repeat the same lookup when
                // their own lists arrive, so the stored choice is restored whichever finishes
                // last.
                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_Value));
                System.out.println("CQ8_val==" + CQ8_val);
                int pos_taluka = Talukalist.indexOf(CQ8_val);
                System.out.println("pos_taluka==" + pos_taluka);
                CQ8.setSelection(pos_taluka);

                ArrayList<String> Villagelist = new ArrayList<String>(Arrays.asList(Village_Value));
                System.out.println("CQ9_val==" + CQ9_val);
                int pos_village = Villagelist.indexOf(CQ9_val);
                System.out.println("pos_village==" + pos_village);
                CQ9.setSelection(pos_village);

            } catch (Exception e) {
                System.out.println("exception in checklist==>" + e.toString());
            }

        }
    }


    /**
     * Loads local-body types for AppConstant.ORGID into one adapter that CQ11 and CQ26 share. It
     * sets no selection; the checklist task does that from LocalBody_Value.
     */
    private class GetLocalBodyType extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            String URL = AppConstant.URLlink1 + "/GetLocalBodyType/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result of LocalBody=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                System.out.print("LocalBody length==>" + jsonArray.length());

                // Both arrays are sized from the same JSON array and filled in one loop, so they
                // have the same length and stay aligned by index.
                LocalBody_Text = new String[jsonArray.length()];
                LocalBody_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    LocalBody_Text[i] = c.getString("Text");
                    LocalBody_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, LocalBody_Text);
                CQ11.setAdapter(spinnerArrayAdapter);
                CQ26.setAdapter(spinnerArrayAdapter);
            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Loads villages for the communication taluka (TalukaId_comm) into CQ24 and restores CQ24_val.
     * These arrays are kept apart from the site village arrays, so the two addresses can lie in
     * different talukas.
     */
    private class GetVillage_comm extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Please Wait ..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            String URL = AppConstant.URLlink1 + "/GetVillage/" + TalukaId_comm + "/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so a response that fails to parse still
            // clears it.
            dialog.dismiss();
            System.out.println("result of Village comm=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                System.out.print("Village comm length==>" + jsonArray.length());

                Village_comm_Text = new String[jsonArray.length()];
                Village_comm_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Village_comm_Text[i] = c.getString("Text");
                    Village_comm_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, Village_comm_Text);
                CQ24.setAdapter(spinnerArrayAdapter);

                // Because the village is reselected by value, a list reloaded for a different
                // taluka keeps the stored village only if its id appears in the new list.
                ArrayList<String> villagelist = new ArrayList<String>(Arrays.asList(Village_comm_Value));
                System.out.println("CQ24_val==" + CQ24_val);
                int pos_village = villagelist.indexOf(CQ24_val);
                System.out.println("pos_village_comm==" + pos_village);
                CQ24.setSelection(pos_village);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Village lookup for the site address, keyed by TalukaId and started by CQ8's listener. It
     * replaces Village_Text, Village_Value and CQ9's adapter, then reselects CQ9_val.
     */
    private class GetVillage extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Please Wait ..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            String URL = AppConstant.URLlink1 + "/GetVillage/" + TalukaId + "/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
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
                Village_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Village_Text[i] = c.getString("Text");
                    Village_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, Village_Text);
                CQ9.setAdapter(spinnerArrayAdapter);

                ArrayList<String> Villagelist = new ArrayList<String>(Arrays.asList(Village_Value));
                System.out.println("CQ9_val==" + CQ9_val);
                int pos_village = Villagelist.indexOf(CQ9_val);
                System.out.println("pos_village==" + pos_village);
                CQ9.setSelection(pos_village);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Taluka lookup for the communication district. Its reselection of CQ23_val changes CQ23,
     * which chains into GetVillage_comm.
     */
    private class GetTaluka_comm extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Please Wait ..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            String URL = AppConstant.URLlink1 + "/GetTaluka/" + DistrictId_comm + "/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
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
                Taluka_comm_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Taluka_comm_Text[i] = c.getString("Text");
                    Taluka_comm_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, Taluka_comm_Text);
                CQ23.setAdapter(spinnerArrayAdapter);


                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_comm_Value));
                System.out.println("CQ23_val==" + CQ23_val);
                int pos_taluka = Talukalist.indexOf(CQ23_val);
                System.out.println("pos_taluka==" + pos_taluka);
                CQ23.setSelection(pos_taluka);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Taluka lookup for the site district (DistrictId), started by CQ7's listener. Each run
     * replaces Taluka_Text, Taluka_Value and CQ8's adapter, so choosing another district discards
     * the previous talukas. It then reselects CQ8_val, which loads the villages through CQ8's
     * listener.
     */
    private class GetTaluka extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Please Wait ..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            String URL = AppConstant.URLlink1 + "/GetTaluka/" + DistrictId + "/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of Taluka=>" + result.toString());

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                System.out.print("Taluka length==>" + jsonArray.length());

                Taluka_Text = new String[jsonArray.length()];
                Taluka_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    Taluka_Text[i] = c.getString("Text");
                    Taluka_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, Taluka_Text);
                CQ8.setAdapter(spinnerArrayAdapter);

                System.out.println("CQ8_val===>"+CQ8_val);
                ArrayList<String> Talukalist = new ArrayList<String>(Arrays.asList(Taluka_Value));
                System.out.println("CQ8_val==" + CQ8_val);
                int pos_taluka = Talukalist.indexOf(CQ8_val);
                System.out.println("pos_taluka==" + pos_taluka);
                CQ8.setSelection(pos_taluka);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


    /**
     * Loads the district list once, from onCreate. Its entries feed both district spinners and
     * form the list the checklist task searches to place the stored districts.
     */
    private class GetDistrict extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormActivity_enforcement_static.this, "", Html.fromHtml("<font color='black'  ><big>"
                    + "Please Wait ..." + "</big></font>"));
            Drawable imgLoadingDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(imgLoadingDrawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            // The district list depends only on AppConstant.ORGID, whereas the taluka and village
            // URLs also carry the parent id.
            String URL = AppConstant.URLlink1 + "/GetDistrict/" + AppConstant.ORGID + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);

            return result;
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
                District_Value = new String[jsonArray.length()];


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    District_Text[i] = c.getString("Text");
                    District_Value[i] = c.getString("Value");
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (InspectionFormActivity_enforcement_static.this, android.R.layout.simple_list_item_activated_1, District_Text);
                CQ7.setAdapter(spinnerArrayAdapter);
                CQ22.setAdapter(spinnerArrayAdapter);

            } catch (Exception e) {
                System.out.println("exception==>" + e.toString());
            }

        }
    }


}
