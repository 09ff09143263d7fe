/*
 * Shows a plinth inspection screen for one proposal: a block list fetched at start, plus setback
 * and building-dimension checklists shown as editable rows. onCreate reads the proposal id from
 * the intent and login and site-visit settings from shared preferences. It then starts the
 * block-list request and wires two pairs of tab buttons. Opening Block Info loads the site-visit
 * object once into CMDASiteVisitData and the parallel SB_ and Dim_ arrays, then builds one row per
 * TextBox entry, with the entry's index as the row id. Save reads the rows back through those ids,
 * rebuilds both checklists as JSON inside CMDASiteVisitData and posts the whole object.
 */
package com.app.ccmc;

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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionFormActivity_plinth extends AppCompatActivity {

    TextView loginName,textBA;
    EditText ApplicantName,InspectionDate,SiteAddress,ApplicantNO;
    String BANO;
    ImageView addBlock;
    /**
     * Proposal id from the "Proposalid" extra, 0 when absent. It goes into the block-list and
     * site-visit URLs and into each block list entry, and is passed on to AddBlockActivity and
     * ProposalDetailActivity.
     */
    int proposalid;
    /**
     * Person id from the "targetPrefs" preferences, 0 when absent; of the requests here only the
     * site-visit list URL carries it.
     */
    int personid;
    TableLayout blockInfo1,blockInfo2,main;
    Button btnCheckList,btnBlockInfo,btnDimensionOfBuilding,btnSetBack;
    Button save,finalSubmission;
    int totalQueCount;
    /**
     * SiteVisitFlagval decides whether Save and the add-block icon are shown. position is the
     * launching intent's "position" extra, used as an index into the site-visit list response.
     */
    int uploadingFalg,position,SiteVisitFlagval;
    String ProposalType;
    ListView list;
    /**
     * Holds entries of the form name@id@proposalid for BlockListAdapter. It is only appended to,
     * never cleared, so it holds a single set because the block-list task runs once per onCreate.
     */
    ArrayList<String> arrBlockList = new ArrayList<String>();

    JSONArray proposals = null;
    int BlockLength;
    String[] Value_block_new;

    int[] Value;
    LinearLayout scrollView1,scrollView2,llnew;

    String[] Description,Remarks;
    int[] Visible;
    int[] SiteVisitID;
    int SiteVisitDateid, siteVisitNo;
    BlockListAdapter adapter;
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    int[] Checked;
    int radiobuttonval;
    int dropdownval;
    String[] BlockName_b;
    String[] BlockId;
    //Set Back
    String[] SB_BlockName;
    /**
     * Parallel setback arrays of one shared length, indexed by position in the server's
     * SetbackChecklist. SB_AP, SB_AS and SB_R hold the approved, on-site and remark text that the
     * rows show and that Save overwrites from the fields.
     */
    String[] SB_ControlType_block;
    String[] SB_Code_block;
    String[] SB_Parameter;
    String[] SB_RefId_block;
    String[] SB_AP;
    String[] SB_AS;
    String[] SB_R;


    JSONArray jsonArray = new JSONArray();
    /**
     * Rebuilt on each Save, from the SB_ arrays (jsonArray_block) and from the Dim_ arrays
     * (jsonArray_block1), just before being swapped into CMDASiteVisitData.
     */
    JSONArray jsonArray_block = null;
    JSONArray jsonArray_block1 = null;

    //Dimension
    String[] Dim_BlockName;
    /**
     * Parallel dimension arrays laid out like the SB_ ones, but filled from DimensionChecklist and
     * shown in blockInfo2.
     */
    String[] Dim_ControlType_block;
    String[] Dim_Code_block;
    String[] Dim_Parameter;
    String[] Dim_RefId_block;
    String[] Dim_AP;
    String[] Dim_AS;
    String[] Dim_R;
    /**
     * The whole site-visit object last parsed by JsonAsyncGetCMDASiteVisitData. While it is null,
     * opening the Block Info tab fetches it.
     */
    JSONObject CMDASiteVisitData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_inspection_form_plinth);

        // Set before any request starts, so an uncaught exception on a thread without its own
        // handler, AsyncTask workers included, goes to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
        // The title is HTML so it can be bold and white on the action bar; Html.fromHtml turns it
        // into styled text.
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> " + "CCMC Officials"+"</font></b>"));
        Intent i = getIntent();
        // Missing extras fall back to 0, so a launch without "Proposalid" requests data for
        // proposal 0.
        proposalid = i.getIntExtra("Proposalid", 0);
        BANO = i.getStringExtra("FileNo");
        position = i.getIntExtra("position", 0);
        System.out.println("position==>" + position);
        String FromPage = i.getStringExtra("FromPage");
        System.out.println("FromPage==>" + FromPage);

        save = (Button) findViewById(R.id.btnSave);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        blockInfo1 = (TableLayout) findViewById(R.id.linearLayout4);
        blockInfo2 = (TableLayout) findViewById(R.id.linearLayout3);
        addBlock = (ImageView) findViewById(R.id.imageView8);
        loginName = (TextView) findViewById(R.id.loginName);

        //personid
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // With nothing stored at login, the id is 0 and the name label is empty.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
        //proposal type
        SharedPreferences proPref = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType = proPref.getString("ProposalType", "");

        //site visit flag
        SharedPreferences pref = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // Any value other than exactly 1, including the default 0 when the key is absent, hides
        // Save and the add-block icon further down.
        SiteVisitFlagval = pref.getInt("SiteVisitFlag", 0);
        ApplicantName = (EditText) findViewById(R.id.ApplicantName);
        InspectionDate = (EditText) findViewById(R.id.InspectionDate);
        SiteAddress = (EditText) findViewById(R.id.SiteAddress);
        ApplicantNO = (EditText) findViewById(R.id.ApplicantNo);

        btnCheckList = (Button) findViewById(R.id.btnblocklist);
        btnBlockInfo = (Button) findViewById(R.id.btnBlockInfo);

        scrollView1 = (LinearLayout) findViewById(R.id.scrollView1);
        scrollView2 = (LinearLayout) findViewById(R.id.scrollView2);
        list = (ListView) findViewById(R.id.list);

        btnSetBack = (Button) findViewById(R.id.btnSetBack);
        btnDimensionOfBuilding = (Button) findViewById(R.id.btnDimensionOftheBuilding);

        // The only request made on creation; the checklist data waits until the Block Info tab is
        // opened.
        JsonAsyncGetCMDACCBlockList jaJsonAsyncGetCMDACCBlockList = new JsonAsyncGetCMDACCBlockList();
        jaJsonAsyncGetCMDACCBlockList.execute();


        // Check List and Block Info form a two-tab switch. Each click swaps the underline
        // backgrounds and shows exactly one of scrollView1 or scrollView2.
        btnCheckList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCheckList.setBackgroundResource(R.drawable.borderbottom);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottomremove);

                scrollView1.setVisibility(View.VISIBLE);
                scrollView2.setVisibility(View.GONE);

            }
        });


        btnBlockInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCheckList.setBackgroundResource(R.drawable.borderbottomremove);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottom);

                scrollView1.setVisibility(View.GONE);
                scrollView2.setVisibility(View.VISIBLE);

                //CMDA check list
                if (CMDASiteVisitData == null) {
                    // The null check makes this load happen once per activity instance. After any
                    // reply that parsed as a JSON object, later tab clicks only toggle visibility,
                    // and unsaved edits in the rows remain.
                    JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData = new JsonAsyncGetCMDASiteVisitData();
                    jaJsonAsyncGetCMDASiteVisitData.execute();
                }

            }
        });

        // Setback and Dimension form an inner switch between blockInfo1, which holds the setback
        // rows, and blockInfo2, which holds the dimension rows.
        btnSetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDimensionOfBuilding.setBackgroundResource(R.drawable.borderbottomremove);
                btnSetBack.setBackgroundResource(R.drawable.borderbottom);

                blockInfo1.setVisibility(View.VISIBLE);
                blockInfo2.setVisibility(View.GONE);

            }
        });

        btnDimensionOfBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDimensionOfBuilding.setBackgroundResource(R.drawable.borderbottom);
                btnSetBack.setBackgroundResource(R.drawable.borderbottomremove);

                blockInfo1.setVisibility(View.GONE);
                blockInfo2.setVisibility(View.VISIBLE);

            }
        });

        // With the flag at 1 the results can be saved and blocks added. Otherwise the rows can
        // still be typed into, but nothing on this screen sends them.
        if(SiteVisitFlagval == 1){
            save.setVisibility(View.VISIBLE);
            addBlock.setVisibility(View.VISIBLE);
        }else {
            save.setVisibility(View.GONE);
            addBlock.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the arguments matters: loopBlockInfo treats the first table as
                // setback rows and the second as dimension rows, matching where
                // JsonAsyncGetCMDASiteVisitData put them.
                loopBlockInfo(blockInfo1,blockInfo2);
            }
        });

        addBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddBlockActivity gets the proposal id and "Add" mode. The block list on this
                // screen is loaded only in onCreate.
                Intent intent = new Intent(InspectionFormActivity_plinth.this,AddBlockActivity.class);
                intent.putExtra("ProposalId",proposalid);
                intent.putExtra("For","Add");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; ProposalDetailActivity is then started with
        // the same proposal id under the "ProposalID" key.
        super.onBackPressed();

        Intent intent = new Intent(InspectionFormActivity_plinth.this, ProposalDetailActivity.class);
        intent.putExtra("ProposalID", proposalid);
        startActivity(intent);
    }

    /**
     * Copies what the user typed into the setback and dimension rows back into the SB_ and Dim_
     * arrays and turns each array set into a JSONArray of objects. It then hands the updated
     * CMDASiteVisitData to JsonAsyncsaveCMDASiteVisit. Entries that are not TextBox had no row, so
     * they go back with the values loaded from the server.
     */
    private void loopBlockInfo(ViewGroup ll,ViewGroup l2){
        System.out.println("table row count for setback===>"+ll.getChildCount());
        System.out.println("table row count for Dimension===>"+l2.getChildCount());

        //Setback
        for (int i = 0; i < ll.getChildCount(); i++){
            // A row's id is its entry's index in the SB_ arrays, not its place among the children,
            // because non-TextBox entries got no row. Example: types [TextBox, Dropdown, TextBox]
            // give two children with ids 0 and 2, so the second child writes SB_AP[2].
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;


            // Rows are only built for TextBox entries, so this test holds for every row
            // JsonAsyncGetCMDASiteVisitData made, and it guards the fixed child layout read below.
            if(SB_ControlType_block[tr.getId()].equalsIgnoreCase("TextBox")) {


                // The indexes mirror the build order. ln holds the title at 0, the approved line
                // at 1, the on-site line at 2 and the remark line at 3, and each line has its
                // label at 0 and its EditText at 1. Changing one order without the other gives a
                // ClassCastException or reads the wrong field.
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                //value in AP
                EditText edt_AP = (EditText) ln2.getChildAt(1);
                edt_AP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Text is stored exactly as typed, so a cleared field is sent as an empty string,
                // not as a number.
                SB_AP[tr.getId()] = edt_AP.getText().toString();


                LinearLayout ln3 = (LinearLayout) ln.getChildAt(2);
                EditText edt_AS = (EditText) ln3.getChildAt(1);
                edt_AS.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                SB_AS[tr.getId()] = edt_AS.getText().toString();

                LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                EditText edt_R = (EditText) ln4.getChildAt(1);
                // Remarks are free text; only the AP and AS fields use a decimal number keyboard.
                SB_R[tr.getId()] = edt_R.getText().toString();

            }

        }

        // A fresh array on every call, so pressing Save twice never doubles the entries.
        jsonArray_block = new JSONArray();

        // The null test covers a SetbackChecklist that has never been filled; the array is then
        // sent empty. Each object is written with the same key names the server sent, for
        // non-TextBox entries too.
        for (int k = 0; SB_AP != null && k < SB_AP.length; k++) {
            JSONObject obj = new JSONObject();
            try {
                // If a put throws, the partly filled object is still appended below, with whatever
                // keys it got before the failure.
                obj.put("AP", SB_AP[k]);
                obj.put("AS", SB_AS[k]);
                obj.put("BlockName", SB_BlockName[k]);
                obj.put("Code", SB_Code_block[k]);
                obj.put("Parameter", SB_Parameter[k]);
                obj.put("R", SB_R[k]);
                obj.put("RefId", SB_RefId_block[k]);
                obj.put("mstDataType", SB_ControlType_block[k]);


            } catch (JSONException e) {

                e.printStackTrace();
                System.out.println("====error:" + e.toString());
            }

            jsonArray_block.put(obj);
        }
        System.out.println("====SetBack Details :" + jsonArray_block.toString());


        //Dimension

        for (int i = 0; i < l2.getChildCount(); i++){
            // Same walk as the setback loop, against blockInfo2, with row ids indexing the Dim_
            // arrays.
            View child = l2.getChildAt(i);
            TableRow tr = (TableRow) child;


            if(Dim_ControlType_block[tr.getId()].equalsIgnoreCase("TextBox")) {


                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                //value in AP
                EditText edt_AP = (EditText) ln2.getChildAt(1);
                edt_AP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                Dim_AP[tr.getId()] = edt_AP.getText().toString();


                LinearLayout ln3 = (LinearLayout) ln.getChildAt(2);
                EditText edt_AS = (EditText) ln3.getChildAt(1);
                edt_AS.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                Dim_AS[tr.getId()] = edt_AS.getText().toString();

                LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                EditText edt_R = (EditText) ln4.getChildAt(1);
                Dim_R[tr.getId()] = edt_R.getText().toString();

            }

        }

        jsonArray_block1 = new JSONArray();

        // Built the same way as the setback array, with the key names that
        // JsonAsyncGetCMDASiteVisitData reads when loading.
        for (int k = 0; Dim_AP != null && k < Dim_AP.length; k++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("AP", Dim_AP[k]);
                obj.put("AS", Dim_AS[k]);
                obj.put("BlockName", Dim_BlockName[k]);
                obj.put("Code", Dim_Code_block[k]);
                obj.put("Parameter", Dim_Parameter[k]);
                obj.put("R", Dim_R[k]);
                obj.put("RefId", Dim_RefId_block[k]);
                obj.put("mstDataType", Dim_ControlType_block[k]);


            } catch (JSONException e) {

                e.printStackTrace();
                System.out.println("====error:" + e.toString());
            }

            jsonArray_block1.put(obj);
        }
        System.out.println("====Dimension Details :" + jsonArray_block1.toString());

        // CMDASiteVisitData is the whole object fetched by JsonAsyncGetCMDASiteVisitData. Only the
        // two checklists are replaced here; every other field goes back to the server as it
        // arrived. It stays null until a load has parsed successfully (the Block Info tab); before
        // that the save request is never started.
        try {
            System.out.println("Before:==="+CMDASiteVisitData);
            CMDASiteVisitData.remove("SetbackChecklist");
            CMDASiteVisitData.remove("DimensionChecklist");
            System.out.println("remove:==="+CMDASiteVisitData);
            CMDASiteVisitData.put("SetbackChecklist", jsonArray_block);
            CMDASiteVisitData.put("DimensionChecklist",jsonArray_block1);
            System.out.println("After:==="+CMDASiteVisitData);
            //save site visit
            JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit=new JsonAsyncsaveCMDASiteVisit();
            // Started only after both puts succeed. A null CMDASiteVisitData makes the first
            // remove throw, and the catch below drops it without any message to the user.
            jaJsonAsyncsaveCMDASiteVisit.execute();
        } catch (JSONException | NullPointerException e) {
        }


    }

    /**
     * Fetches the proposal's building list and fills the ListView through BlockListAdapter, behind
     * a progress dialog; started once from onCreate.
     */
    public class JsonAsyncGetCMDACCBlockList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog stays up until onPostExecute dismisses it, which happens on
            // every outcome, a null reply included.
            dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Block List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        /**
         * Runs off the UI thread. It calls URLlink1/CMDACCBlockList/<proposalid> through
         * ServiceConnection.GetAPI and returns the raw body, which onPostExecute treats as a
         * failure when null.
         */
        protected String doInBackground(String... params) {
            // Create an intermediate to connect with API and then get back
            // response data

            String URL = AppConstant.URLlink1 + "/CMDACCBlockList/" + proposalid;
            System.out.println("URL===>" + URL);
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out
                    .println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            // A null reply ends here with the dialog gone and no message. A body that is not a
            // JSON array is only logged by the catch.
            if (responseEnquiry != null) {

                try {

                    JSONArray jsonArray = new JSONArray(responseEnquiry);

                    System.out.println("json length for blocks==>"+jsonArray.length());
                    // An empty array shows Utils.showPopUp instead of an empty list.
                    if (jsonArray.length()==0) {
                        Utils.showPopUp(InspectionFormActivity_plinth.this);
                    } else {

                        System.out.println("query count=>"
                                + jsonArray.length());

                        //for block info
                        BlockName_b = new String[jsonArray.length()];
                        // Names and ids are kept in server order. A missing BuildingName or
                        // BuildingId throws before anything is added to arrBlockList, so the list
                        // stays as it was.
                        BlockId = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray
                                    .getJSONObject(i);

                            BlockName_b[i] = c.getString("BuildingName");
                            BlockId[i] = c.getString("BuildingId");


                        }//for end

                        for(int m = 0; m<jsonArray.length(); m++){

                            // Packs the name, id and proposal id with '@' separators for
                            // BlockListAdapter; for example block "A" with id 7 on proposal 12
                            // becomes "A@7@12". The adapter is rebuilt and set on every pass, and
                            // the last one set holds all entries.
                            arrBlockList.add(BlockName_b[m] + "@" + BlockId[m] + "@" + proposalid);

                            adapter = new BlockListAdapter(InspectionFormActivity_plinth.this, arrBlockList);
                            list.setAdapter(adapter);
                            // Items slide in from the bottom, each starting half an item's
                            // animation duration after the one before.
                            LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(InspectionFormActivity_plinth.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);

                            // Setting the layout animation
                            list.setLayoutAnimation(lac);

                        }


                    }
                } catch (JSONException e) {
                    System.out
                            .println("JSONException==>" + e.toString());
                }

            }

        }
    }

    /**
     * Fetches the proposal's site visits. From the visit at index position it stores the visit ID
     * and SiteVisitNumber, then starts JsonAsyncGetCMDASiteVisitData.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            // Create an intermediate to connect with API and then get back
            // response data

            String URL = AppConstant.URLlink1+ "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            // The request carries the proposal id, the authentication key, the person id and
            // NewSite; this log line prints only the part up to the proposal id.
            System.out.println("URL=>" + AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid);
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;

        }

        protected void onPostExecute(String responseEnquiry) {


            if (responseEnquiry != null) {

                try {

                    // A body that is not a JSON object, or one without a "response" array, throws,
                    // and the catch below shows Utils.showPopUp.
                    JSONObject jsonobj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonobj.getJSONArray("response");
                    if (proposals==null || proposals.length()==0) {
                        Utils.showPopUp(InspectionFormActivity_plinth.this);
                    } else {
                        System.out.println("query count=>" + proposals.length());

                        for (int i = 0; i < proposals.length(); i++) {
                            // position comes from the launching intent; an index past the end of
                            // the list throws JSONException and ends in the same popup.
                            JSONObject c = proposals.getJSONObject(position);

                            String jsonDate = c.getString("VisitedOn");

                            // VisitedOn arrives as "/Date(millis+offset)/": the prefix is stripped
                            // and everything from '+' onward is cut. Example: "/Date(123+0100)/"
                            // becomes "123+0100)/", then "123", which is parsed as 123 ms. A value
                            // with no '+' makes indexOf return -1, substring throws, and the catch
                            // shows the popup.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf =
                                    new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            // A missing ID or SiteVisitNumber throws, which ends in the popup
                            // before the checklist request is started.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                            //CMDA check list
                            JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData = new JsonAsyncGetCMDASiteVisitData();
                            jaJsonAsyncGetCMDASiteVisitData.execute();

                        }

                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity_plinth.this);
                }

            }

            else {

                // A null body gets a plain error dialog with an Ok button, in place of the popup
                // used for bad content.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_plinth.this);

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {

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
     * Posts the whole CMDASiteVisitData object, with the checklists loopBlockInfo just wrote, to
     * saveCMDASiteVisit and reports the server's "success" text in a toast.
     */
    public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        /**
         * The body is serialized here on the worker thread from the field as it stands when the
         * task runs; loopBlockInfo has finished both puts before execute is called.
         */
        protected String doInBackground(String... params) {
            // Create an intermediate to connect with API and then get back
            // response data

            String URL = AppConstant.URLlink1 + "/saveCMDASiteVisit/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            System.out.println("final json=>" + CMDASiteVisitData.toString());

            String responseEnquiry = ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());

            return responseEnquiry;

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("blockData responseEnquiryList===>" + responseEnquiry);

            // The dialog is dismissed before parsing, so it closes on success and on failure
            // alike.
            dialog.dismiss();

            try {

                // No reply, or a body without a "success" key, throws; the catch tells the user.
                JSONObject obj = new JSONObject(responseEnquiry);
                String res= obj.getString("success");

                System.out.print("res =>" + res.toString());
                // The toast shows the "success" value verbatim, so the user reads whatever text
                // the server puts there.
                Toast.makeText(InspectionFormActivity_plinth.this, res.toString(), Toast.LENGTH_SHORT).show();

            } catch (JSONException | NullPointerException e) {
                Toast.makeText(InspectionFormActivity_plinth.this, "Unable to save site visit. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the site-visit object for this proposal, keeps it in CMDASiteVisitData for saving, and
     * builds the dimension and setback rows from its two checklists. loopBlockInfo reads those
     * rows back, so both sides must agree on row ids and child positions.
     */
    public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // Modal until onPostExecute dismisses it, so the tabs cannot be used while the form
            // loads.
            dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        protected String doInBackground(String... params) {
            // Create an intermediate to connect with API and then get back
            // response data

            String URL = AppConstant.URLlink1 + "/GetCMDASiteVisitData/" + proposalid+"/" + AppConstant.AUTHENTICATION_KEY;
            // The request is URLlink1/GetCMDASiteVisitData/<proposalid>/<key>; the log line leaves
            // the key out.
            System.out.println("URL===>" + AppConstant.URLlink1 + "/GetCMDASiteVisitData/" + proposalid);
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out
                    .println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            // Both tables are cleared before the null check, so a failed reload leaves them empty
            // instead of showing old rows. The SB_ and Dim_ arrays are not cleared here and keep
            // their last values.
            blockInfo1.removeAllViews();
            blockInfo2.removeAllViews();
            if (responseEnquiry != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Parsed a second time, so CMDASiteVisitData is a separate object from jsonObj
                    // and edits to one never show in the other. It is set before either checklist
                    // is read, so a reply without the checklist keys still counts as loaded, and
                    // the tab will not fetch again.
                    CMDASiteVisitData = new JSONObject(responseEnquiry);

                    // A missing DimensionChecklist throws to the catch at the end, which also
                    // skips the whole setback section.
                    JSONArray jsonArray = jsonObj.getJSONArray("DimensionChecklist");

                    System.out.println("json length for blocks dim==>"+jsonArray.length());
                    // An empty list shows the popup and leaves the Dim_ arrays as they were, so
                    // Save sends what they held before, or an empty array if they were never
                    // filled.
                    if (jsonArray==null || jsonArray.length()==0) {
                        Utils.showPopUp(InspectionFormActivity_plinth.this);
                    } else {

                        // Extract data from json into arrays
                        System.out.println("query count=>"
                                + jsonArray.length());
                        BlockLength = jsonArray.length();

                        // All eight arrays get the same length, so every index used below, in
                        // loopBlockInfo and in the save loop is valid in each of them.
                        Dim_BlockName = new String[jsonArray.length()];
                        Dim_ControlType_block = new String[jsonArray.length()];
                        Dim_Code_block = new String[jsonArray.length()];

                        Dim_Parameter = new String[jsonArray.length()];
                        Dim_RefId_block = new String[jsonArray.length()];
                        Dim_AP  = new String[jsonArray.length()];
                        Dim_AS  = new String[jsonArray.length()];
                        Dim_R  = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray
                                    .getJSONObject(i);


                            // Any of the eight keys missing from an entry makes getString throw;
                            // the catch then leaves this table and the setback table without rows.
                            Dim_BlockName[i] = c.getString("BlockName");

                            Dim_ControlType_block[i] = c.getString("mstDataType");
                            Dim_Code_block[i] = c.getString("Code");

                            Dim_Parameter[i] = c.getString("Parameter");
                            Dim_RefId_block[i] = c.getString("RefId");
                            Dim_AP[i] = c.getString("AP");
                            Dim_AS[i] = c.getString("AS");
                            Dim_R[i] = c.getString("R");
                        }//for end


                        // One TableRow per entry with its id set to the entry index. Only TextBox
                        // entries are added to the table, so other types are neither shown nor
                        // editable, yet their data still goes out on Save.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TableRow trow = new TableRow(InspectionFormActivity_plinth.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            // Margins, padding and the setWidth values below are in pixels, so the
                            // layout scales differently across screen densities.
                            tableRowParams.setMargins(10, 2, 10, 6);

                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                            trow.setId(i);

                            // Only the "TextBox" type, compared ignoring case, gets a visible row.
                            if(Dim_ControlType_block[i].equalsIgnoreCase("TextBox")) {
                                LinearLayout ln = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout ln1 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln1.setOrientation(LinearLayout.VERTICAL);

                                TextView tv = new TextView(InspectionFormActivity_plinth.this);
                                tv.setWidth(700);
                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv.setLayoutParams(param5);
                                System.out.println("BuildingName[i]==>"+Dim_Parameter[i]);
                                // Title reads "<Parameter> - <BlockName>" in bold, on the light
                                // blue background set on ln1.
                                tv.setText(Dim_Parameter[i] + " - " + Dim_BlockName[i]);
                                ln1.addView(tv, 0);
                                ln1.setBackgroundColor(Color
                                        .parseColor("#eef4f9"));

                                // ln2 is the approved-plan line: the label at index 0 and the
                                // decimal EditText at index 1, which loopBlockInfo reads as AP.
                                LinearLayout ln2 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln2.setOrientation(LinearLayout.HORIZONTAL);

                                TextView tv1 = new TextView(InspectionFormActivity_plinth.this);
                                tv1.setWidth(350);
                                LinearLayout.LayoutParams param_b = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv1.setLayoutParams(param_b);
                                tv1.setText("As per Approved plan (M)");


                                EditText edt_b = new EditText(InspectionFormActivity_plinth.this);
                                edt_b.setWidth(600);
                                // Decimal number keyboard, so values like 3.5 can be typed; the
                                // initial text is the server's AP string as received.
                                edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                param_b = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                edt_b.setLayoutParams(param_b);
                                edt_b.setText(Dim_AP[i]);
                                edt_b.setTextSize(13);

                                ln2.addView(tv1, 0);
                                ln2.addView(edt_b, 1);

                                // ln3 is the on-site line, read back as AS from its EditText at
                                // index 1.
                                LinearLayout ln3 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln3.setOrientation(LinearLayout.HORIZONTAL);
                                TextView tv2 = new TextView(InspectionFormActivity_plinth.this);
                                tv2.setWidth(350);
                                LinearLayout.LayoutParams param_b1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv2.setLayoutParams(param_b1);
                                tv2.setText("As on site (M)");
                                EditText edt_b2 = new EditText(InspectionFormActivity_plinth.this);
                                edt_b2.setWidth(600);
                                edt_b2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                param_b1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                edt_b2.setLayoutParams(param_b1);
                                edt_b2.setText(Dim_AS[i]);
                                edt_b2.setTextSize(13);

                                ln3.addView(tv2, 0);
                                ln3.addView(edt_b2, 1);

                                // ln4 holds the remark, a plain-text EditText at index 1 read back
                                // as R.
                                LinearLayout ln4 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln3.setOrientation(LinearLayout.HORIZONTAL);
                                TextView tv3 = new TextView(InspectionFormActivity_plinth.this);
                                tv3.setWidth(350);
                                LinearLayout.LayoutParams param_b2 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                tv3.setLayoutParams(param_b2);
                                tv3.setText("Remark");
                                EditText edt_b3 = new EditText(InspectionFormActivity_plinth.this);
                                edt_b3.setWidth(600);
                                param_b2 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                edt_b3.setLayoutParams(param_b2);
                                edt_b3.setText(Dim_R[i]);
                                edt_b3.setTextSize(13);

                                ln4.addView(tv3, 0);
                                ln4.addView(edt_b3, 1);

                                // Added in this order so that children 1, 2 and 3 of ln are the
                                // AP, AS and R lines that loopBlockInfo expects.
                                ln.addView(ln1);
                                ln.addView(ln2);
                                ln.addView(ln3);
                                ln.addView(ln4);

                                trow.addView(ln);

                                // Dimension rows go into blockInfo2, the table the Dimension tab
                                // shows.
                                blockInfo2.addView(trow);
                            }


                        }//for end

                    }


                    // The setback section repeats the dimension steps with the SB_ arrays and
                    // blockInfo1. A missing key here throws after the dimension rows are already
                    // in place.
                    JSONArray jsonArray1 = jsonObj.getJSONArray("SetbackChecklist");

                    System.out.println("json length for blocks SetBAck==>"+jsonArray1.length());
                    // An empty setback list shows the popup, so one load can show it twice when
                    // the dimension list was empty as well.
                    if (jsonArray1==null || jsonArray1.length()==0) {
                        Utils.showPopUp(InspectionFormActivity_plinth.this);
                    } else {

                        // Extract data from json into arrays
                        System.out.println("query count=>"
                                + jsonArray1.length());


                        SB_BlockName = new String[jsonArray1.length()];
                        SB_ControlType_block = new String[jsonArray1.length()];
                        SB_Code_block = new String[jsonArray1.length()];

                        SB_Parameter = new String[jsonArray1.length()];
                        SB_RefId_block = new String[jsonArray1.length()];
                        SB_AP  = new String[jsonArray1.length()];
                        SB_AS  = new String[jsonArray1.length()];
                        SB_R  = new String[jsonArray1.length()];

                        // Same eight keys as the dimension entries. A missing key stops this loop,
                        // and no setback rows are built.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject c = jsonArray1
                                    .getJSONObject(i);


                            SB_BlockName[i] = c.getString("BlockName");

                            SB_ControlType_block[i] = c.getString("mstDataType");
                            SB_Code_block[i] = c.getString("Code");

                            SB_Parameter[i] = c.getString("Parameter");
                            SB_RefId_block[i] = c.getString("RefId");
                            SB_AP[i] = c.getString("AP");
                            SB_AS[i] = c.getString("AS");
                            SB_R[i] = c.getString("R");
                        }//for end


                        for (int i = 0; i < jsonArray1.length(); i++) {
                            TableRow trow = new TableRow(InspectionFormActivity_plinth.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);

                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                            // Row id is the index into the SB_ arrays, the value loopBlockInfo
                            // uses to write edits back.
                            trow.setId(i);

                            // Same TextBox filter and child layout as the dimension rows; only the
                            // labels differ, without the "(M)" suffix.
                            if(SB_ControlType_block[i].equalsIgnoreCase("TextBox")) {
                                LinearLayout ln = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln.setOrientation(LinearLayout.VERTICAL);

                                LinearLayout ln1 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln1.setOrientation(LinearLayout.VERTICAL);

                                TextView tv = new TextView(InspectionFormActivity_plinth.this);
                                tv.setWidth(700);
                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv.setLayoutParams(param5);
                                System.out.println("BuildingName[i]==>"+SB_Parameter[i]);
                                tv.setText(SB_Parameter[i] + " - " + SB_BlockName[i]);
                                ln1.addView(tv, 0);
                                ln1.setBackgroundColor(Color
                                        .parseColor("#eef4f9"));

                                LinearLayout ln2 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln2.setOrientation(LinearLayout.HORIZONTAL);

                                TextView tv1 = new TextView(InspectionFormActivity_plinth.this);
                                tv1.setWidth(350);
                                LinearLayout.LayoutParams param_b = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv1.setLayoutParams(param_b);
                                tv1.setText("As per Approved plan");


                                EditText edt_b = new EditText(InspectionFormActivity_plinth.this);
                                edt_b.setWidth(600);
                                edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                param_b = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                edt_b.setLayoutParams(param_b);
                                edt_b.setText(SB_AP[i]);
                                edt_b.setTextSize(13);

                                ln2.addView(tv1, 0);
                                ln2.addView(edt_b, 1);

                                LinearLayout ln3 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln3.setOrientation(LinearLayout.HORIZONTAL);
                                TextView tv2 = new TextView(InspectionFormActivity_plinth.this);
                                tv2.setWidth(350);
                                LinearLayout.LayoutParams param_b1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                tv2.setLayoutParams(param_b1);
                                tv2.setText("As on site");
                                EditText edt_b2 = new EditText(InspectionFormActivity_plinth.this);
                                edt_b2.setWidth(600);
                                edt_b2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                param_b1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                edt_b2.setLayoutParams(param_b1);
                                edt_b2.setText(SB_AS[i]);
                                edt_b2.setTextSize(13);

                                ln3.addView(tv2, 0);
                                ln3.addView(edt_b2, 1);

                                LinearLayout ln4 = new LinearLayout(InspectionFormActivity_plinth.this);
                                ln3.setOrientation(LinearLayout.HORIZONTAL);
                                TextView tv3 = new TextView(InspectionFormActivity_plinth.this);
                                tv3.setWidth(350);
                                LinearLayout.LayoutParams param_b2 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                tv3.setLayoutParams(param_b2);
                                tv3.setText("Remark");
                                EditText edt_b3 = new EditText(InspectionFormActivity_plinth.this);
                                edt_b3.setWidth(600);
                                param_b2 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                edt_b3.setLayoutParams(param_b2);
                                edt_b3.setText(SB_R[i]);
                                edt_b3.setTextSize(13);

                                ln4.addView(tv3, 0);
                                ln4.addView(edt_b3, 1);

                                ln.addView(ln1);
                                ln.addView(ln2);
                                ln.addView(ln3);
                                ln.addView(ln4);

                                trow.addView(ln);

                                // Setback rows go into blockInfo1, the table the Setback tab
                                // shows.
                                blockInfo1.addView(trow);
                            }


                        }//for end

                    }

                }

                catch (JSONException e) {
                    // A JSONException stops parsing where it happened and is only logged. Rows
                    // already added stay, and CMDASiteVisitData may already hold the new object.
                    System.out
                            .println("JSONException==>" + e.toString());
                }

            }

        }
    }
}
