/*
 * Runs a site-inspection screen with two tabs. One tab holds plot measurements and details; the
 * other holds a list of numbered questions, each with a pair of answer buttons and a remark. On
 * creation it reads ids from the launching intent and from shared preferences, binds every view to
 * a field, and starts two GET tasks that fill the tabs from the server. The save button copies the
 * form into the s_ fields and JAarray, then starts two POST tasks that read those fields on a
 * background thread, so each field must be set before its task is executed. Every task shows a
 * progress dialog and reports the reply or a failure in a toast.
 */
package com.app.huda;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionFormActivity_static extends AppCompatActivity {


    /**
     * Editable measurement and remark inputs. The site-visit load task fills them with the
     * server's strings as they come, and QuestionData copies their text into the matching s_
     * fields when save is pressed.
     */
    EditText sJERemarks, sNoOfFloor, sSide1Margin, sSide2Margin, sRightSide, sLeftSide, sFrontMargin, sRearMargin, sCoverateArea, sRearSide, sDetails;
    /**
     * Plot values the user does not type, filled from the server, with "-" in place of an empty or
     * "null" value. QuestionData reads their current text back, so a "-" shown here is posted as
     * "-". sSiteVisitDate is the only one the user can change, through the date dialog.
     */
    TextView sSiteVisitDate, sPossessionArea, sPlotno, sAreaOfPlotSize, sPlotArea, sPinCode, sSectorId, sUrbanEstateName;

    /**
     * save submits both parts of the form. Button_1 and Button_2 act as tabs: each shows one of
     * ScrollView1 and ScrollView2, and the two swap a bottom-border background to mark the active
     * one.
     */
    Button save, Button_1, Button_2;
    ScrollView ScrollView1, ScrollView2;
    /**
     * proposalid, position, sitevisitID and SiteVisitStatus come from intent extras and become 0
     * when the key is absent. personid and SiteVisitFlagval come from shared preferences, also
     * defaulting to 0. proposalid, sitevisitID and personid go into request URLs and bodies;
     * SiteVisitFlagval and SiteVisitStatus only decide whether save is shown.
     */
    int proposalid, personid, position, SiteVisitFlagval, sitevisitID, SiteVisitStatus;
    /**
     * Three-way plot status. QuestionData encodes radioBtn_1, radioBtn_2 and radioBtn_3 as 0, 1
     * and 2, and the load task decodes the same numbers back, so the two mappings must be changed
     * together. Only radioBtn_2 reveals detail_row.
     */
    RadioGroup sStatusofPlot;
    RadioButton radioBtn_1, radioBtn_2, radioBtn_3;
    /**
     * Snapshot of the form, taken on the UI thread by QuestionData and read later by
     * JsonAsyncsaveSiteVisit on its background thread. The task never touches the views, so these
     * strings are the only route from the form into the request body.
     */
    String s_AreaOfPlotSize, s_CoverateArea, s_Details, s_FrontMargin, s_JERemarks, s_LeftSide, s_NoOfFloor, s_PinCode, s_PlotArea, s_Plotno, s_PossessionArea, s_RearMargin, s_RearSide, s_RightSide, s_Side1Margin, s_Side2Margin, s_SectorId, s_SiteVisitDate, s_StatusofPlot, s_UrbanEstateName;
    TableRow detail_row;

    /**
     * BANO holds the FileNo extra. ProposalType holds the ProposalType preference and defaults to
     * an empty string.
     */
    String BANO, ProposalType;

    String responseEnquiry;
    /**
     * Labels showing the applicant's answer to each question. The violation load task sets them to
     * Yes, No or - from the ByApplicant value. The number in each name is the Code of the question
     * it shows.
     */
    TextView txt_ByApplicant60, txt_ByApplicant63, txt_ByApplicant65, txt_ByApplicant67, txt_ByApplicant68, txt_ByApplicant69, txt_ByApplicant71, txt_ByApplicant72, txt_ByApplicant73;
    TextView txt_ByApplicant75, txt_ByApplicant77, txt_ByApplicant78, txt_ByApplicant79, txt_ByApplicant81, txt_ByApplicant82, txt_ByApplicant84, txt_ByApplicant85, txt_ByApplicant86, txt_ByApplicant87;
    TextView txt_ByApplicant89, txt_ByApplicant90, txt_ByApplicant92, txt_ByApplicant93, txt_ByApplicant94, txt_ByApplicant95, txt_ByApplicant97, txt_ByApplicant98, txt_ByApplicant99, txt_ByApplicant59;
    /**
     * First button of each question pair. When checked it is saved as ByOfficer 1, and the load
     * task checks it when ByOfficer is 1. The number in each name is the Code.
     */
    RadioButton RB59_1, RB60_1, RB63_1, RB65_1, RB67_1, RB68_1, RB69_1, RB71_1, RB72_1, RB73_1;
    RadioButton RB75_1, RB77_1, RB78_1, RB79_1, RB81_1, RB82_1, RB84_1, RB85_1, RB86_1, RB87_1;
    RadioButton RB89_1, RB90_1, RB92_1, RB93_1, RB94_1, RB95_1, RB97_1, RB98_1, RB99_1;

    /**
     * Second button of each pair, meaning ByOfficer 2 on both save and load. When neither button
     * of a pair is checked, that question is saved as 0.
     */
    RadioButton RB59_2, RB60_2, RB63_2, RB65_2, RB67_2, RB68_2, RB69_2, RB71_2, RB72_2, RB73_2;
    RadioButton RB75_2, RB77_2, RB78_2, RB79_2, RB81_2, RB82_2, RB84_2, RB85_2, RB86_2, RB87_2;
    RadioButton RB89_2, RB90_2, RB92_2, RB93_2, RB94_2, RB95_2, RB97_2, RB98_2, RB99_2;

    /**
     * Remark text for each question. It is loaded from the Remarks value of the entry with the
     * same Code and sent back as Remarks under that Code.
     */
    TextView txt_Rmrk59, txt_Rmrk60, txt_Rmrk63, txt_Rmrk65, txt_Rmrk67, txt_Rmrk68, txt_Rmrk69, txt_Rmrk71, txt_Rmrk72, txt_Rmrk73;
    TextView txt_Rmrk75, txt_Rmrk77, txt_Rmrk78, txt_Rmrk79, txt_Rmrk81, txt_Rmrk84, txt_Rmrk82, txt_Rmrk85, txt_Rmrk86, txt_Rmrk87;
    TextView txt_Rmrk89, txt_Rmrk90, txt_Rmrk92, txt_Rmrk93, txt_Rmrk94, txt_Rmrk95, txt_Rmrk97, txt_Rmrk98, txt_Rmrk99;

    /**
     * Violation answers built by QuestionData1 and read by JsonAsyncSaveHUDAPlotViolation while
     * that task builds its request body. Each save assigns a new array here, so nothing from an
     * earlier press is carried over.
     */
    JSONArray JAarray;
    String responseValue;
    String responseValue1;

    /**
     * Sets up the screen in a fixed order. Extras and preferences are read first, because the load
     * tasks started further down build their URLs from proposalid, sitevisitID and personid. Every
     * findViewById follows, because the listeners and the tasks' onPostExecute write into those
     * fields. setContentView must come before any lookup, or the views are not found. A missing
     * extra or preference leaves its id at 0, and that 0 still goes into the URLs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_inspection_form_static);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
        // Each extra is read once. When the launcher did not put SiteVisitID, for example,
        // sitevisitID stays 0 and the site-visit load URL carries 0 in that path segment.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position", 0);
        sitevisitID = getIntent().getIntExtra("SiteVisitID", 0);
        SiteVisitStatus = getIntent().getIntExtra("SiteVisitStatus", 0);
        System.out.println("position==>" + position);

        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>" + FromPage);

        save = (Button) findViewById(R.id.button);
        Button_1 = (Button) findViewById(R.id.Button_1);
        Button_2 = (Button) findViewById(R.id.Button_2);
        ScrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        ScrollView2 = (ScrollView) findViewById(R.id.scrollView2);


        // targetPrefs supplies PersonID. The violation load uses it as the personid path segment,
        // and the violation save sends it as loginid.
        SharedPreferences sh1 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = sh1.getInt("PersonID", 0);

        SharedPreferences sh2 = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalType = sh2.getString("ProposalType", "");

        // SiteVisitFlag decides below whether the save button is shown at all. 0, which is also
        // the default, keeps it hidden whatever the status is.
        SharedPreferences sh3 = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = sh3.getInt("SiteVisitFlag", 0);

        // These views only display server values and are read back on save. They must exist in the
        // layout set above, since the tasks call setText on them without a null check.
        sAreaOfPlotSize = (TextView) findViewById(R.id.AreaOfPlotSize);
        sPinCode = (TextView) findViewById(R.id.PinCode);
        sPlotArea = (TextView) findViewById(R.id.PlotArea);
        sPlotno = (TextView) findViewById(R.id.Plotno);
        sPossessionArea = (TextView) findViewById(R.id.PossessionArea);
        sSectorId = (TextView) findViewById(R.id.SectorId);
        sSiteVisitDate = (TextView) findViewById(R.id.SiteVisitDate);
        sUrbanEstateName = (TextView) findViewById(R.id.UrbanEstateName);

        sCoverateArea = (EditText) findViewById(R.id.CoverateArea);
        sDetails = (EditText) findViewById(R.id.Details);
        sFrontMargin = (EditText) findViewById(R.id.FrontMargin);
        sJERemarks = (EditText) findViewById(R.id.JERemarks);
        sLeftSide = (EditText) findViewById(R.id.LeftSide);
        sNoOfFloor = (EditText) findViewById(R.id.NoOfFloor);
        sRearMargin = (EditText) findViewById(R.id.RearMargin);
        sRearSide = (EditText) findViewById(R.id.RearSide);
        sRightSide = (EditText) findViewById(R.id.RightSide);
        sSide1Margin = (EditText) findViewById(R.id.Side1Margin);
        sSide2Margin = (EditText) findViewById(R.id.Side2Margin);
        // detail_row is the extra row that radioBtn_2 reveals. Its visibility is set both by the
        // status clicks below and by the status value that arrives from the server.
        sStatusofPlot = (RadioGroup) findViewById(R.id.StatusofPlot);
        radioBtn_1 = (RadioButton) findViewById(R.id.radioButton_11);
        radioBtn_2 = (RadioButton) findViewById(R.id.radioButton_12);
        radioBtn_3 = (RadioButton) findViewById(R.id.radioButton_13);
        detail_row = (TableRow) findViewById(R.id.detail_row);

        //Get TextView
        txt_ByApplicant59 = (TextView) findViewById(R.id.ByApplicant59);
        // Question codes run from 59 to 99 with gaps. Only codes that have a view here, such as
        // 59, 60 and 63, can be shown or answered. The gap codes are posted as fixed placeholders
        // in QuestionData1 and are ignored on load.
        txt_ByApplicant60 = (TextView) findViewById(R.id.ByApplicant60);
        txt_ByApplicant63 = (TextView) findViewById(R.id.ByApplicant63);
        txt_ByApplicant65 = (TextView) findViewById(R.id.ByApplicant65);
        txt_ByApplicant67 = (TextView) findViewById(R.id.ByApplicant67);
        txt_ByApplicant68 = (TextView) findViewById(R.id.ByApplicant68);
        txt_ByApplicant69 = (TextView) findViewById(R.id.ByApplicant69);
        txt_ByApplicant71 = (TextView) findViewById(R.id.ByApplicant71);
        txt_ByApplicant72 = (TextView) findViewById(R.id.ByApplicant72);
        txt_ByApplicant73 = (TextView) findViewById(R.id.ByApplicant73);
        txt_ByApplicant75 = (TextView) findViewById(R.id.ByApplicant75);
        txt_ByApplicant77 = (TextView) findViewById(R.id.ByApplicant77);
        txt_ByApplicant78 = (TextView) findViewById(R.id.ByApplicant78);
        txt_ByApplicant79 = (TextView) findViewById(R.id.ByApplicant79);
        txt_ByApplicant81 = (TextView) findViewById(R.id.ByApplicant81);
        txt_ByApplicant82 = (TextView) findViewById(R.id.ByApplicant82);
        txt_ByApplicant84 = (TextView) findViewById(R.id.ByApplicant84);
        txt_ByApplicant85 = (TextView) findViewById(R.id.ByApplicant85);
        txt_ByApplicant86 = (TextView) findViewById(R.id.ByApplicant86);
        txt_ByApplicant87 = (TextView) findViewById(R.id.ByApplicant87);
        txt_ByApplicant89 = (TextView) findViewById(R.id.ByApplicant89);
        txt_ByApplicant90 = (TextView) findViewById(R.id.ByApplicant90);
        txt_ByApplicant92 = (TextView) findViewById(R.id.ByApplicant92);
        txt_ByApplicant93 = (TextView) findViewById(R.id.ByApplicant93);
        txt_ByApplicant94 = (TextView) findViewById(R.id.ByApplicant94);
        txt_ByApplicant95 = (TextView) findViewById(R.id.ByApplicant95);
        txt_ByApplicant97 = (TextView) findViewById(R.id.ByApplicant97);
        txt_ByApplicant98 = (TextView) findViewById(R.id.ByApplicant98);
        txt_ByApplicant99 = (TextView) findViewById(R.id.ByApplicant99);

        //Get Remarks Field
        txt_Rmrk59 = (TextView) findViewById(R.id.txtRmrk59);
        // Remark views use the same code numbers as the labels above, so one Code from the server
        // selects exactly one label, one remark and one button pair.
        txt_Rmrk60 = (TextView) findViewById(R.id.txtRmrk60);
        txt_Rmrk63 = (TextView) findViewById(R.id.txtRmrk63);
        txt_Rmrk65 = (TextView) findViewById(R.id.txtRmrk65);
        txt_Rmrk67 = (TextView) findViewById(R.id.txtRmrk67);
        txt_Rmrk68 = (TextView) findViewById(R.id.txtRmrk68);
        txt_Rmrk69 = (TextView) findViewById(R.id.txtRmrk69);
        txt_Rmrk71 = (TextView) findViewById(R.id.txtRmrk71);
        txt_Rmrk72 = (TextView) findViewById(R.id.txtRmrk72);
        txt_Rmrk73 = (TextView) findViewById(R.id.txtRmrk73);
        txt_Rmrk75 = (TextView) findViewById(R.id.txtRmrk75);
        txt_Rmrk77 = (TextView) findViewById(R.id.txtRmrk77);
        txt_Rmrk78 = (TextView) findViewById(R.id.txtRmrk78);
        txt_Rmrk79 = (TextView) findViewById(R.id.txtRmrk79);
        txt_Rmrk81 = (TextView) findViewById(R.id.txtRmrk81);
        txt_Rmrk82 = (TextView) findViewById(R.id.txtRmrk82);
        txt_Rmrk84 = (TextView) findViewById(R.id.txtRmrk84);
        txt_Rmrk85 = (TextView) findViewById(R.id.txtRmrk85);
        txt_Rmrk86 = (TextView) findViewById(R.id.txtRmrk86);
        txt_Rmrk87 = (TextView) findViewById(R.id.txtRmrk87);
        txt_Rmrk89 = (TextView) findViewById(R.id.txtRmrk89);
        txt_Rmrk90 = (TextView) findViewById(R.id.txtRmrk90);
        txt_Rmrk92 = (TextView) findViewById(R.id.txtRmrk92);
        txt_Rmrk93 = (TextView) findViewById(R.id.txtRmrk93);
        txt_Rmrk94 = (TextView) findViewById(R.id.txtRmrk94);
        txt_Rmrk95 = (TextView) findViewById(R.id.txtRmrk95);
        txt_Rmrk97 = (TextView) findViewById(R.id.txtRmrk97);
        txt_Rmrk98 = (TextView) findViewById(R.id.txtRmrk98);
        txt_Rmrk99 = (TextView) findViewById(R.id.txtRmrk99);

        //Get RadioButton 1
        RB59_1 = (RadioButton) findViewById(R.id.RB59_1);
        // Each RBnn_1 bound here pairs with the RBnn_2 bound below for the same code. Save reads
        // the two together to get 0, 1 or 2, and load checks one of them or clears both.
        RB60_1 = (RadioButton) findViewById(R.id.RB60_1);
        RB63_1 = (RadioButton) findViewById(R.id.RB63_1);
        RB65_1 = (RadioButton) findViewById(R.id.RB65_1);
        RB67_1 = (RadioButton) findViewById(R.id.RB67_1);
        RB68_1 = (RadioButton) findViewById(R.id.RB68_1);
        RB69_1 = (RadioButton) findViewById(R.id.RB69_1);
        RB71_1 = (RadioButton) findViewById(R.id.RB71_1);
        RB72_1 = (RadioButton) findViewById(R.id.RB72_1);
        RB73_1 = (RadioButton) findViewById(R.id.RB73_1);
        RB75_1 = (RadioButton) findViewById(R.id.RB75_1);
        RB77_1 = (RadioButton) findViewById(R.id.RB77_1);
        RB78_1 = (RadioButton) findViewById(R.id.RB78_1);
        RB79_1 = (RadioButton) findViewById(R.id.RB79_1);
        RB81_1 = (RadioButton) findViewById(R.id.RB81_1);
        RB82_1 = (RadioButton) findViewById(R.id.RB82_1);
        RB84_1 = (RadioButton) findViewById(R.id.RB84_1);
        RB85_1 = (RadioButton) findViewById(R.id.RB85_1);
        RB86_1 = (RadioButton) findViewById(R.id.RB86_1);
        RB87_1 = (RadioButton) findViewById(R.id.RB87_1);
        RB89_1 = (RadioButton) findViewById(R.id.RB89_1);
        RB90_1 = (RadioButton) findViewById(R.id.RB90_1);
        RB92_1 = (RadioButton) findViewById(R.id.RB92_1);
        RB93_1 = (RadioButton) findViewById(R.id.RB93_1);
        RB94_1 = (RadioButton) findViewById(R.id.RB94_1);
        RB95_1 = (RadioButton) findViewById(R.id.RB95_1);
        RB97_1 = (RadioButton) findViewById(R.id.RB97_1);
        RB98_1 = (RadioButton) findViewById(R.id.RB98_1);
        RB99_1 = (RadioButton) findViewById(R.id.RB99_1);

        //Get RadioButton 2
        RB59_2 = (RadioButton) findViewById(R.id.RB59_2);
        RB60_2 = (RadioButton) findViewById(R.id.RB60_2);
        RB63_2 = (RadioButton) findViewById(R.id.RB63_2);
        RB65_2 = (RadioButton) findViewById(R.id.RB65_2);
        RB67_2 = (RadioButton) findViewById(R.id.RB67_2);
        RB68_2 = (RadioButton) findViewById(R.id.RB68_2);
        RB69_2 = (RadioButton) findViewById(R.id.RB69_2);
        RB71_2 = (RadioButton) findViewById(R.id.RB71_2);
        RB72_2 = (RadioButton) findViewById(R.id.RB72_2);
        RB73_2 = (RadioButton) findViewById(R.id.RB73_2);
        RB75_2 = (RadioButton) findViewById(R.id.RB75_2);
        RB77_2 = (RadioButton) findViewById(R.id.RB77_2);
        RB78_2 = (RadioButton) findViewById(R.id.RB78_2);
        RB79_2 = (RadioButton) findViewById(R.id.RB79_2);
        RB81_2 = (RadioButton) findViewById(R.id.RB81_2);
        RB82_2 = (RadioButton) findViewById(R.id.RB82_2);
        RB84_2 = (RadioButton) findViewById(R.id.RB84_2);
        RB85_2 = (RadioButton) findViewById(R.id.RB85_2);
        RB86_2 = (RadioButton) findViewById(R.id.RB86_2);
        RB87_2 = (RadioButton) findViewById(R.id.RB87_2);
        RB89_2 = (RadioButton) findViewById(R.id.RB89_2);
        RB90_2 = (RadioButton) findViewById(R.id.RB90_2);
        RB92_2 = (RadioButton) findViewById(R.id.RB92_2);
        RB93_2 = (RadioButton) findViewById(R.id.RB93_2);
        RB94_2 = (RadioButton) findViewById(R.id.RB94_2);
        RB95_2 = (RadioButton) findViewById(R.id.RB95_2);
        RB97_2 = (RadioButton) findViewById(R.id.RB97_2);
        RB98_2 = (RadioButton) findViewById(R.id.RB98_2);
        RB99_2 = (RadioButton) findViewById(R.id.RB99_2);

        // The listener sets myCalendar to the picked day and writes it into sSiteVisitDate as
        // MM/dd/yyyy. Locale.US keeps the digits and separators the same whatever locale the
        // device uses.
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                sSiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }

        };
        // A tap on the date shows an AlertDialog built around the date_time layout. The pick is
        // copied to the field only when the set button inside that layout is pressed; closing the
        // dialog any other way keeps the old text.
        sSiteVisitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final View dialogView = View.inflate(InspectionFormActivity_static.this, R.layout.date_time, null);

                final AlertDialog alertDialog = new AlertDialog.Builder(
                        InspectionFormActivity_static.this).create();

                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // DatePicker months are zero-based and so are GregorianCalendar months, so
                        // the month passes through unchanged. For month index 0, the formatted
                        // text starts with 01.
                        DatePicker dp = (DatePicker) dialogView.findViewById(R.id.datePicker1);

                        Calendar cal = new GregorianCalendar(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());

                        String myFormat = "MM/dd/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                        sSiteVisitDate.setText(sdf.format(cal.getTime()));

                        // Each tap builds its own alertDialog, and this listener captures that
                        // instance, so dismiss closes only the dialog the pick came from.
                        alertDialog.dismiss();

                    }
                });
                // The custom view is attached after its set button is wired and before show, so
                // the dialog opens with a working picker.
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });

        // The three status buttons only change detail_row: the second shows it, the first and
        // third hide it. Hiding the row keeps whatever text its inputs hold, and QuestionData
        // still sends that text.
        radioBtn_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                detail_row.setVisibility(View.GONE);

            }
        });

        radioBtn_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("Click 2==>");

                detail_row.setVisibility(View.VISIBLE);

            }
        });

        radioBtn_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                detail_row.setVisibility(View.GONE);

            }
        });

        // Both load tasks start as soon as the views are bound. Each onPreExecute runs inside
        // execute on the UI thread, so two progress dialogs appear at once. With the default
        // serial executor, the background requests run one after the other, site-visit data first.
        JsonAsyncGetHUDASiteVisitData jaJsonAsyncGetHUDASiteVisitData = new JsonAsyncGetHUDASiteVisitData();
        jaJsonAsyncGetHUDASiteVisitData.execute();

        JsonAsyncGetHUDAPlotViolation jaJsonAsyncGetHUDAPlotViolation = new JsonAsyncGetHUDAPlotViolation();
        jaJsonAsyncGetHUDAPlotViolation.execute();

        // Tab switch: exactly one scroll view is visible after a press, and the borderbottom
        // background marks the active button while the other gets borderbottomremove.
        Button_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScrollView1.setVisibility(View.VISIBLE);
                ScrollView2.setVisibility(View.GONE);

                Button_1.setBackgroundResource(R.drawable.borderbottom);
                Button_2.setBackgroundResource(R.drawable.borderbottomremove);

            }
        });


        Button_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScrollView1.setVisibility(View.GONE);
                ScrollView2.setVisibility(View.VISIBLE);

                Button_2.setBackgroundResource(R.drawable.borderbottom);
                Button_1.setBackgroundResource(R.drawable.borderbottomremove);

            }
        });

        /*visible update button when flagsitevisitval==1 */
       if (SiteVisitFlagval == 1) {
            // Inside the flag check, the status test decides the final state and overrides this
            // first call. Status 0 or 1 keeps save visible, and any other status hides it.
            // Example: flag 1 with status 2 ends GONE, and flag 0 with any status ends GONE
            // through the outer else.
            save.setVisibility(View.VISIBLE);
            if (SiteVisitStatus == 1 || SiteVisitStatus == 0) {
                save.setVisibility(View.VISIBLE);
            } else {
                save.setVisibility(View.GONE);
            }


        } else {
            save.setVisibility(View.GONE);
        }


        // One press posts both halves of the form. QuestionData takes the measurement snapshot and
        // starts the site-visit save. QuestionData1 then builds JAarray and starts the violation
        // save. Each method fills the fields its own task reads before executing it, and each
        // further press starts both requests again.
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionData();
                QuestionData1();

            }
        });
    }


    /**
     * Copies every shown and typed value into the s_ fields, encodes the plot status, and only
     * then starts JsonAsyncsaveSiteVisit, whose background thread reads those fields. Values are
     * sent as text exactly as they appear, so an empty input goes out as an empty string.
     */
    public void QuestionData() {
        s_AreaOfPlotSize = sAreaOfPlotSize.getText().toString();
        s_PinCode = sPinCode.getText().toString();
        s_PlotArea = sPlotArea.getText().toString();
        s_Plotno = sPlotno.getText().toString();
        s_PossessionArea = sPossessionArea.getText().toString();
        s_SectorId = sSectorId.getText().toString();
        s_SiteVisitDate = sSiteVisitDate.getText().toString();
        s_UrbanEstateName = sUrbanEstateName.getText().toString();

        s_CoverateArea = sCoverateArea.getText().toString();
        s_Details = sDetails.getText().toString();
        s_FrontMargin = sFrontMargin.getText().toString();
        s_JERemarks = sJERemarks.getText().toString();
        s_LeftSide = sLeftSide.getText().toString();
        s_NoOfFloor = sNoOfFloor.getText().toString();
        s_RearMargin = sRearMargin.getText().toString();
        s_RearSide = sRearSide.getText().toString();
        s_RightSide = sRightSide.getText().toString();
        s_Side1Margin = sSide1Margin.getText().toString();
        s_Side2Margin = sSide2Margin.getText().toString();

        // Status encoding: radioBtn_1 gives 0, radioBtn_2 gives 1, and anything else gives 2. A
        // form with no status selected is therefore saved as 2, the same as choosing radioBtn_3.
        int ssStatusofPlot;
        if (radioBtn_1.isChecked()) {
            ssStatusofPlot = 0;
        } else if (radioBtn_2.isChecked()) {
            ssStatusofPlot = 1;
        } else {
            ssStatusofPlot = 2;
        }

        s_StatusofPlot = String.valueOf(ssStatusofPlot);

        // execute must stay after the assignments above. onPreExecute runs here on the UI thread,
        // and the request body is built later on the background thread from the s_ fields.
        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
        jaJsonAsyncsaveSiteVisit.execute();
    }

    /**
     * Builds the list sent by JsonAsyncSaveHUDAPlotViolation: one object for each Code from 58 to
     * 99 except 96, 41 in all, in ascending order. The 29 codes with button pairs carry the answer
     * and the remark text. The other 12 carry an empty remark and ByOfficer "0". Any exception
     * while building ends the method in the empty catch before the save task starts, and no
     * message is shown.
     */
    public void QuestionData1() {
        try {

            // Every answer uses the same encoding: the _1 button gives 1, the _2 button gives 2,
            // and neither gives 0. Example: with RB59_2 checked, RB59val is 2, and on the next
            // load the task turns 2 back into RB59_2 checked.
            int RB59val;
            if (RB59_1.isChecked()) {
                RB59val = 1;
            } else if (RB59_2.isChecked()) {
                RB59val = 2;
            } else {
                RB59val = 0;
            }

            int RB60val;
            if (RB60_1.isChecked()) {
                RB60val = 1;
            } else if (RB60_2.isChecked()) {
                RB60val = 2;
            } else {
                RB60val = 0;
            }

            int RB63val;
            if (RB63_1.isChecked()) {
                RB63val = 1;
            } else if (RB63_2.isChecked()) {
                RB63val = 2;
            } else {
                RB63val = 0;
            }

            int RB65val;
            if (RB65_1.isChecked()) {
                RB65val = 1;
            } else if (RB65_2.isChecked()) {
                RB65val = 2;
            } else {
                RB65val = 0;
            }

            int RB67val;
            if (RB67_1.isChecked()) {
                RB67val = 1;
            } else if (RB67_2.isChecked()) {
                RB67val = 2;
            } else {
                RB67val = 0;
            }

            int RB68val;
            if (RB68_1.isChecked()) {
                RB68val = 1;
            } else if (RB68_2.isChecked()) {
                RB68val = 2;
            } else {
                RB68val = 0;
            }

            int RB69val;
            if (RB69_1.isChecked()) {
                RB69val = 1;
            } else if (RB69_2.isChecked()) {
                RB69val = 2;
            } else {
                RB69val = 0;
            }

            int RB71val;
            if (RB71_1.isChecked()) {
                RB71val = 1;
            } else if (RB71_2.isChecked()) {
                RB71val = 2;
            } else {
                RB71val = 0;
            }

            int RB72val;
            if (RB72_1.isChecked()) {
                RB72val = 1;
            } else if (RB72_2.isChecked()) {
                RB72val = 2;
            } else {
                RB72val = 0;
            }

            int RB73val;
            if (RB73_1.isChecked()) {
                RB73val = 1;
            } else if (RB73_2.isChecked()) {
                RB73val = 2;
            } else {
                RB73val = 0;
            }

            int RB75val;
            if (RB75_1.isChecked()) {
                RB75val = 1;
            } else if (RB75_2.isChecked()) {
                RB75val = 2;
            } else {
                RB75val = 0;
            }

            int RB77val;
            if (RB77_1.isChecked()) {
                RB77val = 1;
            } else if (RB77_2.isChecked()) {
                RB77val = 2;
            } else {
                RB77val = 0;
            }

            int RB78val;
            if (RB78_1.isChecked()) {
                RB78val = 1;
            } else if (RB78_2.isChecked()) {
                RB78val = 2;
            } else {
                RB78val = 0;
            }

            int RB79val;
            if (RB79_1.isChecked()) {
                RB79val = 1;
            } else if (RB79_2.isChecked()) {
                RB79val = 2;
            } else {
                RB79val = 0;
            }

            int RB81val;
            if (RB81_1.isChecked()) {
                RB81val = 1;
            } else if (RB81_2.isChecked()) {
                RB81val = 2;
            } else {
                RB81val = 0;
            }

            int RB82val;
            if (RB82_1.isChecked()) {
                RB82val = 1;
            } else if (RB82_2.isChecked()) {
                RB82val = 2;
            } else {
                RB82val = 0;
            }

            int RB84val;
            if (RB84_1.isChecked()) {
                RB84val = 1;
            } else if (RB84_2.isChecked()) {
                RB84val = 2;
            } else {
                RB84val = 0;
            }

            int RB85val;
            if (RB85_1.isChecked()) {
                RB85val = 1;
            } else if (RB85_2.isChecked()) {
                RB85val = 2;
            } else {
                RB85val = 0;
            }

            int RB86val;
            if (RB86_1.isChecked()) {
                RB86val = 1;
            } else if (RB86_2.isChecked()) {
                RB86val = 2;
            } else {
                RB86val = 0;
            }

            int RB87val;
            if (RB87_1.isChecked()) {
                RB87val = 1;
            } else if (RB87_2.isChecked()) {
                RB87val = 2;
            } else {
                RB87val = 0;
            }

            int RB89val;
            if (RB89_1.isChecked()) {
                RB89val = 1;
            } else if (RB89_2.isChecked()) {
                RB89val = 2;
            } else {
                RB89val = 0;
            }

            int RB90val;
            if (RB90_1.isChecked()) {
                RB90val = 1;
            } else if (RB90_2.isChecked()) {
                RB90val = 2;
            } else {
                RB90val = 0;
            }

            int RB92val;
            if (RB92_1.isChecked()) {
                RB92val = 1;
            } else if (RB92_2.isChecked()) {
                RB92val = 2;
            } else {
                RB92val = 0;
            }

            int RB93val;
            if (RB93_1.isChecked()) {
                RB93val = 1;
            } else if (RB93_2.isChecked()) {
                RB93val = 2;
            } else {
                RB93val = 0;
            }

            int RB94val;
            if (RB94_1.isChecked()) {
                RB94val = 1;
            } else if (RB94_2.isChecked()) {
                RB94val = 2;
            } else {
                RB94val = 0;
            }

            int RB95val;
            if (RB95_1.isChecked()) {
                RB95val = 1;
            } else if (RB95_2.isChecked()) {
                RB95val = 2;
            } else {
                RB95val = 0;
            }

            int RB97val;
            if (RB97_1.isChecked()) {
                RB97val = 1;
            } else if (RB97_2.isChecked()) {
                RB97val = 2;
            } else {
                RB97val = 0;
            }
            int RB98val;
            if (RB98_1.isChecked()) {
                RB98val = 1;
            } else if (RB98_2.isChecked()) {
                RB98val = 2;
            } else {
                RB98val = 0;
            }
            int RB99val;
            if (RB99_1.isChecked()) {
                RB99val = 1;
            } else if (RB99_2.isChecked()) {
                RB99val = 2;
            } else {
                RB99val = 0;
            }


            // Codes with no button pair on this screen still get an entry, with an empty remark
            // and ByOfficer as the string "0". Answered codes put ByOfficer as a JSON number, so
            // both forms appear in the same array.
            JSONObject jsonObj58 = new JSONObject();
            jsonObj58.put("Code", "58");
            jsonObj58.put("Remarks", "");
            jsonObj58.put("ByOfficer", "0");

            // The remark is read from its view at the moment save is pressed, so text typed while
            // the request is running is not part of this submission.
            JSONObject jsonObj59 = new JSONObject();
            jsonObj59.put("Code", "59");
            jsonObj59.put("Remarks", txt_Rmrk59.getText().toString());
            jsonObj59.put("ByOfficer", RB59val);

            JSONObject jsonObj60 = new JSONObject();
            jsonObj60.put("Code", "60");
            jsonObj60.put("Remarks", txt_Rmrk60.getText().toString());
            jsonObj60.put("ByOfficer", RB60val);

            JSONObject jsonObj61 = new JSONObject();
            jsonObj61.put("Code", "61");
            jsonObj61.put("Remarks", "");
            jsonObj61.put("ByOfficer", "0");

            JSONObject jsonObj62 = new JSONObject();
            jsonObj62.put("Code", "62");
            jsonObj62.put("Remarks", "");
            jsonObj62.put("ByOfficer", "0");

            JSONObject jsonObj63 = new JSONObject();
            jsonObj63.put("Code", "63");
            jsonObj63.put("Remarks", txt_Rmrk63.getText().toString());
            jsonObj63.put("ByOfficer", RB63val);

            JSONObject jsonObj64 = new JSONObject();
            jsonObj64.put("Code", "64");
            jsonObj64.put("Remarks", "");
            jsonObj64.put("ByOfficer", "0");

            JSONObject jsonObj65 = new JSONObject();
            jsonObj65.put("Code", "65");
            jsonObj65.put("Remarks", txt_Rmrk65.getText().toString());
            jsonObj65.put("ByOfficer", RB65val);

            JSONObject jsonObj66 = new JSONObject();
            jsonObj66.put("Code", "66");
            jsonObj66.put("Remarks", "");
            jsonObj66.put("ByOfficer", "0");

            JSONObject jsonObj67 = new JSONObject();
            jsonObj67.put("Code", "67");
            jsonObj67.put("Remarks", txt_Rmrk67.getText().toString());
            jsonObj67.put("ByOfficer", RB67val);

            JSONObject jsonObj68 = new JSONObject();
            jsonObj68.put("Code", "68");
            jsonObj68.put("Remarks", txt_Rmrk68.getText().toString());
            jsonObj68.put("ByOfficer", RB68val);

            JSONObject jsonObj69 = new JSONObject();
            jsonObj69.put("Code", "69");
            jsonObj69.put("Remarks", txt_Rmrk69.getText().toString());
            jsonObj69.put("ByOfficer", RB69val);

            // 70 is a placeholder between the answered codes 69 and 71, built the same way as 58,
            // 61, 62, 64 and 66 above.
            JSONObject jsonObj70 = new JSONObject();
            jsonObj70.put("Code", "70");
            jsonObj70.put("Remarks", "");
            jsonObj70.put("ByOfficer", "0");

            JSONObject jsonObj71 = new JSONObject();
            jsonObj71.put("Code", "71");
            jsonObj71.put("Remarks", txt_Rmrk71.getText().toString());
            jsonObj71.put("ByOfficer", RB71val);

            JSONObject jsonObj72 = new JSONObject();
            jsonObj72.put("Code", "72");
            jsonObj72.put("Remarks", txt_Rmrk72.getText().toString());
            jsonObj72.put("ByOfficer", RB72val);

            JSONObject jsonObj73 = new JSONObject();
            jsonObj73.put("Code", "73");
            jsonObj73.put("Remarks", txt_Rmrk73.getText().toString());
            jsonObj73.put("ByOfficer", RB73val);

            JSONObject jsonObj74 = new JSONObject();
            jsonObj74.put("Code", "74");
            jsonObj74.put("Remarks", "");
            jsonObj74.put("ByOfficer", "0");

            JSONObject jsonObj75 = new JSONObject();
            jsonObj75.put("Code", "75");
            jsonObj75.put("Remarks", txt_Rmrk75.getText().toString());
            jsonObj75.put("ByOfficer", RB75val);

            JSONObject jsonObj76 = new JSONObject();
            jsonObj76.put("Code", "76");
            jsonObj76.put("Remarks", "");
            jsonObj76.put("ByOfficer", "0");

            JSONObject jsonObj77 = new JSONObject();
            jsonObj77.put("Code", "77");
            jsonObj77.put("Remarks", txt_Rmrk77.getText().toString());
            jsonObj77.put("ByOfficer", RB77val);

            JSONObject jsonObj78 = new JSONObject();
            jsonObj78.put("Code", "78");
            jsonObj78.put("Remarks", txt_Rmrk78.getText().toString());
            jsonObj78.put("ByOfficer", RB78val);

            JSONObject jsonObj79 = new JSONObject();
            jsonObj79.put("Code", "79");
            jsonObj79.put("Remarks", txt_Rmrk79.getText().toString());
            jsonObj79.put("ByOfficer", RB79val);

            // 80 and the later 83, 88 and 91 are the remaining placeholders. 96 has no object at
            // all.
            JSONObject jsonObj80 = new JSONObject();
            jsonObj80.put("Code", "80");
            jsonObj80.put("Remarks", "");
            jsonObj80.put("ByOfficer", "0");

            JSONObject jsonObj81 = new JSONObject();
            jsonObj81.put("Code", "81");
            jsonObj81.put("Remarks", txt_Rmrk81.getText().toString());
            jsonObj81.put("ByOfficer", RB81val);

            JSONObject jsonObj82 = new JSONObject();
            jsonObj82.put("Code", "82");
            jsonObj82.put("Remarks", txt_Rmrk82.getText().toString());
            jsonObj82.put("ByOfficer", RB82val);

            JSONObject jsonObj83 = new JSONObject();
            jsonObj83.put("Code", "83");
            jsonObj83.put("Remarks", "");
            jsonObj83.put("ByOfficer", "0");

            JSONObject jsonObj84 = new JSONObject();
            jsonObj84.put("Code", "84");
            jsonObj84.put("Remarks", txt_Rmrk84.getText().toString());
            jsonObj84.put("ByOfficer", RB84val);

            JSONObject jsonObj85 = new JSONObject();
            jsonObj85.put("Code", "85");
            jsonObj85.put("Remarks", txt_Rmrk85.getText().toString());
            jsonObj85.put("ByOfficer", RB85val);

            JSONObject jsonObj86 = new JSONObject();
            jsonObj86.put("Code", "86");
            jsonObj86.put("Remarks", txt_Rmrk86.getText().toString());
            jsonObj86.put("ByOfficer", RB86val);

            JSONObject jsonObj87 = new JSONObject();
            jsonObj87.put("Code", "87");
            jsonObj87.put("Remarks", txt_Rmrk87.getText().toString());
            jsonObj87.put("ByOfficer", RB87val);

            JSONObject jsonObj88 = new JSONObject();
            jsonObj88.put("Code", "88");
            jsonObj88.put("Remarks", "");
            jsonObj88.put("ByOfficer", "0");

            JSONObject jsonObj89 = new JSONObject();
            jsonObj89.put("Code", "89");
            jsonObj89.put("Remarks", txt_Rmrk89.getText().toString());
            jsonObj89.put("ByOfficer", RB89val);

            JSONObject jsonObj90 = new JSONObject();
            jsonObj90.put("Code", "90");
            jsonObj90.put("Remarks", txt_Rmrk90.getText().toString());
            jsonObj90.put("ByOfficer", RB90val);

            JSONObject jsonObj91 = new JSONObject();
            jsonObj91.put("Code", "91");
            jsonObj91.put("Remarks", "");
            jsonObj91.put("ByOfficer", "0");

            JSONObject jsonObj92 = new JSONObject();
            jsonObj92.put("Code", "92");
            jsonObj92.put("Remarks", txt_Rmrk92.getText().toString());
            jsonObj92.put("ByOfficer", RB92val);

            JSONObject jsonObj93 = new JSONObject();
            jsonObj93.put("Code", "93");
            jsonObj93.put("Remarks", txt_Rmrk93.getText().toString());
            jsonObj93.put("ByOfficer", RB93val);

            JSONObject jsonObj94 = new JSONObject();
            jsonObj94.put("Code", "94");
            jsonObj94.put("Remarks", txt_Rmrk94.getText().toString());
            jsonObj94.put("ByOfficer", RB94val);

            JSONObject jsonObj95 = new JSONObject();
            jsonObj95.put("Code", "95");
            jsonObj95.put("Remarks", txt_Rmrk95.getText().toString());
            jsonObj95.put("ByOfficer", RB95val);

            // There is no entry for 96, so the array goes straight from 95 to 97.
            JSONObject jsonObj97 = new JSONObject();
            jsonObj97.put("Code", "97");
            jsonObj97.put("Remarks", txt_Rmrk97.getText().toString());
            jsonObj97.put("ByOfficer", RB97val);

            JSONObject jsonObj98 = new JSONObject();
            jsonObj98.put("Code", "98");
            jsonObj98.put("Remarks", txt_Rmrk98.getText().toString());
            jsonObj98.put("ByOfficer", RB98val);

            JSONObject jsonObj99 = new JSONObject();
            jsonObj99.put("Code", "99");
            jsonObj99.put("Remarks", txt_Rmrk99.getText().toString());
            jsonObj99.put("ByOfficer", RB99val);

            // A fresh array is assigned on each call. Objects are added in Code order from 58
            // upward, which gives 41 entries.
            JAarray = new JSONArray();
            JAarray.put(jsonObj58);
            JAarray.put(jsonObj59);
            JAarray.put(jsonObj60);
            JAarray.put(jsonObj61);
            JAarray.put(jsonObj62);
            JAarray.put(jsonObj63);
            JAarray.put(jsonObj64);
            JAarray.put(jsonObj65);
            JAarray.put(jsonObj66);
            JAarray.put(jsonObj67);
            JAarray.put(jsonObj68);
            JAarray.put(jsonObj69);

            JAarray.put(jsonObj70);
            JAarray.put(jsonObj71);
            JAarray.put(jsonObj72);
            JAarray.put(jsonObj73);
            JAarray.put(jsonObj74);
            JAarray.put(jsonObj75);
            JAarray.put(jsonObj76);
            JAarray.put(jsonObj77);
            JAarray.put(jsonObj78);
            JAarray.put(jsonObj79);
            JAarray.put(jsonObj80);
            JAarray.put(jsonObj81);
            JAarray.put(jsonObj82);
            JAarray.put(jsonObj83);
            JAarray.put(jsonObj84);
            JAarray.put(jsonObj85);
            JAarray.put(jsonObj86);
            JAarray.put(jsonObj87);
            JAarray.put(jsonObj88);
            JAarray.put(jsonObj89);
            JAarray.put(jsonObj90);

            JAarray.put(jsonObj91);
            JAarray.put(jsonObj92);
            JAarray.put(jsonObj93);
            JAarray.put(jsonObj94);
            JAarray.put(jsonObj95);
            JAarray.put(jsonObj97);

            JAarray.put(jsonObj98);
            JAarray.put(jsonObj99);

            // The save task starts only after the whole array is in the field it reads.
            JsonAsyncSaveHUDAPlotViolation jaJsonAsyncSaveHUDAPlotViolation = new JsonAsyncSaveHUDAPlotViolation();
            jaJsonAsyncSaveHUDAPlotViolation.execute();

        } catch (Exception e) {
        }

    }

    /*Save HUDA site visit
    * HttpAsyncTask*/
    public class JsonAsyncsaveSiteVisit extends
            AsyncTask<String, Void, String> {
        /**
         * Progress dialog for the site-visit save, shown in onPreExecute and dismissed when the
         * reply arrives. The task posts the s_ snapshot as one JSON object to saveHUDASiteVisit,
         * with sitevisitID as the last path segment, and shows the server's sSuccess text.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and shows the dialog in one call on the UI thread. The
            // message is styled through Html.fromHtml, and the indeterminate drawable is replaced
            // right after the dialog appears.
            dialog = ProgressDialog
                    .show(InspectionFormActivity_static.this,
                            "",
                            (Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>")));

            ((ProgressDialog) dialog)
                    .setIndeterminateDrawable(InspectionFormActivity_static.this
                            .getResources()
                            .getDrawable(R.drawable.progress_medium));


        }

        /**
         * Runs off the UI thread, so it reads only the s_ strings and ids captured earlier, never
         * the views. Example: sitevisitID 7 gives a URL ending in /saveHUDASiteVisit/7.
         */
        @Override
        protected String doInBackground(String... params) {

            String responseValue;

            String URL = AppConstant.URLlink1+"/saveHUDASiteVisit/"
                    + sitevisitID;
            System.out.println("URL ==>" + URL.toString());


            JSONObject json = null;
            try {
                json = new JSONObject();
                // Keys mirror those of the site-visit load reply, so a value loaded under sPlotno
                // is sent back under sPlotno. sError and sSuccess go out empty, and sProposalID is
                // sent as a number rather than text.
                json.put("sAreaOfPlotSize", s_AreaOfPlotSize);
                json.put("sCoverateArea", s_CoverateArea);
                json.put("sDetails", s_Details);
                json.put("sError", "");
                json.put("sFrontMargin", s_FrontMargin);
                json.put("sJERemarks", s_JERemarks);
                json.put("sLeftSide", s_LeftSide);
                json.put("sNoOfFloor", s_NoOfFloor);
                json.put("sPinCode", s_PinCode);
                json.put("sPlotArea", s_PlotArea);
                json.put("sPlotno", s_Plotno);
                json.put("sPossessionArea", s_PossessionArea);
                json.put("sRearMargin", s_RearMargin);
                json.put("sRearSide", s_RearSide);
                json.put("sRightSide", s_RightSide);
                json.put("sSectorId", s_SectorId);
                json.put("sSide1Margin", s_Side1Margin);
                json.put("sSide2Margin", s_Side2Margin);
                json.put("sSiteVisitDate", s_SiteVisitDate);
                json.put("sStatusofPlot", s_StatusofPlot);
                json.put("sSuccess", "");
                json.put("sUrbanEstateName", s_UrbanEstateName);
                json.put("sProposalID", proposalid);


                // Logs the whole body, including every form value.
                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is sent as JSON text, and whatever ServiceConnection.PostAPI returns is
            // handed unchanged to onPostExecute.
            responseValue = ServiceConnection.PostAPI(URL, json.toString());

            return responseValue;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes whether or not the reply is
            // usable.
            dialog.dismiss();
            System.out.println("responseValue ==>" + result);
            JSONObject jobj;
            try {

                jobj = new JSONObject(result);
                // The toast shows the server's "sSuccess" text. If the key is missing or the body
                // is not JSON, the catch says the save failed.
                Toast.makeText(InspectionFormActivity_static.this, jobj.getString("sSuccess"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(InspectionFormActivity_static.this, "Unable to save site visit data", Toast.LENGTH_LONG).show();
            }

        }

    }

    /*GetHUDASiteVisitData
    * HttpAsyncTask*/
    public class JsonAsyncGetHUDASiteVisitData extends
            AsyncTask<String, Void, String> {
        /**
         * Dialog for loading the stored site-visit record for proposalid and sitevisitID. The task
         * fills the measurement tab and sets the plot status when the screen opens.
         */
        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both load tasks show this same message. Since both start in onCreate, two dialogs
            // are stacked until each reply arrives.
            dialog = ProgressDialog
                    .show(InspectionFormActivity_static.this,
                            "",
                            (Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>")));

            ((ProgressDialog) dialog)
                    .setIndeterminateDrawable(InspectionFormActivity_static.this
                            .getResources()
                            .getDrawable(R.drawable.progress_medium));


        }

        @Override
        protected String doInBackground(String... params) {


            // Path order is proposalid, then sitevisitID, then the authentication key. Example:
            // proposalid 12 and sitevisitID 7 give /GetHUDASiteVisitData/12/7/ followed by the
            // key.
            String URL = AppConstant.URLlink1+"/GetHUDASiteVisitData/"
                    + proposalid
                    + "/" + sitevisitID + "/"
                    + AppConstant.AUTHENTICATION_KEY;
            // the authentication key is left out of the log
            System.out.println("URL=>" + AppConstant.URLlink1 + "/GetHUDASiteVisitData/" + proposalid + "/" + sitevisitID);
            // The response text goes as it is to onPostExecute, which parses it on the UI thread.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("responseEnquiryList===>" + result);
            JSONObject jobj;
            // Dismissed before parsing, so the dialog closes even when the reply is not JSON.
            dialog.dismiss();

            try {

                // Each getString below throws when its key is missing, and the catch then shows a
                // toast. Fields set before the missing key keep their new values, and later fields
                // keep their old text.
                jobj = new JSONObject(result);


                System.out.println("s_AreaOfPlotSize===>"
                        + jobj.getString("sAreaOfPlotSize"));

                // getString returns the text null for a JSON null, so both an empty value and a
                // null one show as "-". Example: an empty sPinCode shows "-", while sPinCode "0"
                // shows "0".
                if (!jobj.getString("sAreaOfPlotSize").isEmpty() && !jobj.getString("sAreaOfPlotSize").equalsIgnoreCase("null")) {
                    sAreaOfPlotSize.setText(jobj.getString("sAreaOfPlotSize"));
                } else {
                    sAreaOfPlotSize.setText("-");
                }

                if (!jobj.getString("sPinCode").isEmpty() && !jobj.getString("sPinCode").equalsIgnoreCase("null")) {
                    sPinCode.setText(jobj.getString("sPinCode"));
                } else {
                    sPinCode.setText("-");
                }

                if (!jobj.getString("sPlotArea").isEmpty() && !jobj.getString("sPlotArea").equalsIgnoreCase("null")) {
                    sPlotArea.setText(jobj.getString("sPlotArea"));
                } else {
                    sPlotArea.setText("-");
                }

                if (!jobj.getString("sPlotno").isEmpty() && !jobj.getString("sPlotno").equalsIgnoreCase("null")) {
                    sPlotno.setText(jobj.getString("sPlotno"));
                } else {
                    sPlotno.setText("-");
                }


                if (!jobj.getString("sPossessionArea").isEmpty() && !jobj.getString("sPossessionArea").equalsIgnoreCase("null")) {
                    sPossessionArea.setText(jobj.getString("sPossessionArea"));
                } else {
                    sPossessionArea.setText("-");
                }


                if (!jobj.getString("sSectorId").isEmpty() && !jobj.getString("sSectorId").equalsIgnoreCase("null")) {
                    sSectorId.setText(jobj.getString("sSectorId"));
                } else {
                    sSectorId.setText("-");
                }

                if (!jobj.getString("sSiteVisitDate").isEmpty() && !jobj.getString("sSiteVisitDate").equalsIgnoreCase("null")) {
                    sSiteVisitDate.setText(jobj.getString("sSiteVisitDate"));
                } else {
                    sSiteVisitDate.setText("-");
                }

                if (!jobj.getString("sUrbanEstateName").isEmpty() && !jobj.getString("sUrbanEstateName").equalsIgnoreCase("null")) {
                    sUrbanEstateName.setText(jobj.getString("sUrbanEstateName"));
                } else {
                    sUrbanEstateName.setText("-");
                }


                // Editable fields are filled without the "-" substitution, so the user edits the
                // server's text directly, and an empty value leaves the input blank.
                sCoverateArea.setText(jobj.getString("sCoverateArea"));
                sDetails.setText(jobj.getString("sDetails"));
                sFrontMargin.setText(jobj.getString("sFrontMargin"));
                sJERemarks.setText(jobj.getString("sJERemarks"));
                sLeftSide.setText(jobj.getString("sLeftSide"));
                sNoOfFloor.setText(jobj.getString("sNoOfFloor"));
                sRearMargin.setText(jobj.getString("sRearMargin"));
                sRearSide.setText(jobj.getString("sRearSide"));
                sRightSide.setText(jobj.getString("sRightSide"));
                sSide1Margin.setText(jobj.getString("sSide1Margin"));
                sSide2Margin.setText(jobj.getString("sSide2Margin"));

                // The status is parsed as an integer, and text that is not a number jumps to the
                // catch. 0, 1 and 2 check the matching button; any other number checks nothing and
                // leaves detail_row as it was.
                String ssStatusofPlot = jobj.getString("sStatusofPlot");
                int status = Integer.parseInt(ssStatusofPlot);
                if (status == 0) {
                    // setChecked does not fire the buttons' click listeners, so detail_row's
                    // visibility is set here by hand to match the loaded status.
                    radioBtn_1.setChecked(true);
                    detail_row.setVisibility(View.GONE);
                }
                if (status == 1) {
                    radioBtn_2.setChecked(true);
                    detail_row.setVisibility(View.VISIBLE);
                }
                if (status == 2) {
                    radioBtn_3.setChecked(true);
                    detail_row.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // Reached when the reply is not JSON, a key is missing, or sStatusofPlot is not an
                // integer.
                Toast.makeText(InspectionFormActivity_static.this, "Unable to load site visit data", Toast.LENGTH_LONG).show();
            }

        }

    }

    /*GetHUDAPlotViolation
    * HttpAsyncTask*/


    public class JsonAsyncGetHUDAPlotViolation extends
            AsyncTask<String, Void, String> {
        /**
         * Dialog for loading the question answers for proposalid, personid and sitevisitID. The
         * task fills the second tab: applicant labels, officer button pairs and remarks.
         */
        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(InspectionFormActivity_static.this,
                            "",
                            (Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>")));

            ((ProgressDialog) dialog)
                    .setIndeterminateDrawable(InspectionFormActivity_static.this
                            .getResources()
                            .getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Here the authentication key sits before sitevisitID, while in the site-visit URL it
            // comes last. Example: proposalid 12, personid 3 and sitevisitID 7 give
            // /GetHUDAPlotViolation/12/3/, then the key, then /7.
            String URL = AppConstant.URLlink1+"/GetHUDAPlotViolation/"
                    + proposalid + "/" + personid + "/"
                    + AppConstant.AUTHENTICATION_KEY + "/" + sitevisitID;
            // the authentication key is left out of the log
            System.out.println("URL=>" + AppConstant.URLlink1 + "/GetHUDAPlotViolation/" + proposalid + "/" + personid + "/" + sitevisitID);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("responseEnquiryList===>" + result);

            JSONObject jobj;
            JSONArray responseArray;
            // Dismissed before parsing, so the dialog closes whatever the reply holds.
            dialog.dismiss();
            try {
                jobj = new JSONObject(result);
                // A reply without a PlotViolationList array goes straight to the catch, and
                // nothing on the tab changes.
                responseArray = jobj.getJSONArray("PlotViolationList");

                // These are declared outside the loop but assigned fresh for each entry inside the
                // try. The continue keeps a failed entry from reaching the code checks.
                int CodeVal, ByOfficerVal, ByApplicanVal;
                String RemarksVal;
                // Entries are matched by Code, not by position, so their order in the array does
                // not matter. A code with no views here, such as a placeholder code, matches no
                // test and is ignored. If two entries share a code, the later one decides what is
                // shown.
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject c = responseArray.getJSONObject(i);
                    try {
                    // getString also turns JSON numbers into text, so Code, ByOfficer and
                    // ByApplicant may arrive as numbers or numeric strings. An entry where one does
                    // not parse as an integer is skipped, and the later entries are still restored.
                    CodeVal = Integer.parseInt(c.getString("Code"));
                    ByOfficerVal = Integer.parseInt(c.getString("ByOfficer"));
                    ByApplicanVal = Integer.parseInt(c.getString("ByApplicant"));
                    // A missing Remarks key also throws here, so such an entry is skipped in the
                    // same way as one with a bad number.
                    RemarksVal = (c.getString("Remarks"));
                    } catch (Exception e) {
                        continue;
                    }


                    // Every code block follows this pattern. ByApplicant 1 and 2 become Yes and No
                    // on the label, and anything else shows -. ByOfficer 1 or 2 checks the first
                    // or second button, and any other value clears both. The remark is copied as
                    // it is.
                    if (CodeVal == 59) {
                        System.out.println("ByOfficerVal=>" + ByOfficerVal);
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant59.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant59.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant59.setText("By Applicant: -");
                        }


                        System.out.println("==ByOfficerVal 59==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB59_1.setChecked(true);
                            System.out.println("ByOfficerVal=>true");
                        } else if (ByOfficerVal == 2) {
                            System.out.println("ByOfficerVal=>false");
                            RB59_2.setChecked(true);
                        } else {
                            // Clearing both buttons lets a stored 0 survive a round trip, because
                            // QuestionData1 reads a pair with nothing checked as 0 again.
                            RB59_1.setChecked(false);
                            RB59_2.setChecked(false);
                        }

                        txt_Rmrk59.setText(RemarksVal);
                    }


                    if (CodeVal == 60) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant60.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant60.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant60.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 60==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB60_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB60_2.setChecked(true);
                        } else {
                            RB60_1.setChecked(false);
                            RB60_2.setChecked(false);
                        }
                        txt_Rmrk60.setText(RemarksVal);
                    }


                    // Codes 61 and 62 have no views, so the tests jump from 60 to 63, and entries
                    // with those codes match nothing.
                    if (CodeVal == 63) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant63.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant63.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant63.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 63==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB63_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB63_2.setChecked(true);
                        } else {
                            RB63_1.setChecked(false);
                            RB63_2.setChecked(false);
                        }
                        txt_Rmrk63.setText(RemarksVal);
                    }

                    if (CodeVal == 65) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant65.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant65.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant65.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 65==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB65_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB65_2.setChecked(true);
                        } else {
                            RB65_1.setChecked(false);
                            RB65_2.setChecked(false);
                        }
                        txt_Rmrk65.setText(RemarksVal);
                    }

                    if (CodeVal == 67) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant67.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant67.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant67.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 67==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB67_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB67_2.setChecked(true);
                        } else {
                            RB67_1.setChecked(false);
                            RB67_2.setChecked(false);
                        }

                        txt_Rmrk67.setText(RemarksVal);
                    }

                    if (CodeVal == 68) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant68.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant68.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant68.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 68==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB68_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB68_2.setChecked(true);
                        } else {
                            RB68_1.setChecked(false);
                            RB68_2.setChecked(false);
                        }

                        txt_Rmrk68.setText(RemarksVal);
                    }

                    if (CodeVal == 69) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant69.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant69.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant69.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 69==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB69_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB69_2.setChecked(true);
                        } else {
                            RB69_1.setChecked(false);
                            RB69_2.setChecked(false);
                        }

                        txt_Rmrk69.setText(RemarksVal);
                    }

                    if (CodeVal == 71) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant71.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant71.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant71.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 71==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB71_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB71_2.setChecked(true);
                        } else {
                            RB71_1.setChecked(false);
                            RB71_2.setChecked(false);
                        }
                        txt_Rmrk71.setText(RemarksVal);
                    }

                    if (CodeVal == 72) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant72.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant72.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant72.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 72==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB72_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB72_2.setChecked(true);
                        } else {
                            RB72_1.setChecked(false);
                            RB72_2.setChecked(false);
                        }
                        txt_Rmrk72.setText(RemarksVal);
                    }

                    if (CodeVal == 73) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant73.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant73.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant73.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 73==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB73_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB73_2.setChecked(true);
                        } else {
                            RB73_1.setChecked(false);
                            RB73_2.setChecked(false);
                        }
                        txt_Rmrk73.setText(RemarksVal);
                    }

                    // Code 74 is a placeholder with no views, so the tests go from 73 to 75.
                    if (CodeVal == 75) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant75.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant75.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant75.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 75==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB75_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB75_2.setChecked(true);
                        } else {
                            RB75_1.setChecked(false);
                            RB75_2.setChecked(false);
                        }
                        txt_Rmrk75.setText(RemarksVal);
                    }

                    if (CodeVal == 77) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant77.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant77.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant77.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 77==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB77_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB77_2.setChecked(true);
                        } else {
                            RB77_1.setChecked(false);
                            RB77_2.setChecked(false);
                        }

                        txt_Rmrk77.setText(RemarksVal);
                    }

                    if (CodeVal == 78) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant78.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant78.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant78.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 78==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB78_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB78_2.setChecked(true);
                        } else {
                            RB78_1.setChecked(false);
                            RB78_2.setChecked(false);
                        }
                        txt_Rmrk78.setText(RemarksVal);

                    }


                    if (CodeVal == 79) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant79.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant79.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant79.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 79==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB79_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB79_2.setChecked(true);
                        } else {
                            RB79_1.setChecked(false);
                            RB79_2.setChecked(false);
                        }
                        txt_Rmrk79.setText(RemarksVal);
                    }

                    if (CodeVal == 81) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant81.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant81.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant81.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 81==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB81_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB81_2.setChecked(true);
                        } else {
                            RB81_1.setChecked(false);
                            RB81_2.setChecked(false);
                        }
                        txt_Rmrk81.setText(RemarksVal);
                    }

                    if (CodeVal == 82) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant82.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant82.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant82.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 82==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB82_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB82_2.setChecked(true);
                        } else {
                            RB82_1.setChecked(false);
                            RB82_2.setChecked(false);
                        }
                        txt_Rmrk82.setText(RemarksVal);
                    }

                    // Code 83 has no views, so its entries fall through every test between 82 and
                    // 84.
                    if (CodeVal == 84) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant84.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant84.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant84.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 84==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB84_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB84_2.setChecked(true);
                        } else {
                            RB84_1.setChecked(false);
                            RB84_2.setChecked(false);
                        }
                        txt_Rmrk84.setText(RemarksVal);
                    }

                    if (CodeVal == 85) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant85.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant85.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant85.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 85==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB85_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB85_2.setChecked(true);
                        } else {
                            RB85_1.setChecked(false);
                            RB85_2.setChecked(false);
                        }

                        txt_Rmrk85.setText(RemarksVal);
                    }

                    if (CodeVal == 86) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant86.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant86.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant86.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 86==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB86_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB86_2.setChecked(true);
                        } else {
                            RB86_1.setChecked(false);
                            RB86_2.setChecked(false);
                        }
                        txt_Rmrk86.setText(RemarksVal);
                    }


                    if (CodeVal == 87) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant87.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant87.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant87.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 87==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB87_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB87_2.setChecked(true);
                        } else {
                            RB87_1.setChecked(false);
                            RB87_2.setChecked(false);
                        }
                        txt_Rmrk87.setText(RemarksVal);
                    }

                    // Code 88 is skipped in the same way; only 87 and 89 around it are shown.
                    if (CodeVal == 89) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant89.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant89.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant89.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 89==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB89_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB89_2.setChecked(true);
                        } else {
                            RB89_1.setChecked(false);
                            RB89_2.setChecked(false);
                        }
                        txt_Rmrk89.setText(RemarksVal);
                    }


                    if (CodeVal == 90) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant90.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant90.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant90.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 90==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB90_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB90_2.setChecked(true);
                        } else {
                            RB90_1.setChecked(false);
                            RB90_2.setChecked(false);
                        }
                        txt_Rmrk90.setText(RemarksVal);
                    }

                    // Code 91 has no views, so the tests jump from 90 to 92.
                    if (CodeVal == 92) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant92.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant92.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant92.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 92==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB92_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB92_2.setChecked(true);
                        } else {
                            RB92_1.setChecked(false);
                            RB92_2.setChecked(false);
                        }
                        txt_Rmrk92.setText(RemarksVal);
                    }


                    if (CodeVal == 93) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant93.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant93.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant93.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 93==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB93_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB93_2.setChecked(true);
                        } else {
                            RB93_1.setChecked(false);
                            RB93_2.setChecked(false);
                        }
                        txt_Rmrk93.setText(RemarksVal);
                    }

                    if (CodeVal == 94) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant94.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant94.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant94.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 94==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB94_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB94_2.setChecked(true);
                        } else {
                            RB94_1.setChecked(false);
                            RB94_2.setChecked(false);
                        }
                        txt_Rmrk94.setText(RemarksVal);
                    }


                    if (CodeVal == 95) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant95.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant95.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant95.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 95==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB95_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB95_2.setChecked(true);
                        } else {
                            RB95_1.setChecked(false);
                            RB95_2.setChecked(false);
                        }
                        txt_Rmrk95.setText(RemarksVal);
                    }

                    // Code 96 is neither shown nor saved, so after 95 the next test is 97.
                    if (CodeVal == 97) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant97.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant97.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant97.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 97==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB97_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB97_2.setChecked(true);
                        } else {
                            RB97_1.setChecked(false);
                            RB97_2.setChecked(false);
                        }

                        txt_Rmrk97.setText(RemarksVal);
                    }

                    if (CodeVal == 98) {
                        if (ByApplicanVal == 1) {
                            txt_ByApplicant98.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant98.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant98.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 98==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB98_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB98_2.setChecked(true);
                        } else {
                            RB98_1.setChecked(false);
                            RB98_2.setChecked(false);
                        }
                        txt_Rmrk98.setText(RemarksVal);
                    }

                    if (CodeVal == 99) {

                        if (ByApplicanVal == 1) {
                            txt_ByApplicant99.setText("By Applicant: Yes");
                        } else if (ByApplicanVal == 2) {
                            txt_ByApplicant99.setText("By Applicant: No");
                        } else {
                            txt_ByApplicant99.setText("By Applicant: -");
                        }

                        System.out.println("==ByOfficerVal 99==" + ByOfficerVal);
                        if (ByOfficerVal == 1) {
                            RB99_1.setChecked(true);
                        } else if (ByOfficerVal == 2) {
                            RB99_2.setChecked(true);
                        } else {
                            RB99_1.setChecked(false);
                            RB99_2.setChecked(false);
                        }
                        txt_Rmrk99.setText(RemarksVal);
                    }

                }
            } catch (Exception e) {
                // Reached when the reply is not JSON, lacks PlotViolationList, or holds an item
                // that is not an object. Questions filled before that point keep their values.
                Toast.makeText(InspectionFormActivity_static.this, "Unable to load plot violations", Toast.LENGTH_LONG).show();
            }

        }

    }

    /*SaveHUDAPlotViolation
    * HttpAsyncTask*/

    public class JsonAsyncSaveHUDAPlotViolation extends
            AsyncTask<String, Void, String> {
        /**
         * Dialog for the violation save. The task posts JAarray together with the proposal, person
         * and site-visit ids, and shows the server's success text.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(InspectionFormActivity_static.this,
                            "",
                            (Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>")));

            ((ProgressDialog) dialog)
                    .setIndeterminateDrawable(InspectionFormActivity_static.this
                            .getResources()
                            .getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            String responseValue1;

            // The path ends in a fixed 1 and carries no ids; the ids travel in the body as
            // sProposalId, loginid and siteInspectionID.
            String URL = AppConstant.URLlink1+"/SaveHUDAPlotViolation/1";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {
                json = new JSONObject();
                // JAarray is read here on the background thread after QuestionData1 has filled it.
                // Putting a JSONArray nests it as an array in the body, not as a string.
                json.put("PlotViolationList", JAarray);
                json.put("error", "");
                json.put("sProposalId", proposalid);
                json.put("loginid", personid);
                json.put("siteInspectionID", sitevisitID);

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body goes out as JSON text, and the reply is passed unchanged to onPostExecute.
            responseValue1 = ServiceConnection.PostAPI(URL, json.toString());

            return responseValue1;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes on any reply.
            dialog.dismiss();
            System.out.println("responseValue ==>" + result);
            JSONObject jobj;
            try {

                jobj = new JSONObject(result);

                // This reply's message key is success in lower case, while the site-visit save
                // reads sSuccess. A reply without it shows the failure toast instead.
                Toast.makeText(InspectionFormActivity_static.this, jobj.getString("success"), Toast.LENGTH_LONG).show();


            } catch (Exception e) {
                Toast.makeText(InspectionFormActivity_static.this, "Unable to save plot violations", Toast.LENGTH_LONG).show();
            }
        }
    }
}
