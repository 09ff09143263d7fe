/*
 * Shows one proposal's site inspection form, fills it from a saved record fetched from the server,
 * lets the inspector change it and posts it back as JSON. onCreate binds every view and decides
 * from a stored flag whether the form can be edited. It then wires the listeners and starts
 * JsonAsyncGetCMDASiteVisitData, whose onPostExecute copies the reply into the widgets and into
 * the fields that QuestionData later reads. The road-width table lives in three parallel lists,
 * corner1, corner2 and nameRoad; openDialog and confirmationAlert change them and gridCreation
 * redraws the table after every change. QuestionData gathers the answers into the shared obj field
 * and starts SaveInspectionTask, which posts obj and reports the outcome in a toast. The CQ49
 * choice picks which of two form variants, in scrollView1 or scrollView2, is shown and which
 * answers are sent.
 */
package com.app.ccmc;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionFormActivity_static extends AppCompatActivity {

    /**
     * Header views filled once from the loaded record and never sent back, except
     * txt_InspectionDate. That field is an EditText because its text is both shown and posted as
     * SiteInspectionDate, and QuestionData refuses to save while it is empty.
     */
    TextView txt_AplicantName,txt_FileNo,txt_SiteAdd,txt_ProposalDetail;
    EditText txt_InspectionDate;
    /**
     * Answer widgets keyed by question number. Those named sp_ act as pickers: a tap opens
     * customSpinner, and the chosen index is kept in the matching int field, not read back from
     * the text. edt_corner1, edt_corner2 and edt_roadName are not in the activity layout; each
     * openDialog call points them at the fields of the dialog it has just inflated.
     */
    EditText sp_CQ1,sp_CQ3,sp_CQ9,sp_CQ10,sp_CQ19,edt_CQ2,edt_CQ4,edt_CQ8,edt_CQ11,edt_CQ12,edt_CQ13,edt_CQ14,edt_CQ15,edt_CQ16,edt_CQ17,edt_CQ18,edt_CQ20,edt_CQ26,edt_CQ28,edt_CQ29,
            edt_CQ30,edt_CQ31,edt_CQ32,edt_CQ33,edt_CQ34,edt_CQ36,edt_corner1,edt_corner2,edt_roadName,edt_CQ37,edt_CQ38,edt_CQ39,edt_CQ42,edt_CQ43,
            edt_CQ44,edt_CQ45,edt_CQ46,edt_CQ47,edt_CQ48,edt_CQ55;




    /**
     * btn_save runs QuestionData and Add opens the corner dialog in add mode. Both are shown only
     * when the stored SiteVisitFlag is 1 and are hidden otherwise.
     */
    Button btn_save,Add;
    /**
     * The groups are bound in onCreate, but answers are read and set through the individual
     * buttons, each pair standing for the codes 1 and 2 (CQ35 also has 3). radioGroup holds
     * radioButton_1 and radioButton_2, which set the CQ49 variant.
     */
    RadioGroup CQ21,CQ22,CQ23,CQ24,CQ25,CQ27,CQ35,CQ40,CQ41,rdG_CQ5,CQ6,CQ7,radioGroup;
    RadioButton CQ5_1,CQ5_2,CQ6_1,CQ6_2,CQ7_1,CQ7_2,CQ21_1,CQ21_2,CQ22_1,CQ22_2,CQ23_1,CQ23_2,CQ24_1,CQ24_2,CQ25_1,CQ25_2,CQ27_1,CQ27_2,
            CQ35_1,CQ35_2,CQ35_3,CQ40_1,CQ40_2,CQ41_1,CQ41_2,radioButton_1,radioButton_2;
    /**
     * Checkboxes for CQ50 to CQ54. They belong to the second variant (CQ49 of 2), and their states
     * are sent only in that case.
     */
    CheckBox chk_50,chk_51,chk_52,chk_53,chk_54;
    /**
     * scrollView1 holds the full questionnaire for CQ49 of 1 and scrollView2 the checkbox list for
     * CQ49 of 2. The loader and the two CQ49 radio listeners always show one and hide the other.
     */
    ScrollView scrollView1,scrollView2;
    /**
     * Index of the last item picked in any customSpinner dialog, shared by every picker and copied
     * into the right CQ field inside the click handler.
     */
    int selectedval;

    /**
     * Rows whose visibility follows answers: row_2 to row_8, row_title and row_line follow CQ1,
     * row_CQ26 follows CQ25, row_CQ28 follows CQ27, and row_36 to row_41 follow CQ35. towerdeails,
     * the crz rows and the two remarks rows are hidden in onCreate and nothing here shows them
     * again.
     */
    TableRow row_CQ26,row_CQ28,
    row_2,row_3,row_4,row_5,row_6,row_7,row_8,row_36,row_37,row_38,row_39,row_40,row_41,row_title,row_line,towerdeails,
            crz_1,crz_2,crz_3,remarks_onroad,remarks_oncrz;

    /**
     * Table that holds the drawn road-width grid. gridCreation empties it and rebuilds it from the
     * three lists each time.
     */
    TableLayout main;

    /**
     * SiteVisitID, FlowID, VisitBy and VisitByPostID are copied from the loaded record and put
     * back unchanged into the save request. They stay 0 if the load failed before reaching them.
     */
    int SiteVisitID;
    int FlowID;
    int VisitBy;
    int VisitByPostID;
    int proposalid;
    /**
     * Copied from the SiteVisitFlag preference in onCreate. Only the value 1 leaves the form
     * editable.
     */
    int SiteVisitFlagval;

    /**
     * Parallel lists: index k of corner1, corner2 and nameRoad together make one road entry. Every
     * add, replace and remove touches all three at the same index so the sizes stay equal, which
     * gridCreation and QuestionData rely on when they loop over corner1.size().
     */
    ArrayList corner1 = new ArrayList();
    ArrayList corner2=new ArrayList();
    ArrayList nameRoad=new ArrayList();

    /**
     * Codes for the five picker questions, equal to the index into the matching label array, with
     * 0 for Select. They are set by the loader and by customSpinner, and QuestionData sends them
     * as numbers.
     */
    int CQ1_val,CQ3_val,CQ9_val,CQ10_val,CQ19_val;
    /**
     * String answers filled by QuestionData just before a save: text fields give their text and
     * radio pairs give "1", "2" or "" for no choice. CQ49_val is also set by the loader from the
     * reply.
     */
    String CQ2_val,CQ4_val,CQ5_val,CQ6_val,CQ7_val,CQ8_val,CQ11_val,CQ12_val,CQ13_val,CQ14_val,CQ15_val,CQ16_val,CQ17_val,CQ18_val,CQ20_val,CQ21_val,CQ22_val,CQ23_val,CQ24_val,CQ25_val,
            CQ27_val,CQ26_val,CQ28_val,CQ29_val,CQ30_val,CQ31_val,CQ32_val,CQ33_val,CQ34_val,CQ35_val,CQ36_val,CQ37_val,CQ38_val,CQ39_val,CQ40_val,CQ41_val,CQ42_val,CQ43_val,CQ44_val,CQ45_val,CQ46_val,CQ47_val,CQ48_val,
            CQ55_val,CQ49_val;
    /**
     * Checkbox states for CQ50 to CQ54, read in QuestionData and sent only when CQ49_val is not
     * "1".
     */
    Boolean CQ50_val,CQ51_val,CQ52_val,CQ53_val,CQ54_val;

    /**
     * Labels for the CQ1 picker. A stored code is used directly as an index here, so code 1 shows
     * "Site Vacant", and index 0 "Select" stands for no answer.
     */
    final String CQ1_SP[]={"Select","Site Vacant","Construction Commenced","Demolition Planned","Structure Exists"};
    final String CQ1_SP_Val[]={"0","1","2","3","4"};

    /**
     * CQ3, CQ9, CQ10 and CQ19 follow the same rule as CQ1: the code saved is the index of the
     * chosen label, with 0 for "Select". For example, picking "Tar Road" in CQ10 stores and sends
     * 2.
     */
    final String CQ3_SP[]={"Select","Fully Occupied","Partly Occupied","Old building existing","Existing building under demolition",
            "Earthwork excavation under progress","Construction is at Foundation Level","Construction is at Plinth Level","Construction is at Ground / Stilt Floor roof level","Construction not commenced"};

    final String CQ9_SP[]={"Select","Public","Private","Not Known"};

    final String CQ10_SP[]={"Select","Mud Road ","Tar Road","Concrete Road","Cart Road ","Metal Road","Gravel Road","Not Yet Formed"};

    final String CQ19_SP[]={"Select","Lower than Road level","Same as Road level","Higher than Road level"};
    /**
     * Request body built by QuestionData and read by SaveInspectionTask in the background. It is
     * replaced on each save, so the task sends the object from the most recent QuestionData call.
     */
    JSONObject obj=null;
    String responseEnquiry,responseValue;

    /************ Load existing site visit data ******************************************/
    public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params1) {
            // Runs off the main thread and asks for the record of proposalid, which is 0 when the
            // launching intent had no "Proposalid" extra. Whatever ServiceConnection.GetAPI
            // returns is passed unchanged to onPostExecute.
            String URL = AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL==>"+AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);

            // A null reply leaves every field as the layout drew it and sets none of the IDs. The
            // form can still be filled and saved, with the IDs sent as 0.
            if(responseEnquiry!=null) {
                try {



                    // Every key below is read with a getter that throws when the key is missing or
                    // of the wrong type, and so does Integer.parseInt on text that is not a
                    // number. Any such throw jumps to the catch at the end, so the widgets after
                    // that point keep their layout values and the fields keep their defaults.
                    JSONObject obj = new JSONObject(responseEnquiry);

                    // org.json returns a JSON null as the text "null" through getString, so that
                    // text and the empty string are both turned into a blank field. The same
                    // mapping is repeated for each text answer below.
                    String SiteInspectionDate=obj.getString("SiteInspectionDate");
                    if(SiteInspectionDate.equalsIgnoreCase("")||SiteInspectionDate.equalsIgnoreCase("null")){
                        SiteInspectionDate = "";
                    }
                    String ApplicantName=obj.getString("ApplicantName");
                    String FileNo=obj.getString("FileNo");
                    String SiteAddress=obj.getString("SiteAddress");
                    String ProposalDetails=obj.getString("ProposalDetails");
                    if(ProposalDetails.equalsIgnoreCase("null")){
                        ProposalDetails= "";
                    }

                    // Kept in fields so that QuestionData can send the same identifiers back with
                    // the saved answers.
                    FlowID=obj.getInt("FlowID");
                    VisitBy=obj.getInt("VisitBy");
                    VisitByPostID=obj.getInt("VisitByPostID");
                    SiteVisitID=obj.getInt("SiteVisitID");

                    txt_AplicantName.setText(ApplicantName);
                    txt_FileNo.setText(FileNo);
                    txt_SiteAdd.setText(SiteAddress);
                    txt_ProposalDetail.setText(ProposalDetails);
                    txt_InspectionDate.setText(SiteInspectionDate);



                    // CQ49 picks the form variant. Blank or null counts as 1, so a record with no
                    // answers yet opens on the full questionnaire, and any value other than 1 or 2
                    // checks neither button and fills neither branch below.
                    CQ49_val=obj.getString("CQ49");
                    int CQ49;
                    if(CQ49_val.equalsIgnoreCase("")||CQ49_val.equalsIgnoreCase("null")){
                        CQ49 = 1 ;
                    }else{
                        CQ49= Integer.parseInt(CQ49_val) ;
                    }
                    System.out.println("CQ49==>"+CQ49);
                    if(CQ49 == 1) {
                        radioButton_1.setChecked(true);
                    }else if(CQ49 == 2){
                        radioButton_2.setChecked(true);
                    }

                    // Full-questionnaire branch. Text answers go straight into their EditTexts;
                    // coded answers become radio checks or picker labels, and several of them also
                    // decide which dependent rows are visible.
                    if(CQ49 == 1) {

                        scrollView1.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);

                        // The code is stored both in a local used for the label and in CQ1_val.
                        // The field matters because QuestionData sends CQ1_val, so saving without
                        // touching the picker sends back the loaded code. CQ3, CQ9, CQ10 and CQ19
                        // follow the same pattern.
                        String CQ1_Val=obj.getString("CQ1");
                        int CQ1;
                        if(CQ1_Val.equalsIgnoreCase("")||CQ1_Val.equalsIgnoreCase("null")){
                            CQ1 = 0 ;
                            CQ1_val = 0 ;
                        }else{
                            CQ1= Integer.parseInt(CQ1_Val) ;
                            CQ1_val = Integer.parseInt(CQ1_Val) ;

                            // Code 1 hides row_2 to row_8 with their title and line rows; any
                            // other nonzero code shows them. customSpinner applies the same rule
                            // when the inspector picks a new value. A blank code of 0 leaves the
                            // rows as the layout has them.
                            if(CQ1 == 1){
                                row_2.setVisibility(View.GONE);
                                row_3.setVisibility(View.GONE);
                                row_4.setVisibility(View.GONE);
                                row_5.setVisibility(View.GONE);
                                row_6.setVisibility(View.GONE);
                                row_7.setVisibility(View.GONE);
                                row_8.setVisibility(View.GONE);
                                row_title.setVisibility(View.GONE);
                                row_line.setVisibility(View.GONE);
                            }else{
                                row_2.setVisibility(View.VISIBLE);
                                row_3.setVisibility(View.VISIBLE);
                                row_4.setVisibility(View.VISIBLE);
                                row_5.setVisibility(View.VISIBLE);
                                row_6.setVisibility(View.VISIBLE);
                                row_7.setVisibility(View.VISIBLE);
                                row_8.setVisibility(View.VISIBLE);
                                row_title.setVisibility(View.VISIBLE);
                                row_line.setVisibility(View.VISIBLE);
                            }
                        }

                        String CQ2=obj.getString("CQ2");
                        if(CQ2.equalsIgnoreCase("null")){
                            CQ2 = "";
                        }

                        String CQ3_Val=obj.getString("CQ3");
                        int CQ3;
                        if(CQ3_Val.equalsIgnoreCase("")||CQ3_Val.equalsIgnoreCase("null")){
                            CQ3 = 0 ;
                            CQ3_val =  0 ;
                        }else{
                            CQ3= Integer.parseInt(CQ3_Val) ;
                            CQ3_val= Integer.parseInt(CQ3_Val) ;
                        }

                        String CQ4=obj.getString("CQ4");
                        if(CQ4.equalsIgnoreCase("null")){
                            CQ4 = "";
                        }
                        // Radio-coded answers use -1 for blank or null. The checks further down
                        // only act on 1 or 2 (and 3 for CQ35), so -1 leaves both buttons unchecked
                        // and QuestionData will send "" for it.
                        String CQ5_val=obj.getString("CQ5");
                        int CQ5;
                        if(CQ5_val.equalsIgnoreCase("")||CQ5_val.equalsIgnoreCase("null")){
                            CQ5 = -1 ;
                        }else{
                            CQ5= Integer.parseInt(CQ5_val) ;
                        }

                        String CQ6_val=obj.getString("CQ6");
                        int CQ6;
                        if(CQ6_val.equalsIgnoreCase("")||CQ6_val.equalsIgnoreCase("null")){
                            CQ6 = -1 ;
                        }else{
                            CQ6= Integer.parseInt(CQ6_val) ;
                        }
                        String CQ7_val=obj.getString("CQ7");
                        int CQ7;
                        if(CQ7_val.equalsIgnoreCase("")||CQ7_val.equalsIgnoreCase("null")){
                            CQ7 = -1 ;
                        }else{
                            CQ7 = Integer.parseInt(CQ7_val) ;
                        }
                        String CQ8=obj.getString("CQ8");
                        if(CQ8.equalsIgnoreCase("null")){
                            CQ8 = "";
                        }

                        String CQ9_Val=obj.getString("CQ9");
                        int CQ9;
                        if(CQ9_Val.equalsIgnoreCase("")||CQ9_Val.equalsIgnoreCase("null")){
                            CQ9 = 0 ;
                            CQ9_val = 0 ;
                        }else{
                            CQ9= Integer.parseInt(CQ9_Val) ;
                            CQ9_val= Integer.parseInt(CQ9_Val) ;
                        }

                        String CQ10_Val=obj.getString("CQ10");
                        int CQ10;
                        if(CQ10_Val.equalsIgnoreCase("")||CQ10_Val.equalsIgnoreCase("null")){
                            CQ10 = 0 ;
                            CQ10_val = 0 ;
                        }else{
                            CQ10= Integer.parseInt(CQ10_Val) ;
                            CQ10_val= Integer.parseInt(CQ10_Val) ;
                        }

                        String CQ11=obj.getString("CQ11");
                        if(CQ11.equalsIgnoreCase("null")){
                            CQ11 = "";
                        }

                        String CQ12=obj.getString("CQ12");
                        if(CQ12.equalsIgnoreCase("null")){
                            CQ12 = "";
                        }
                        String strval="value=>";
                        String CQ13=obj.getString("CQ13");
                        if(CQ13.equalsIgnoreCase("null")){
                            CQ13 = "";
                        }
                        String CQ14=obj.getString("CQ14");
                        if(CQ14.equalsIgnoreCase("null")){
                            CQ14 = "";
                        }
                        String CQ15=obj.getString("CQ15");
                        if(CQ15.equalsIgnoreCase("null")){
                            CQ15 = "";
                        }
                        String CQ16=obj.getString("CQ16");
                        if(CQ16.equalsIgnoreCase("null")){
                            CQ16 = "";
                        }
                        String CQ17=obj.getString("CQ17");
                        if(CQ17.equalsIgnoreCase("null")){
                            CQ17 = "";
                        }
                        String CQ18=obj.getString("CQ18");
                        if(CQ18.equalsIgnoreCase("null")){
                            CQ18 = "";
                        }
                        String CQ19_Val=obj.getString("CQ19");
                        int CQ19;
                        if(CQ19_Val.equalsIgnoreCase("")||CQ19_Val.equalsIgnoreCase("null")){
                            CQ19 = 0 ;
                            CQ19_val = 0 ;
                        }else{
                            CQ19= Integer.parseInt(CQ19_Val) ;
                            CQ19_val= Integer.parseInt(CQ19_Val) ;
                        }
                        System.out.println("CQ19===>"+CQ19_val);
                        String CQ20=obj.getString("CQ20");
                        if(CQ20.equalsIgnoreCase("null")){
                            CQ20 = "";
                        }
                        String CQ21_val=obj.getString("CQ21");

                        int CQ21;
                        if(CQ21_val.equalsIgnoreCase("")||CQ21_val.equalsIgnoreCase("null")){
                            CQ21 = -1 ;
                        }else{
                            CQ21= Integer.parseInt(CQ21_val) ;
                        }
                        String CQ22_val=obj.getString("CQ22");
                        int CQ22;
                        if(CQ22_val.equalsIgnoreCase("")||CQ22_val.equalsIgnoreCase("null")){
                            CQ22 = -1 ;
                        }else{
                            CQ22= Integer.parseInt(CQ22_val) ;
                        }

                        String CQ23_val=obj.getString("CQ23");
                        int CQ23;
                        if(CQ23_val.equalsIgnoreCase("")||CQ23_val.equalsIgnoreCase("null")){
                            CQ23 = -1 ;
                        }else{
                            CQ23= Integer.parseInt(CQ23_val) ;
                        }
                        String CQ24_val=obj.getString("CQ24");
                        int CQ24;
                        if(CQ24_val.equalsIgnoreCase("")||CQ24_val.equalsIgnoreCase("null")){
                            CQ24 = -1 ;
                        }else{
                            CQ24= Integer.parseInt(CQ24_val) ;
                        }

                        // A CQ25 code of 1 shows row_CQ26 and 2 hides it; blank or any other value
                        // leaves the row as the layout has it. The CQ25 click listeners in
                        // onCreate repeat this rule.
                        String CQ25_val=obj.getString("CQ25");
                        int CQ25;
                        if(CQ25_val.equalsIgnoreCase("")||CQ25_val.equalsIgnoreCase("null")){
                            CQ25 = -1 ;
                        }else{
                            CQ25= Integer.parseInt(CQ25_val) ;
                            if(CQ25 == 1){
                                row_CQ26.setVisibility(View.VISIBLE);
                            }
                            if(CQ25 == 2){
                                row_CQ26.setVisibility(View.GONE);
                            }
                        }
                        String CQ26=obj.getString("CQ26");
                        if(CQ26.equalsIgnoreCase("null")){
                            CQ26 = "";
                        }

                        // CQ27 controls row_CQ28 in the same way CQ25 controls row_CQ26.
                        String CQ27_val=obj.getString("CQ27");
                        int CQ27;
                        if(CQ27_val.equalsIgnoreCase("")||CQ27_val.equalsIgnoreCase("null")){
                            CQ27 = -1 ;
                        }else{
                            CQ27= Integer.parseInt(CQ27_val) ;
                            if(CQ27 == 1){
                                row_CQ28.setVisibility(View.VISIBLE);
                            }else if(CQ27 == 2){
                                row_CQ28.setVisibility(View.GONE);
                            }
                        }

                        String CQ28=obj.getString("CQ28");
                        if(CQ28.equalsIgnoreCase("null")){
                            CQ28 = "";
                        }
                        String CQ29=obj.getString("CQ29");
                        if(CQ29.equalsIgnoreCase("null")){
                            CQ29 = "";
                        }
                        String CQ30=obj.getString("CQ30");
                        if(CQ30.equalsIgnoreCase("null")){
                            CQ30 = "";
                        }
                        String CQ31=obj.getString("CQ31");
                        if(CQ31.equalsIgnoreCase("null")){
                            CQ31 = "";
                        }
                        String CQ32=obj.getString("CQ32");
                        if(CQ32.equalsIgnoreCase("null")){
                            CQ32 = "";
                        }
                        String CQ33=obj.getString("CQ33");
                        if(CQ33.equalsIgnoreCase("null")){
                            CQ33 = "";
                        }
                        String CQ34=obj.getString("CQ34");
                        if(CQ34.equalsIgnoreCase("null")){
                            CQ34 = "";
                        }
                        String CQ35_val=obj.getString("CQ35");
                        int CQ35;
                        if(CQ35_val.equalsIgnoreCase("")||CQ35_val.equalsIgnoreCase("null")){
                            CQ35 = -1 ;
                        }else{
                            CQ35= Integer.parseInt(CQ35_val) ;
                        }

                        // Unlike CQ25 and CQ27, CQ35 also hides its rows when blank: only code 1
                        // shows row_36 to row_41, and 2, 3 or -1 all hide them.
                        if(CQ35 == 1){
                            row_36.setVisibility(View.VISIBLE);
                            row_37.setVisibility(View.VISIBLE);
                            row_38.setVisibility(View.VISIBLE);
                            row_39.setVisibility(View.VISIBLE);
                            row_40.setVisibility(View.VISIBLE);
                            row_41.setVisibility(View.VISIBLE);
                        } else {
                            row_36.setVisibility(View.GONE);
                            row_37.setVisibility(View.GONE);
                            row_38.setVisibility(View.GONE);
                            row_39.setVisibility(View.GONE);
                            row_40.setVisibility(View.GONE);
                            row_41.setVisibility(View.GONE);
                        }
                        String CQ36=obj.getString("CQ36");
                        if(CQ36.equalsIgnoreCase("null")){
                            CQ36 = "";
                        }

                        String CQ37=obj.getString("CQ37");
                        if(CQ37.equalsIgnoreCase("null")){
                            CQ37 = "";
                        }
                        String CQ38=obj.getString("CQ38");
                        if(CQ38.equalsIgnoreCase("null")){
                            CQ38 = "";
                        }
                        String CQ39=obj.getString("CQ39");
                        if(CQ39.equalsIgnoreCase("null")){
                            CQ39 = "";
                        }

                        String CQ40_val=obj.getString("CQ40");
                        int CQ40;
                        if(CQ40_val.equalsIgnoreCase("")||CQ40_val.equalsIgnoreCase("null")){
                            CQ40 = -1 ;
                        }else{
                            CQ40= Integer.parseInt(CQ40_val) ;
                        }

                        String CQ41_val=obj.getString("CQ41");
                        int CQ41;
                        if(CQ41_val.equalsIgnoreCase("")||CQ41_val.equalsIgnoreCase("null")){
                            CQ41 = -1 ;
                        }else{
                            CQ41= Integer.parseInt(CQ41_val) ;
                        }
                        String CQ42=obj.getString("CQ42");
                        if(CQ42.equalsIgnoreCase("null")){
                            CQ42 = "";
                        }
                        String CQ43=obj.getString("CQ43");
                        if(CQ43.equalsIgnoreCase("null")){
                            CQ43 = "";
                        }
                        String CQ44=obj.getString("CQ44");
                        if(CQ44.equalsIgnoreCase("null")){
                            CQ44 = "";
                        }
                        String CQ45=obj.getString("CQ45");
                        if(CQ45.equalsIgnoreCase("null")){
                            CQ45 = "";
                        }
                        String CQ46=obj.getString("CQ46");
                        if(CQ46.equalsIgnoreCase("null")){
                            CQ46 = "";
                        }

                        String CQ47=obj.getString("CQ47");
                        if(CQ47.equalsIgnoreCase("null")){
                            CQ47 = "";
                        }
                        String CQ48=obj.getString("CQ48");
                        if(CQ48.equalsIgnoreCase("null")){
                            CQ48 = "";
                        }
                        String CQ55=obj.getString("CQ55");
                        if(CQ55.equalsIgnoreCase("null")){
                            CQ55 = "";
                        }

                        //********************** set the text ************************************

                        sp_CQ1.setText(CQ1_SP[CQ1]);

                        edt_CQ2.setText(CQ2.toString());

                        // The picker codes index the label arrays directly, so CQ3 of 0 shows
                        // "Select" and CQ3 of 9 shows the last label. The same holds for CQ1 above
                        // and for CQ9, CQ10 and CQ19 below.
                        sp_CQ3.setText(CQ3_SP[CQ3]);

                        edt_CQ4.setText(CQ4.toString());

                        // Only the exact codes 1 and 2 check a button. Checking one member of the
                        // group also unchecks the other, so a stored 2 ends with only the second
                        // button on.
                        if(CQ5==1){
                            CQ5_1.setChecked(true);
                        }
                        if(CQ5==2){
                            CQ5_2.setChecked(true);
                        }

                        if(CQ6==1){
                            CQ6_1.setChecked(true);
                        }
                        if(CQ6==2){
                            CQ6_2.setChecked(true);
                        }
                        if(CQ7==1){
                            CQ7_1.setChecked(true);
                        }
                        if(CQ7==2){
                            CQ7_2.setChecked(true);
                        }
                        edt_CQ8.setText(CQ8.toString());

                        sp_CQ9.setText(CQ9_SP[CQ9]);

                        sp_CQ10.setText(CQ10_SP[CQ10]);

                        edt_CQ11.setText(CQ11.toString());

                        edt_CQ12.setText(CQ12.toString());

                        edt_CQ13.setText(CQ13.toString());

                        edt_CQ14.setText(CQ14.toString());

                        edt_CQ15.setText(CQ15.toString());

                        edt_CQ16.setText(CQ16.toString());

                        edt_CQ17.setText(CQ17.toString());
                        edt_CQ18.setText(CQ18.toString());

                        sp_CQ19.setText(CQ19_SP[CQ19]);

                        edt_CQ20.setText(CQ20.toString());

                        if(CQ21==1){
                            CQ21_1.setChecked(true);
                        }
                        if(CQ21==2){
                            CQ21_2.setChecked(true);
                        }
                        if(CQ22==1){
                            CQ22_1.setChecked(true);
                        }
                        if(CQ22==2){
                            CQ22_2.setChecked(true);
                        }
                        if(CQ23==1){
                            CQ23_1.setChecked(true);
                        }
                        if(CQ23==2){
                            CQ23_2.setChecked(true);
                        }
                        if(CQ24==1){
                            CQ24_1.setChecked(true);
                        }
                        if(CQ24==2){
                            CQ24_2.setChecked(true);
                        }
                        if(CQ25==1){
                            CQ25_1.setChecked(true);
                        }
                        if(CQ25==2){
                            CQ25_2.setChecked(true);
                        }

                        edt_CQ26.setText(CQ26.toString());
                        if(CQ27==1){
                            CQ27_1.setChecked(true);
                        }
                        if(CQ27==2){
                            CQ27_2.setChecked(true);
                        }

                        edt_CQ28.setText(CQ28.toString());

                        edt_CQ29.setText(CQ29.toString());
                        edt_CQ30.setText(CQ30.toString());

                        edt_CQ31.setText(CQ31.toString());

                        edt_CQ32.setText(CQ32.toString());

                        edt_CQ33.setText(CQ33.toString());

                        edt_CQ34.setText(CQ34.toString());

                        // CQ35 has three buttons, so codes 1, 2 and 3 are all mapped, matching the
                        // three choices QuestionData can send back.
                        if(CQ35==1){
                            CQ35_1.setChecked(true);
                        }
                        if(CQ35==2){
                            CQ35_2.setChecked(true);
                        }
                        if(CQ35==3){
                            CQ35_3.setChecked(true);
                        }
                        edt_CQ36.setText(CQ36.toString());

                        edt_CQ37.setText(CQ37.toString());
                        edt_CQ38.setText(CQ38.toString());

                        edt_CQ39.setText(CQ39.toString());

                        if(CQ40==1){
                            CQ40_1.setChecked(true);
                        }
                        if(CQ40==2){
                            CQ40_2.setChecked(true);
                        }
                        if(CQ41==1){
                            CQ41_1.setChecked(true);
                        }
                        if(CQ41==2){
                            CQ41_2.setChecked(true);
                        }



                        edt_CQ42.setText(CQ42.toString());
                        edt_CQ43.setText(CQ43.toString());
                        edt_CQ44.setText(CQ44.toString());
                        edt_CQ45.setText(CQ45.toString());
                        edt_CQ46.setText(CQ46.toString());

                        edt_CQ47.setText(CQ47.toString());

                        edt_CQ48.setText(CQ48.toString());

                        edt_CQ55.setText(CQ55.toString());


                        JSONArray jsonArray = null;
                        // A missing SiteInspectionRoadWidthList key throws and skips the grid.
                        // Each entry adds one value to each of the three lists at the same index,
                        // keeping them parallel. The values are added to whatever the lists
                        // already hold, and they start empty because the loader runs once per
                        // onCreate.
                        jsonArray = obj.getJSONArray("SiteInspectionRoadWidthList");
                        System.out.println("jsonArray length=>"+jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject c = jsonArray.getJSONObject(i);
                            corner1.add(c.get("Corner1"));
                            corner2.add(c.get("Corner2"));
                            nameRoad.add(c.get("RoadName"));
                            System.out.println(strval+corner1.get(i).toString());
                            System.out.println(strval+corner2.get(i).toString());
                            System.out.println(strval+nameRoad.get(i).toString());
                        }

                        // Draws the loaded entries and also binds the CQ12 picker to the road
                        // names. In the other variant it is not called here, so CQ12 has no picker
                        // until the first Add.
                        gridCreation();

                    }
                    // Second variant: only the five checkboxes are shown and filled. getBoolean
                    // throws if any of CQ50 to CQ54 is missing or not a boolean, and the catch
                    // then leaves the remaining boxes unchanged.
                    if(CQ49 == 2) {

                        scrollView1.setVisibility(View.GONE);
                        scrollView2.setVisibility(View.VISIBLE);

                        Boolean CQ50 = obj.getBoolean("CQ50");
                        Boolean CQ51 = obj.getBoolean("CQ51");
                        Boolean CQ52 = obj.getBoolean("CQ52");
                        Boolean CQ53 = obj.getBoolean("CQ53");
                        Boolean CQ54 = obj.getBoolean("CQ54");

                        chk_50.setChecked(CQ50);
                        chk_51.setChecked(CQ51);
                        chk_52.setChecked(CQ52);
                        chk_53.setChecked(CQ53);
                        chk_54.setChecked(CQ54);

                    }


                } catch (Exception e) {
                    // Any parse or lookup failure above ends up here and is only printed, so a
                    // partly filled form gives no message to the user.
                    System.out.println("Exception=="+e.toString());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would find
        // nothing.
        setContentView(R.layout.cmda_inspection_form_static);

        // Installs CustomExceptionHandler as the default handler for uncaught exceptions on every
        // thread of the process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        // Proposal to load and save. It defaults to 0 when the intent has no "Proposalid" extra,
        // and that 0 then goes into both the load URL and the save body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        txt_AplicantName = (TextView) findViewById(R.id.AplicantName);
        txt_FileNo = (TextView) findViewById(R.id.FileNo);
        txt_SiteAdd = (TextView) findViewById(R.id.SiteAddress);
        txt_ProposalDetail = (TextView) findViewById(R.id.ProposalDetails);
        txt_InspectionDate = (EditText)findViewById(R.id.InspectionDate);


        // Binds each question widget to its field. The field names differ from the IDs only by
        // prefix, so sp_CQ1 is the view with ID CQ1. Every later method assumes these are bound,
        // so none of them may run before onCreate reaches this point.
        sp_CQ1 = (EditText) findViewById(R.id.CQ1);
        edt_CQ2 = (EditText) findViewById(R.id.CQ2);
        sp_CQ3 = (EditText) findViewById(R.id.CQ3);
        edt_CQ4 = (EditText) findViewById(R.id.CQ4);

        rdG_CQ5=(RadioGroup)findViewById(R.id.CQ5);
        CQ5_1=(RadioButton)findViewById(R.id.CQ5_1);
        CQ5_2=(RadioButton)findViewById(R.id.CQ5_2);

        CQ6=(RadioGroup)findViewById(R.id.CQ6);
        CQ6_1=(RadioButton)findViewById(R.id.CQ6_1);
        CQ6_2=(RadioButton)findViewById(R.id.CQ6_2);

        CQ7=(RadioGroup)findViewById(R.id.CQ7);
        CQ7_1=(RadioButton)findViewById(R.id.CQ7_1);
        CQ7_2=(RadioButton)findViewById(R.id.CQ7_2);


        edt_CQ8 = (EditText) findViewById(R.id.CQ8);
        sp_CQ9 = (EditText) findViewById(R.id.CQ9);
        sp_CQ10 = (EditText) findViewById(R.id.CQ10);
        edt_CQ11 = (EditText) findViewById(R.id.CQ11);
        edt_CQ12 = (EditText) findViewById(R.id.CQ12);
        edt_CQ13 = (EditText) findViewById(R.id.CQ13);
        edt_CQ14 = (EditText) findViewById(R.id.CQ14);
        edt_CQ15 = (EditText) findViewById(R.id.CQ15);
        edt_CQ16 = (EditText) findViewById(R.id.CQ16);
        edt_CQ17 = (EditText) findViewById(R.id.CQ17);
        edt_CQ18 = (EditText) findViewById(R.id.CQ18);
        sp_CQ19 = (EditText) findViewById(R.id.CQ19);
        edt_CQ20 = (EditText) findViewById(R.id.CQ20);

        CQ21 = (RadioGroup) findViewById(R.id.CQ21);
        CQ21_1 = (RadioButton) findViewById(R.id.CQ21_1);
        CQ21_2 = (RadioButton) findViewById(R.id.CQ21_2);

        CQ22 = (RadioGroup) findViewById(R.id.CQ22);
        CQ22_1 = (RadioButton) findViewById(R.id.CQ22_1);
        CQ22_2 = (RadioButton) findViewById(R.id.CQ22_2);


        CQ23 = (RadioGroup) findViewById(R.id.CQ23);
        CQ23_1 = (RadioButton) findViewById(R.id.CQ23_1);
        CQ23_2 = (RadioButton) findViewById(R.id.CQ23_2);


        CQ24 = (RadioGroup) findViewById(R.id.CQ24);
        CQ24_1 = (RadioButton) findViewById(R.id.CQ24_1);
        CQ24_2 = (RadioButton) findViewById(R.id.CQ24_2);

        CQ25 = (RadioGroup) findViewById(R.id.CQ25);
        CQ25_1 = (RadioButton) findViewById(R.id.CQ25_1);
        CQ25_2 = (RadioButton) findViewById(R.id.CQ25_2);

        edt_CQ26 = (EditText) findViewById(R.id.CQ26);

        CQ27 = (RadioGroup) findViewById(R.id.CQ27);
        CQ27_1 = (RadioButton) findViewById(R.id.CQ27_1);
        CQ27_2 = (RadioButton) findViewById(R.id.CQ27_2);

        edt_CQ28 = (EditText) findViewById(R.id.CQ28);


        edt_CQ29 = (EditText) findViewById(R.id.CQ29);
        edt_CQ30 = (EditText) findViewById(R.id.CQ30);


        edt_CQ31 = (EditText) findViewById(R.id.CQ31);


        edt_CQ32 = (EditText) findViewById(R.id.CQ32);


        edt_CQ33 = (EditText) findViewById(R.id.CQ33);


        edt_CQ34 = (EditText) findViewById(R.id.CQ34);


        CQ35 = (RadioGroup) findViewById(R.id.CQ35);
        CQ35_1 = (RadioButton) findViewById(R.id.CQ35_1);
        CQ35_2 = (RadioButton) findViewById(R.id.CQ35_2);
        CQ35_3 = (RadioButton) findViewById(R.id.CQ35_3);


        edt_CQ36 = (EditText) findViewById(R.id.CQ36);
        edt_CQ37 = (EditText) findViewById(R.id.CQ37);
        edt_CQ38 = (EditText) findViewById(R.id.CQ38);
        edt_CQ39 = (EditText) findViewById(R.id.CQ39);


        CQ40 = (RadioGroup) findViewById(R.id.CQ40);
        CQ40_1 = (RadioButton) findViewById(R.id.CQ40_1);
        CQ40_2 = (RadioButton) findViewById(R.id.CQ40_2);

        CQ41 = (RadioGroup) findViewById(R.id.CQ41);
        CQ41_1 = (RadioButton) findViewById(R.id.CQ41_1);
        CQ41_2 = (RadioButton) findViewById(R.id.CQ41_2);



        edt_CQ42 = (EditText) findViewById(R.id.CQ42);
        edt_CQ43 = (EditText) findViewById(R.id.CQ43);
        edt_CQ44 = (EditText) findViewById(R.id.CQ44);
        edt_CQ45 = (EditText) findViewById(R.id.CQ45);
        edt_CQ46 = (EditText) findViewById(R.id.CQ46);
        edt_CQ47 = (EditText) findViewById(R.id.CQ47);
        edt_CQ48 = (EditText) findViewById(R.id.CQ48);
        edt_CQ55 = (EditText) findViewById(R.id.CQ55);

        // radioGroup holds the CQ49 choice: radioButton_1 is variant 1 (scrollView1) and
        // radioButton_2 is variant 2 (scrollView2).
        radioGroup= (RadioGroup) findViewById(R.id.radioGroup);
        radioButton_1 =(RadioButton)findViewById(R.id.radioButton_1);
        radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);

        chk_50 = (CheckBox) findViewById(R.id.chk_50);
        chk_51 = (CheckBox) findViewById(R.id.chk_51);
        chk_52 =  (CheckBox) findViewById(R.id.chk_52);
        chk_53 =  (CheckBox) findViewById(R.id.chk_53);
        chk_54 =  (CheckBox) findViewById(R.id.chk_54);

        scrollView1=(ScrollView)findViewById(R.id.scrollView1);
        scrollView2=(ScrollView)findViewById(R.id.scrollView2);

        main = (TableLayout) findViewById(R.id.main);
        btn_save=(Button)findViewById(R.id.btn_save);

        Add=(Button)findViewById(R.id.Add);

        row_CQ26 = (TableRow)findViewById(R.id.row_CQ26);
        row_CQ28 = (TableRow)findViewById(R.id.row_CQ28);



        row_2 = (TableRow)findViewById(R.id.row_2);
        row_3 = (TableRow)findViewById(R.id.row_3);
        row_4 = (TableRow)findViewById(R.id.row_4);
        row_5 = (TableRow)findViewById(R.id.row_5);
        row_6 = (TableRow)findViewById(R.id.row_6);
        row_7 = (TableRow)findViewById(R.id.row_7);
        row_8 = (TableRow)findViewById(R.id.row_8);
        row_36 = (TableRow)findViewById(R.id.row_36);
        row_37 = (TableRow)findViewById(R.id.row_37);
        row_38 = (TableRow)findViewById(R.id.row_38);
        row_39 = (TableRow)findViewById(R.id.row_39);
        row_40 = (TableRow)findViewById(R.id.row_40);
        row_41 = (TableRow)findViewById(R.id.row_41);
        row_title = (TableRow)findViewById(R.id.row_title);
        row_line = (TableRow)findViewById(R.id.row_line);
        towerdeails=(TableRow)findViewById(R.id.towerdeails);
        crz_1=(TableRow)findViewById(R.id.crz_1);
        crz_2=(TableRow)findViewById(R.id.crz_2);
        crz_3=(TableRow)findViewById(R.id.crz_3);
        remarks_onroad=(TableRow)findViewById(R.id.remarks_onroad);
        remarks_oncrz=(TableRow)findViewById(R.id.remarks_oncrz);

        // These six rows start hidden and no code in this class makes them visible again.
        towerdeails.setVisibility(View.GONE);
        crz_1.setVisibility(View.GONE);
        crz_2.setVisibility(View.GONE);
        crz_3.setVisibility(View.GONE);
        remarks_onroad.setVisibility(View.GONE);
        remarks_oncrz.setVisibility(View.GONE);

        // The flag comes from the private "SiteVisitFlagPrefs" store and decides editing rights: 1
        // keeps the save and add buttons and the inputs active, and any other value, including a
        // missing key (0), turns the screen read-only.
        SharedPreferences sharedpreferences=getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = sharedpreferences.getInt("SiteVisitFlag", 0);

        if(SiteVisitFlagval == 1){
            btn_save.setVisibility(View.VISIBLE);
            Add.setVisibility(View.VISIBLE);

        }else{

            // Read-only mode hides both buttons and switches off input. The CQ49 buttons and the
            // CQ5 to CQ7 buttons are made unclickable while the rest are disabled. The grid's
            // delete and edit icons and the CQ12 picker get no such change.
            btn_save.setVisibility(View.GONE);
            Add.setVisibility(View.GONE);
            radioButton_1.setClickable(false);
            radioButton_2.setClickable(false);
            txt_InspectionDate.setEnabled(false);
            sp_CQ1.setEnabled(false);
            edt_CQ2.setEnabled(false);
            sp_CQ3.setEnabled(false);
            edt_CQ4.setEnabled(false);
            CQ5_1.setClickable(false);
            CQ5_2.setClickable(false);
            CQ6_1.setClickable(false);
            CQ6_2.setClickable(false);
            CQ7_1.setClickable(false);
            CQ7_2.setClickable(false);
            edt_CQ8.setEnabled(false);
            sp_CQ9.setEnabled(false);
            sp_CQ10.setEnabled(false);
            edt_CQ11.setEnabled(false);
            edt_CQ12.setEnabled(false);
            edt_CQ13.setEnabled(false);
            edt_CQ14.setEnabled(false);
            edt_CQ15.setEnabled(false);
            edt_CQ16.setEnabled(false);
            edt_CQ17.setEnabled(false);
            edt_CQ18.setEnabled(false);
            sp_CQ19.setEnabled(false);
            edt_CQ20.setEnabled(false);
            CQ21_1.setEnabled(false);
            CQ21_2.setEnabled(false);
            CQ22_1.setEnabled(false);
            CQ22_2.setEnabled(false);
            CQ23_1.setEnabled(false);
            CQ23_2.setEnabled(false);
            CQ24_1.setEnabled(false);
            CQ24_2.setEnabled(false);
            CQ25_1.setEnabled(false);
            CQ25_2.setEnabled(false);
            edt_CQ26.setEnabled(false);
            CQ27_1.setEnabled(false);
            CQ27_2.setEnabled(false);
            edt_CQ28.setEnabled(false);
            edt_CQ29.setEnabled(false);
            edt_CQ30.setEnabled(false);
            edt_CQ31.setEnabled(false);
            edt_CQ32.setEnabled(false);
            edt_CQ33.setEnabled(false);
            edt_CQ34.setEnabled(false);
            CQ35_1.setEnabled(false);
            CQ35_2.setEnabled(false);
            CQ35_3.setEnabled(false);
            edt_CQ36.setEnabled(false);
            edt_CQ37.setEnabled(false);
            edt_CQ38.setEnabled(false);
            edt_CQ39.setEnabled(false);
            CQ40_1.setEnabled(false);
            CQ40_2.setEnabled(false);
            CQ41_1.setEnabled(false);
            CQ41_2.setEnabled(false);
            edt_CQ42.setEnabled(false);
            edt_CQ43.setEnabled(false);
            edt_CQ44.setEnabled(false);
            edt_CQ45.setEnabled(false);
            edt_CQ46.setEnabled(false);
            edt_CQ47.setEnabled(false);
            edt_CQ48.setEnabled(false);
            edt_CQ55.setEnabled(false);
            chk_50.setEnabled(false);
            chk_51.setEnabled(false);
            chk_52.setEnabled(false);
            chk_53.setEnabled(false);
            chk_54.setEnabled(false);

        }

        // Only the visible variant changes here; answers in the hidden variant keep their values,
        // and QuestionData decides from the checked button which ones to send.
        radioButton_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                scrollView1.setVisibility(View.VISIBLE);
                scrollView2.setVisibility(View.GONE);

            }
        });


        radioButton_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                scrollView1.setVisibility(View.GONE);
                scrollView2.setVisibility(View.VISIBLE);

            }
        });


        // Open calendar

        txt_InspectionDate.setFocusable(false);
        // Focus is turned off just above so that a tap reaches this listener instead of raising
        // the keyboard. The picker opens on the current date, and mDateSetListener writes the
        // chosen date back into the field.
        txt_InspectionDate.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected "+mDay);
                mDateSetListener eTTDate=new mDateSetListener();
                DatePickerDialog dialog=new DatePickerDialog(InspectionFormActivity_static.this,eTTDate, mYear,mMonth, mDay);
                dialog.show();
            }
        });

        // Starts the load. onPostExecute runs on the main thread only after onCreate returns, so
        // the listeners attached below are in place before the form is filled.
        JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData=new JsonAsyncGetCMDASiteVisitData();
        jaJsonAsyncGetCMDASiteVisitData.execute();

        // call spinner


        sp_CQ1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The third argument names the field customSpinner must update; it has to match
                // one of the strings tested there exactly, ignoring case, or the pick changes only
                // the label.
                customSpinner(CQ1_SP,sp_CQ1,"CQ1_val");
            }
        });
        sp_CQ3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customSpinner(CQ3_SP,sp_CQ3,"CQ3_val");
            }
        });
        sp_CQ9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customSpinner(CQ9_SP,sp_CQ9,"CQ9_val");
            }
        });
        sp_CQ10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customSpinner(CQ10_SP,sp_CQ10,"CQ10_val");
            }
        });
        sp_CQ19.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customSpinner(CQ19_SP,sp_CQ19,"CQ19_val");
            }
        });


        // These clicks mirror the rule the loader applies to CQ25: the first button shows row_CQ26
        // and the second hides it. CQ27_1 and CQ27_2 do the same for row_CQ28.
        CQ25_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_CQ26.setVisibility(View.VISIBLE);
            }
        });

        CQ25_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_CQ26.setVisibility(View.GONE);
            }
        });

        CQ27_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_CQ28.setVisibility(View.VISIBLE);
            }
        });

        CQ27_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_CQ28.setVisibility(View.GONE);
            }
        });


        // Only CQ35_1 shows row_36 to row_41; CQ35_2 and CQ35_3 both hide them, the same rule the
        // loader uses.
        CQ35_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_36.setVisibility(View.VISIBLE);
                row_37.setVisibility(View.VISIBLE);
                row_38.setVisibility(View.VISIBLE);
                row_39.setVisibility(View.VISIBLE);
                row_40.setVisibility(View.VISIBLE);
                row_41.setVisibility(View.VISIBLE);
            }
        });

        CQ35_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                row_36.setVisibility(View.GONE);
                row_37.setVisibility(View.GONE);
                row_38.setVisibility(View.GONE);
                row_39.setVisibility(View.GONE);
                row_40.setVisibility(View.GONE);
                row_41.setVisibility(View.GONE);
            }
        });


        CQ35_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                row_36.setVisibility(View.GONE);
                row_37.setVisibility(View.GONE);
                row_38.setVisibility(View.GONE);
                row_39.setVisibility(View.GONE);
                row_40.setVisibility(View.GONE);
                row_41.setVisibility(View.GONE);
            }
        });

        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                QuestionData();
            }
        });


        Add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 tells openDialog to append a new entry rather than replace an existing one.
                openDialog(-1);

            }
        });


    }
    /********************************** End Of onCreate() ***************************************************************************/
    //************************************ Insert Data ***************************************************************
    public void QuestionData() {

        // Text answers are read fresh from their fields at save time. The five picker codes are
        // not read here; they already sit in their int fields from the loader or customSpinner.
        // CQ12_val comes from its text because CQ12 picks store only text.
        CQ2_val=edt_CQ2.getText().toString();
        CQ4_val=edt_CQ4.getText().toString();

        // A radio pair becomes "1" for the first button, "2" for the second, and "" when neither
        // is checked, the same codes the loader maps back.
        if(CQ5_1.isChecked()){
            CQ5_val="1";
        }else if (CQ5_2.isChecked()){
            CQ5_val="2";
        }else{
            CQ5_val="";
        }
        if(CQ6_1.isChecked()){
            CQ6_val="1";
        }else if (CQ6_2.isChecked()){
            CQ6_val="2";
        }else{
            CQ6_val="";
        }
        if(CQ7_1.isChecked()){
            CQ7_val="1";
        }else if (CQ7_2.isChecked()){
            CQ7_val="2";
        }else{
            CQ7_val="";
        }


        CQ8_val=edt_CQ8.getText().toString();
        CQ11_val=edt_CQ11.getText().toString();
        CQ12_val=edt_CQ12.getText().toString();
        CQ13_val=edt_CQ13.getText().toString();
        CQ14_val=edt_CQ14.getText().toString();
        CQ15_val=edt_CQ15.getText().toString();
        CQ16_val=edt_CQ16.getText().toString();
        CQ17_val=edt_CQ17.getText().toString();
        CQ18_val=edt_CQ18.getText().toString();
        CQ20_val=edt_CQ20.getText().toString();

        if(CQ21_1.isChecked()){
            CQ21_val="1";
        }else if (CQ21_2.isChecked()){
            CQ21_val="2";
        }else{
            CQ21_val="";
        }

        if(CQ22_1.isChecked()){
            CQ22_val="1";
        }else if (CQ22_2.isChecked()){
            CQ22_val="2";
        }else{
            CQ22_val="";
        }


        if(CQ23_1.isChecked()){
            CQ23_val="1";
        }else if (CQ23_2.isChecked()){
            CQ23_val="2";
        }else{
            CQ23_val="";
        }

        if(CQ24_1.isChecked()){
            CQ24_val="1";
        }else if (CQ24_2.isChecked()){
            CQ24_val="2";
        }else{
            CQ24_val="";
        }
        if(CQ25_1.isChecked()){
            CQ25_val="1";
        }else if (CQ25_2.isChecked()){
            CQ25_val="2";
        }else{
            CQ25_val="";

        }

        CQ26_val=edt_CQ26.getText().toString();
        if(CQ27_1.isChecked()){
            CQ27_val="1";
        }else if (CQ27_2.isChecked()){
            CQ27_val="2";
        }else{
            CQ27_val="";
        }

        CQ28_val=edt_CQ28.getText().toString();
        CQ29_val=edt_CQ29.getText().toString();
        CQ30_val=edt_CQ30.getText().toString();
        CQ31_val=edt_CQ31.getText().toString();
        CQ32_val=edt_CQ32.getText().toString();


        CQ33_val=edt_CQ33.getText().toString();
        CQ34_val=edt_CQ34.getText().toString();

        if(CQ35_1.isChecked()){
            CQ35_val="1";
        }else if (CQ35_2.isChecked()){
            CQ35_val="2";
        }else if (CQ35_3.isChecked()){
            CQ35_val="3";
        }else{
            CQ35_val="";
        }
        CQ36_val=edt_CQ36.getText().toString();
        CQ37_val=edt_CQ37.getText().toString();
        CQ38_val=edt_CQ38.getText().toString();
        CQ39_val=edt_CQ39.getText().toString();
        if(CQ40_1.isChecked()){
            CQ40_val="1";
        }else if (CQ40_2.isChecked()){
            CQ40_val="2";
        }else{
            CQ40_val="";
        }
        if(CQ41_1.isChecked()){
            CQ41_val="1";
        }else if (CQ41_2.isChecked()){
            CQ41_val="2";
        }else{
            CQ41_val="";
        }
        CQ42_val=edt_CQ42.getText().toString();
        CQ43_val=edt_CQ43.getText().toString();
        CQ44_val=edt_CQ44.getText().toString();
        CQ45_val=edt_CQ45.getText().toString();
        CQ46_val=edt_CQ46.getText().toString();
        CQ47_val=edt_CQ47.getText().toString();
        CQ48_val=edt_CQ48.getText().toString();
        CQ55_val=edt_CQ55.getText().toString();

        // "1" sends the full questionnaire, and "2" or "" both send the checkbox variant, because
        // the branch below tests only for "1".
        if(radioButton_1.isChecked()){
            CQ49_val="1";
        }else if(radioButton_2.isChecked()){
            CQ49_val="2";
        }else{
            CQ49_val="";
        }


        CQ50_val=chk_50.isChecked();
        CQ51_val=chk_51.isChecked();
        CQ52_val=chk_52.isChecked();
        CQ53_val=chk_53.isChecked();
        CQ54_val=chk_54.isChecked();


        try {

            JSONArray jsonArray = new JSONArray();

            // Builds one JSON object per road entry from the three parallel lists at the same
            // index. With two entries it yields an array of two objects, each holding Corner1,
            // Corner2 and RoadName.
            int tableCount=corner1.size();

            for( int i = 0; i < tableCount ; i++ ) {

                JSONObject jObj = new JSONObject();
                jObj.put("Corner1", (corner1.get(i)));
                jObj.put("Corner2", (corner2.get(i)));
                jObj.put("RoadName", (nameRoad.get(i)));

                jsonArray.put(jObj);

            }

            // A new object replaces the old one on each call, so SaveInspectionTask always posts
            // the latest answers.
            obj = new JSONObject();

            obj.put("CQ49",  CQ49_val);
            obj.put("SiteInspectionDate",  txt_InspectionDate.getText().toString());
            obj.put("FlowID",  FlowID);
            obj.put("ProposalID",  proposalid);
            obj.put("VisitBy",  VisitBy);
            obj.put("VisitByPostID",  VisitByPostID);
            obj.put("SiteVisitID",  SiteVisitID);

            // Variant 1 sends every questionnaire answer and the road list, and forces the five
            // checkbox flags to false whatever their boxes show.
            if(CQ49_val.equalsIgnoreCase("1")){
                obj.put("CQ1",  CQ1_val);
                obj.put("CQ2",  CQ2_val);
                obj.put("CQ3",  CQ3_val);
                obj.put("CQ4",  CQ4_val);
                obj.put("CQ5",  CQ5_val);
                obj.put("CQ6",  CQ6_val);
                obj.put("CQ7",  CQ7_val);
                obj.put("CQ8",  CQ8_val);
                obj.put("CQ9",  CQ9_val);
                obj.put("CQ10",  CQ10_val);
                obj.put("CQ11",  CQ11_val);
                obj.put("CQ12",  CQ12_val);
                obj.put("CQ13",  CQ13_val);
                obj.put("CQ14",  CQ14_val);
                obj.put("CQ15",  CQ15_val);
                obj.put("CQ16",  CQ16_val);
                obj.put("CQ17",  CQ17_val);
                obj.put("CQ18",  CQ18_val);
                System.out.println("CQ19_val in saving===>"+CQ19_val);
                obj.put("CQ19",  CQ19_val);

                obj.put("CQ20",  CQ20_val);
                obj.put("CQ21",  CQ21_val);
                obj.put("CQ22",  CQ22_val);
                obj.put("CQ23",  CQ23_val);
                obj.put("CQ24",  CQ24_val);
                obj.put("CQ25",  CQ25_val);
                obj.put("CQ26",  CQ26_val);
                obj.put("CQ27",  CQ27_val);
                obj.put("CQ28",  CQ28_val);
                obj.put("CQ29",  CQ29_val);
                obj.put("CQ30",  CQ30_val);
                obj.put("CQ31",  CQ31_val);
                obj.put("CQ32",  CQ32_val);
                obj.put("CQ33",  CQ33_val);
                obj.put("CQ34",  CQ34_val);
                obj.put("CQ35",  CQ35_val);
                obj.put("CQ36",  CQ36_val);
                obj.put("CQ37",  CQ37_val);
                obj.put("CQ38",  CQ38_val);
                obj.put("CQ39",  CQ39_val);
                obj.put("CQ40",  CQ40_val);
                obj.put("CQ41",  CQ41_val);
                obj.put("CQ42",  CQ42_val);
                obj.put("CQ43",  CQ43_val);
                obj.put("CQ44",  CQ44_val);
                obj.put("CQ45",  CQ45_val);
                obj.put("CQ46",  CQ46_val);
                obj.put("CQ47",  CQ47_val);
                obj.put("CQ48",  CQ48_val);
                obj.put("CQ55",  CQ55_val);
                obj.put("CQ50",  false);
                obj.put("CQ51",  false);
                obj.put("CQ52",  false);
                obj.put("CQ53",  false);
                obj.put("CQ54",  false);

                obj.put("SiteInspectionRoadWidthList",  jsonArray);

            }else{

                // Any other CQ49 value blanks every questionnaire answer and sends the checkbox
                // states instead. The road list goes as an empty string rather than an empty
                // array.
                obj.put("CQ1",  "");
                obj.put("CQ2",  "");
                obj.put("CQ3",  "");
                obj.put("CQ4",  "");
                obj.put("CQ5",  "");
                obj.put("CQ6",  "");
                obj.put("CQ7",  "");
                obj.put("CQ8",  "");
                obj.put("CQ9",  "");
                obj.put("CQ10",  "");
                obj.put("CQ11",  "");
                obj.put("CQ12",  "");
                obj.put("CQ13",  "");
                obj.put("CQ14",  "");
                obj.put("CQ15",  "");
                obj.put("CQ16",  "");
                obj.put("CQ17",  "");
                obj.put("CQ18",  "");
                obj.put("CQ19",  "");

                obj.put("CQ20",  "");
                obj.put("CQ21",  "");
                obj.put("CQ22",  "");
                obj.put("CQ23",  "");
                obj.put("CQ24",  "");
                obj.put("CQ25",  "");
                obj.put("CQ26",  "");
                obj.put("CQ27",  "");
                obj.put("CQ28",  "");
                obj.put("CQ29",  "");
                obj.put("CQ30",  "");
                obj.put("CQ31",  "");
                obj.put("CQ32",  "");
                obj.put("CQ33",  "");
                obj.put("CQ34",  "");
                obj.put("CQ35",  "");
                obj.put("CQ36",  "");
                obj.put("CQ37",  "");
                obj.put("CQ38",  "");
                obj.put("CQ39",  "");
                obj.put("CQ40",  "");
                obj.put("CQ41",  "");
                obj.put("CQ42",  "");
                obj.put("CQ43",  "");
                obj.put("CQ44",  "");
                obj.put("CQ45",  "");
                obj.put("CQ46",  "");
                obj.put("CQ47",  "");
                obj.put("CQ48",  "");
                obj.put("CQ55",  "");
                obj.put("CQ50",  CQ50_val);
                obj.put("CQ51",  CQ51_val);
                obj.put("CQ52",  CQ52_val);
                obj.put("CQ53",  CQ53_val);
                obj.put("CQ54",  CQ54_val);
                obj.put("SiteInspectionRoadWidthList",  "");

            }


            // obj is fully built before this check, but nothing is sent while the date field is
            // empty; a toast asks for the date and the user must press save again.
            if(txt_InspectionDate.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(InspectionFormActivity_static.this, "Please select Inspection Date", Toast.LENGTH_LONG).show();
            }else {

                SaveInspectionTask jaSaveInspectionTask = new SaveInspectionTask();
                jaSaveInspectionTask.execute();
            }
        }catch (Exception e) {}

    }
    //************************************ Dialog for adding or editing a road corner entry ***************************************************************

    private void openDialog(final int i) {


        // i is -1 to add a new entry and otherwise the index of the entry to replace. The dialog
        // starts empty in both modes; the edit icon in gridCreation fills it after this method
        // returns.
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.post_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        // The shared fields are pointed at this dialog's inputs. The OK handler and the edit icon
        // read and write them, so an older dialog's inputs are no longer reachable through them.
        edt_corner1=(EditText)promptsView.findViewById(R.id.edt_corner1);
        edt_corner2=(EditText)promptsView.findViewById(R.id.edt_corner2);
        edt_roadName=(EditText)promptsView.findViewById(R.id.edt_RoadName);

        // Both corner fields accept only short decimal numbers; DecimalDigitsInputFilter shows the
        // exact limits with (7,2).
        edt_corner1.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(7,2)});
        edt_corner2.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(7,2)});


        edt_corner1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The filter lets a lone "." through, so a value typed as ".5" would start with a
                // dot. This watcher blanks the field as soon as its text begins with ".", forcing
                // a digit first.
                if(edt_corner1.getText().toString().startsWith(".")){
                    edt_corner1.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_corner2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(edt_corner2.getText().toString().startsWith(".")){
                    edt_corner2.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // set dialog buttons
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        String cor1=edt_corner1.getText().toString();
                        String cor2=edt_corner2.getText().toString();
                        String roadName = edt_roadName.getText().toString();

                        // Empty inputs are stored as empty strings without any check. The set
                        // calls assume i is still a valid index, which holds because the edit icon
                        // passes the row index of the grid just drawn.
                        if(i == -1){
                            corner1.add(cor1);
                            corner2.add(cor2);
                            nameRoad.add(roadName);
                        }else{
                            corner1.set(i,cor1);
                            corner2.set(i,cor2);
                            nameRoad.set(i,roadName);
                        }

                        // Redraws the grid and rebuilds the CQ12 road-name choices so both match
                        // the changed lists.
                        gridCreation();
                    }
                })
                .setTitle("Add Corner")
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    // Cancel leaves the three lists untouched, so the grid stays as it was.
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }




    //***************************** ArrayList as Grid ********************************

    public void gridCreation(){

        // Clears the table first so that each call draws the header and every entry exactly once,
        // whatever was drawn before.
        main.removeAllViews();

        // Header row: labels for serial number, the two corners and the road name, separated by
        // 1-pixel white bars that act as column rules.
        TableRow trow_h = new TableRow(this);
        TableLayout.LayoutParams tableRowParams1=new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

        int leftMargin=5;
        int topMargin=5;
        int rightMargin=5;
        int bottomMargin=2;
        tableRowParams1.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

        trow_h.setLayoutParams(tableRowParams1);

        trow_h.setPadding(5, 5, 5, 5);// left,top,right,below

        trow_h.setBackgroundColor(getResources().getColor(R.color.silver));

        TextView tv_h=new TextView(this);
        tv_h.setText("SN.");
        tv_h.setGravity(Gravity.LEFT);
        tv_h.setWidth(80);
        tv_h.setTypeface(null, Typeface.BOLD);


        View v=new View(this);
        v.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(Color.parseColor("#ffffff"));



        TextView tv1_h=new TextView(this);
        tv1_h.setText("Corner 1");
        tv1_h.setWidth(120);
        tv1_h.setGravity(Gravity.CENTER);
        tv1_h.setTypeface(null, Typeface.BOLD);

        View v1=new View(this);
        v1.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
        v1.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView tv2_h=new TextView(this);
        tv2_h.setText("Corner 2");
        tv2_h.setWidth(120);
        tv2_h.setGravity(Gravity.CENTER);
        tv2_h.setTypeface(null, Typeface.BOLD);

        View v2=new View(this);
        v2.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
        v2.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView tv3_h=new TextView(this);
        tv3_h.setText("Road Name");
        tv3_h.setWidth(220);
        tv3_h.setGravity(Gravity.CENTER);
        tv3_h.setTypeface(null, Typeface.BOLD);


        trow_h.addView(tv_h);
        trow_h.addView(v);
        trow_h.addView(tv1_h);
        trow_h.addView(v1);
        trow_h.addView(tv2_h);
        trow_h.addView(v2);
        trow_h.addView(tv3_h);

        main.addView(trow_h);

        TableLayout.LayoutParams tableRowParams=new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

        tableRowParams.setMargins(5, 1, 5, 5);

        // One row per entry in the three lists, showing the 1-based serial number, both corners
        // and the road name, then a delete icon and an edit icon.
        for(int i=0;i<corner1.size();i++){
            System.out.println("drawing =>"+i);
            TableRow trow = new TableRow(this);

            trow.setLayoutParams(tableRowParams);

            trow.setPadding(5, 1, 5, 1);// left,top,right,below

            // Background colours alternate by index: rows 0, 2, 4 use R.color.even and rows 1, 3,
            // 5 use R.color.odd.
            if(i%2==0) {
                trow.setBackgroundColor(getResources().getColor(R.color.even));
            }else {
                trow.setBackgroundColor(getResources().getColor(R.color.odd));
            }

            TextView tv=new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(13);
            tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT));


            View vl1=new View(this);
            vl1.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            vl1.setBackgroundColor(Color.parseColor("#ffffff"));


            TextView tv1=new TextView(this);
            tv1.setTextColor(Color.parseColor("#000000"));
            tv1.setGravity(Gravity.LEFT);
            tv1.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            tv1.setTextSize(13);


            View vl2=new View(this);
            vl2.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            vl2.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView tv2=new TextView(this);
            tv2.setTextColor(Color.parseColor("#000000"));
            tv2.setGravity(Gravity.LEFT);
            tv2.setWidth(150);
            tv2.setTextSize(13);


            View vl3=new View(this);
            vl3.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            vl3.setBackgroundColor(Color.parseColor("#ffffff"));

            TextView tv3=new TextView(this);
            tv3.setTextColor(Color.parseColor("#000000"));
            tv3.setWidth(150);
            tv3.setGravity(Gravity.LEFT);
            tv3.setTextSize(13);


            View vl4=new View(this);
            vl4.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            vl4.setBackgroundColor(Color.parseColor("#ffffff"));

            ImageView img=new ImageView(this);
            img.setMinimumWidth(10);
            img.setMaxHeight(10);
            img.setImageResource(R.drawable.delete_row);
            // The delete icon gets the row index as its view ID, but the click handler relies on
            // the captured j instead.
            img.setId(i);

            View vl5=new View(this);
            vl5.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
            vl5.setBackgroundColor(Color.parseColor("#ffffff"));

            ImageView img1=new ImageView(this);
            img1.setMinimumWidth(10);
            img1.setMaxHeight(10);
            img1.setImageResource(R.drawable.edit_row);

            tv.setText(String.valueOf(i+1));
            tv1.setText(corner1.get(i).toString());
            tv2.setText(corner2.get(i).toString());
            tv3.setText(nameRoad.get(i).toString());
            trow.addView(tv);
            trow.addView(vl1);
            trow.addView(tv1);
            trow.addView(vl2);
            trow.addView(tv2);
            trow.addView(vl3);
            trow.addView(tv3);
            trow.addView(vl4);
            trow.addView(img);
            trow.addView(vl5);
            trow.addView(img1);

            main.addView(trow);

            // j freezes this row's index for the two listeners. Since every add, edit or delete
            // redraws the grid, the captured index always matches the current list position.
            final int j=i;
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks before deleting; only the "Yes" button in confirmationAlert removes the
                    // entry.
                    confirmationAlert(j);
                }
            });
            img1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    // The three values are read before openDialog so that they can be written into
                    // the new dialog once it exists.
                    String cor_1 = corner1.get(j).toString();
                    String cor_2 = corner2.get(j).toString();
                    String road_name = nameRoad.get(j).toString();

                    openDialog(j);

                    // openDialog has already assigned the new dialog's fields to edt_corner1,
                    // edt_corner2 and edt_roadName, so these calls fill the dialog just shown. The
                    // decimal filter checks each stored value as it checks typed text.
                    edt_corner1.setText(cor_1);
                    edt_corner2.setText(cor_2);
                    edt_roadName.setText(road_name);

                }
            });

        }


        /************* sp for CQ12 *********************/

        String[] array = new String[nameRoad.size()];

        // Snapshot of the road names at the time of drawing. A new listener with a fresh copy is
        // attached on each redraw, so the CQ12 choices always follow the current list.
        for(int j = 0 ; j<nameRoad.size() ;j++){
            array[j] = nameRoad.get(j).toString();
        }

        edt_CQ12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // "CQ12_val" matches none of the keys customSpinner tests, so picking only sets
                // the text of edt_CQ12, which QuestionData then reads as CQ12_val.
                customSpinner(array,edt_CQ12,"CQ12_val");
            }
        });
    }



    //	**************************** Custom Spinner Call ******************************************************

    public int customSpinner(final String SpinnerVal[],final TextView v, final String val){
        // Shows the labels as a list dialog; the pick updates the view's text and the int field
        // named by val. Choosing index 0 writes "Select" into the view and sets that field to 0,
        // which is sent as no answer.
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);

        builderDialog.setItems(SpinnerVal,
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        v.setText(SpinnerVal[which]);
                        selectedval = which;
                        System.out.println("val==>"+val);
                        // For CQ1, the new code also decides the dependent rows right away: 1
                        // hides row_2 to row_8 with their title and line rows, and any other
                        // index, including 0, shows them.
                        if(val.equalsIgnoreCase("CQ1_val")){
                            CQ1_val  = selectedval;

                            if(CQ1_val == 1){
                                row_2.setVisibility(View.GONE);
                                row_3.setVisibility(View.GONE);
                                row_4.setVisibility(View.GONE);
                                row_5.setVisibility(View.GONE);
                                row_6.setVisibility(View.GONE);
                                row_7.setVisibility(View.GONE);
                                row_8.setVisibility(View.GONE);
                                row_title.setVisibility(View.GONE);
                                row_line.setVisibility(View.GONE);
                            }else{
                                row_2.setVisibility(View.VISIBLE);
                                row_3.setVisibility(View.VISIBLE);
                                row_4.setVisibility(View.VISIBLE);
                                row_5.setVisibility(View.VISIBLE);
                                row_6.setVisibility(View.VISIBLE);
                                row_7.setVisibility(View.VISIBLE);
                                row_8.setVisibility(View.VISIBLE);
                                row_title.setVisibility(View.VISIBLE);
                                row_line.setVisibility(View.VISIBLE);
                            }

                        }
                        if(val.equalsIgnoreCase("CQ3_val")){
                            CQ3_val  = selectedval;
                        }
                        if(val.equalsIgnoreCase("CQ9_val")){
                            CQ9_val = selectedval;
                        }
                        if(val.equalsIgnoreCase("CQ10_val")){
                            CQ10_val = selectedval;
                        }
                        if(val.equalsIgnoreCase("CQ19_val")){
                            CQ19_val = selectedval;
                        }
                    }
                });

        AlertDialog alert = builderDialog.create();
        alert.show();

        // show() returns before any item is picked, so the value returned is selectedval from an
        // earlier pick, or 0 before the first one. The callers here ignore it and rely on the
        // click handler setting the fields.
        return selectedval;

    }
    //************************* Alert Confirmation *******************************
    public void confirmationAlert(final int j){
        // The dialog cannot be dismissed by tapping outside or pressing back; only Yes or No
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete record ?");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The same index is removed from all three lists so that they stay aligned. The
                // redraw then renumbers the rows and binds fresh indices to the icons.
                corner1.remove(j);
                corner2.remove(j);
                nameRoad.remove(j);
                gridCreation();

            }

        });


        // No does nothing, so the dialog closes and the lists and grid stay as they were.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    /*************** Authentication ****************************************************************************************************/
    public class test{
        Header header = BasicScheme.authenticate( new UsernamePasswordCredentials("testuser", "testpassword"), "UTF-8", false);
    }
    /***************** Decimal Filter for EditText ************************************************************************************************/
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Compiled once per filter from the two limits and matched against the whole text the
         * field would hold.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
            // With (7,2) the pattern is up to six digits, optionally followed by a dot and at most
            // one digit, or the empty string, or a lone dot. So "12.5" and "1." pass, and deleting
            // all text is allowed.
            mPattern=Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}+((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher runs on the text the field would hold after the edit. With (7,2),
            // "123456" refuses a seventh digit and "1.2" refuses a second decimal digit.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            Matcher matcher=mPattern.matcher(result);
            // Returning "" drops the typed or pasted text, so the field keeps its old content;
            // returning null accepts the edit as given.
            if(!matcher.matches())
                return "";
            return null;
        }
    }
    /********************** Date Picker *************************************************************************************************/
    class mDateSetListener implements DatePickerDialog.OnDateSetListener{

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            int	mYear = year;
            int	mMonth = monthOfYear;
            int	mDay = dayOfMonth;
            // The picker's month is zero-based, so one is added. monthOfYear 0 with dayOfMonth 9
            // gives "1/9/" followed by the year and a trailing space; that string is what the save
            // sends as SiteInspectionDate.
            txt_InspectionDate.setText(new StringBuilder().append(mMonth + 1).append("/")
                    .append(mDay).append("/").append(mYear).append(" "));

        }}

    /************************************ Save Inspection ***************************************************************************************/
    private class SaveInspectionTask extends AsyncTask<String, Void,String >

    {
        /**
         * Progress dialog shown in onPreExecute and dismissed in onPostExecute, so the user cannot
         * start a second save while one is in progress.
         */
        ProgressDialog dialog;


        @Override
        protected void onPreExecute ()
        {
            // Non-cancelable wait dialog styled with an HTML black label and a custom spinner
            // drawable.
            dialog = ProgressDialog.show(InspectionFormActivity_static.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }



        @Override
        protected String doInBackground(String... params)
        {
            // Targets saveCMDASiteVisit with the AppConstant.NewSite path segment.
            String URL = AppConstant.URLlink1+"/saveCMDASiteVisit/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            try {
                System.out.println("final JSON Created ==>"+obj.toString());
            }catch(Exception e){}

            // Posts obj as it stood when the task started. QuestionData sets obj just before
            // calling execute, so the answers sent are those read at that moment.
            return ServiceConnection.PostAPI(URL, obj.toString());

        }


        @Override
        protected void onPostExecute (String result)
        {

            // Dismissed before parsing so that the dialog closes on both the success and the
            // failure path.
            dialog.dismiss();
            System.out.println("result of image uploading=>"+result);
            try {

                // The reply must be a JSON object holding a "success" text and an integer
                // "SiteVisitID".
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                int SiteVisitID = jsonObject.getInt("SiteVisitID");
                System.out.println("SiteVisitID=>"+SiteVisitID);
                // The save counts only when SiteVisitID is above 0 and success reads "Data
                // saved.", ignoring case. No reply, or one that is not JSON or lacks either key,
                // goes to the catch and is told as not saved.
                if(SiteVisitID>0 && success.equalsIgnoreCase("Data saved."))
                {
                    Toast.makeText(InspectionFormActivity_static.this, "Site visit data saved." , Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(InspectionFormActivity_static.this, "Site visit data not saved." , Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
                System.out.println("exception==>"+e.toString());
                Toast.makeText(InspectionFormActivity_static.this, "Site visit data not saved." , Toast.LENGTH_LONG).show();
            }
        }


    }

}
