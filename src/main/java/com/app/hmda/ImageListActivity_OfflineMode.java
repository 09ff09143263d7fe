/*
 * Shows the site-visit photos stored on the device for one proposal and one site visit, sorted
 * into four direction tabs and an "Other" tab. onCreate first sets the title, action bar and
 * "Attached Photo" button visibility for whichever app code is active, then reads the proposal and
 * visit details from the launching intent and shared preferences. It then calls
 * getImageListfromCursor, which reads the local image table and fills five string lists that back
 * five ListViews. The tab click handlers read those same lists to decide whether to show the "no
 * photo" text. onRestart reloads the lists, so photos added on the upload screen appear when the
 * user comes back.
 */
package com.app.hmda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.cdma.DashBoard_new;
import com.app.model.AppConstant;
import com.app.mp.ProposalDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageListActivity_OfflineMode extends AppCompatActivity {

    Button North;
    Button South;
    Button East;
    Button West;
    Button Other;
    Button AttachedPhoto;
    ListView listNorth;
    ListView listSouth;
    ListView listEast;
    ListView listWest;
    ListView listOther;
    /**
     * Stays "Direct" for every app code except the one branch in onCreate that reads it from the
     * intent; when it equals "InspectionForm" the image loader opens the Other tab instead of
     * North.
     */
    String ScreenFlow="Direct";  // get value from InpectionForm screen... to show images accordingly
    TextView ImageQuestion;
    TableRow RowImageQuestion;
    String Questionval="";
    /**
     * Reassigned once per list on each reload, so after getImageListfromCursor it refers to the
     * adapter of the Other list; the public click listener at the bottom acts on that adapter.
     */
    UploadedImageListAdapter_offline adapter;
    JSONArray proposals = null;
    String[] ProposalID;
    String responseEnquiry;
    int  flag =0;
    /**
     * Each list entry is one string of eight '@'-separated fields: label or question, base64
     * image, latitude, longitude, local row ID, record subtype, site visit ID and the literal
     * "Offline". The loader fills these lists and the tab handlers check their sizes, so a reload
     * must happen before the sizes mean anything.
     */
    ArrayList<String> arrNorth = new ArrayList<String>();
    ArrayList<String> arrSouth = new ArrayList<String>();
    ArrayList<String> arrEast = new ArrayList<String>();
    ArrayList<String> arrWest = new ArrayList<String>();
    ArrayList<String> arrOther = new ArrayList<String>();
    TextView txt_nophoto, datetxt, remarktxt, filenotxt;
    LinearLayout personDetailLay;
    DatabaseHelper autodcrDb;
    /**
     * Proposalid comes from the intent (0 when absent). RecordSubTypeval is read from the intent
     * in only one app-code branch; everywhere else it stays 0, and it is passed on unchanged to
     * the upload screen.
     */
    int Proposalid,RecordSubTypeval;
    /**
     * SiteVisitFlagval is read from the SiteVisitFlagPrefs file inside most app-code branches; a
     * stored 1 shows the Attached Photo button, and any other value, including the default 0 for a
     * missing key, hides it.
     */
    int SiteVisitFlagval,personid,SiteVisitid;
    /**
     * visiteddate is rewritten with slashes in onCreate when a visit is planned, so the value
     * forwarded to the upload screen uses slashes, not dashes.
     */
    String visiteddate,remark,proposalno;
    TextView filenolabel, loginName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploaded_image_list);

        // Installs a process-wide default handler, so uncaught exceptions on any thread go to
        // CustomExceptionHandler from now on; the handler is replaced each time this activity is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ImageListActivity_OfflineMode.this));
        North = (Button) findViewById(R.id.btnNorth);
        South = (Button) findViewById(R.id.btnSouth);
        East = (Button) findViewById(R.id.btnEast);
        West =(Button) findViewById(R.id.btnWest);
        Other = (Button) findViewById(R.id.btnOther);
        AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);

        listNorth = (ListView) findViewById(R.id.listViewNorth);
        listSouth = (ListView) findViewById(R.id.listViewSouth);
        listEast = (ListView) findViewById(R.id.listViewEast);
        listWest = (ListView) findViewById(R.id.listViewWest);
        listOther = (ListView) findViewById(R.id.listViewOther);
        filenolabel = (TextView) findViewById(R.id.filenolabel);
        loginName = (TextView) findViewById(R.id.loginName);
        ImageQuestion = (TextView) findViewById(R.id.ImageQuestion);
        RowImageQuestion =  (TableRow) findViewById(R.id.rowImageQuestion);
        personDetailLay =  (LinearLayout) findViewById(R.id.personDetailLay);

        // Show personname-designiaction
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // The name and designation line comes from the targetPrefs file and is blank when the key
        // was never stored.
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        // Up navigation is on by default; some app-code branches below turn it off again or
        // replace its icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autodcrDb = new DatabaseHelper(this);

        // Every block below is a separate if on AppConstant.AppCode. The literals are distinct
        // even ignoring case, so at most one block runs. An app code that matches none of them
        // keeps the layout's default Attached Photo visibility and title.
        if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
            setTitle("GHMC Officials");
            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }
        
        // Unlike most branches, this one chooses Attached Photo visibility from the "state" value
        // in proposalListTypePref: "com" (any case) hides it, and anything else, including a
        // missing value, shows it. The Other tab is hidden here, and the DirectionFlag 2 block
        // later keeps it hidden for this code.
        if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            setTitle("ABPAS Utility");
            Other.setVisibility(View.GONE);
            SharedPreferences typePref = getSharedPreferences("proposalListTypePref", MODE_PRIVATE);
            String stateType = typePref.getString("state", "");
            if (stateType.equalsIgnoreCase("com")) {
                AttachedPhoto.setVisibility(View.GONE);
            } else {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }
        }

        // Same rule as the previous branch: the "state" value in proposalListTypePref decides the
        // button, and Other is hidden. This code is not one of the two excluded in the
        // DirectionFlag 2 block, though, so when DirectionFlag is 2 that block shows Other again.
        if (AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            setTitle("Rajasthan BPAS");
            Other.setVisibility(View.GONE);
            SharedPreferences typePref = getSharedPreferences("proposalListTypePref", MODE_PRIVATE);
            String stateType = typePref.getString("state", "");
            if (stateType.equalsIgnoreCase("com")) {
                AttachedPhoto.setVisibility(View.GONE);
            } else {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }
        }


        if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }



        // Besides the icon and title, this branch shows the person-detail strip on a grey
        // background, then applies the usual SiteVisitFlag rule to the Attached Photo button.
        if (AppConstant.AppCode.equalsIgnoreCase("RANCHI"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
            setTitle("Officials");
            personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
            personDetailLay.setVisibility(View.VISIBLE);
            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }


        if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
            setTitle("Officials");
            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }

        }


        // This is the only branch that reads ScreenFlow, Question and RecordSubType from the
        // intent. The launching intent must carry a ScreenFlow extra for this code, because the
        // value is dereferenced right away and again in getImageListfromCursor.
        if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
            setTitle("HMDA");

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            Other.setVisibility(View.VISIBLE);
            ScreenFlow  = getIntent().getStringExtra("ScreenFlow");
            Questionval  = getIntent().getStringExtra("Question");
            RecordSubTypeval  = getIntent().getIntExtra("RecordSubType",0);

            // In inspection-form flow the question row is shown with the question text passed in,
            // and the image loader later opens the Other tab, where question-labelled photos are
            // listed.
            if (ScreenFlow.equalsIgnoreCase("InspectionForm"))
            {
                Other.setVisibility(View.VISIBLE);
                RowImageQuestion.setVisibility(View.VISIBLE);
                ImageQuestion.setText(Questionval);
            }
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }


        // For this code the file-number label reads "SWC No.:" instead of the layout default, and
        // the button follows the plain SiteVisitFlag rule.
        if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            setTitle("MIDC");

            filenolabel.setText("SWC No.: ");

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }

        // Here a SiteVisitFlag of 1 shows Attached Photo unless the FromPage value in BtnPrefs
        // equals "Permit" ignoring case. For example, flag 1 with FromPage "permit" hides it, flag
        // 1 with FromPage "" shows it, and flag 0 always hides it.
        if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage","");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }



        // Same SiteVisitFlag and FromPage "Permit" rule as the previous branch, with its own icon
        // and HTML-coloured title.
        if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage","");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }


        }


        // Same SiteVisitFlag and "Permit" rule again; only the icon and title differ.
        if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage", "");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }


        }


        // Shows the person-detail strip on a light blue background and relabels the file number as
        // "SWC No.:", then applies the plain SiteVisitFlag rule without the FromPage check.
        if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));
            setTitle("SIDA");


            personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
            personDetailLay.setVisibility(View.VISIBLE);
            filenolabel.setText("SWC No.: ");

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }



        // Another branch with the FromPage "Permit" exception on top of the SiteVisitFlag rule.
        if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage", "");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }


        }



        // Uses the FromPage "Permit" exception as well, plus a drawable background for the action
        // bar.
        if (AppConstant.AppCode.equalsIgnoreCase("MDDA")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage", "");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }

        }


        // The person-detail strip gets a light cyan background; the Attached Photo button follows
        // the plain SiteVisitFlag rule.
        if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {

            personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
            personDetailLay.setVisibility(View.VISIBLE);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>  TSIIC</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }

        }


        // The person-detail strip gets a peach background; the button follows the plain
        // SiteVisitFlag rule.
        if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'> PUNJAb Officials</font></b>"));

            personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
            personDetailLay.setVisibility(View.VISIBLE);

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }

        }

        // Up navigation is switched off here and the action bar background comes from a colour
        // resource; the button uses the FromPage "Permit" exception.
        if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {

            personDetailLay.setVisibility(View.VISIBLE);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage", "");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }


        }



        // Up stays enabled with this code's own indicator icon; the button follows the plain
        // SiteVisitFlag rule.
        if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
            setTitle("KUDA");

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }


        // Up navigation is turned off for this code; only the title and the SiteVisitFlag rule
        // apply.
        if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setTitle("BBAS");
            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval == 1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            } else {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }

        if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
            setTitle("HUDA");

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);
            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }



        // Shows the person-detail strip and uses the FromPage "Permit" exception like the earlier
        // branches.
        if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {

            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));

            SharedPreferences myPrefs2 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
            SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

            SharedPreferences myPrefs3 = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
            String frombtn = myPrefs3.getString("FromPage","");

            System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
            System.out.println("===From btn==" + frombtn);
            if (SiteVisitFlagval==1) {
                AttachedPhoto.setVisibility(View.VISIBLE);

                if (frombtn.equalsIgnoreCase("Permit"))
                {
                    AttachedPhoto.setVisibility(View.GONE);
                }

            }else
            {
                AttachedPhoto.setVisibility(View.GONE);
            }
        }

        // From here on the code runs for every app code. IDs that are missing from prefs or the
        // intent become 0, and that 0 is still used as a query key when loading images.
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        Proposalid  = getIntent().getIntExtra("ProposalID",0);
        SiteVisitid  = getIntent().getIntExtra("SiteVisitID",0);
        System.out.println("SiteVisitid====>" + SiteVisitid);
        // SiteVisitDate must be present in the intent, because it is dereferenced below without a
        // null check; Remark and Proposalno may be null and are shown as-is.
        visiteddate  = getIntent().getStringExtra("SiteVisitDate");
        remark  = getIntent().getStringExtra("Remark");
        proposalno  = getIntent().getStringExtra("Proposalno");

        datetxt = (TextView) findViewById(R.id.visiteddate);
        remarktxt = (TextView) findViewById(R.id.remark);
        filenotxt = (TextView) findViewById(R.id.proposalno);
        txt_nophoto = (TextView) findViewById(R.id.txt_nophoto);

        System.out.println("visiteddate....." + visiteddate);

        // The placeholder date string means no visit has been scheduled, so a message replaces the
        // date. Any other value has its dashes turned into slashes before display.
        if (visiteddate.equalsIgnoreCase("01-01-1900"))
        {
            datetxt.setText("Site Visit not yet planned.");
        }else
        {
            visiteddate= visiteddate.replaceAll("-", "/");
            datetxt.setText(visiteddate);
        }
        remarktxt.setText(remark);
        filenotxt.setText(proposalno);
        
        // Lets a long remark scroll inside its TextView instead of being cut off.
        remarktxt.setMovementMethod(new ScrollingMovementMethod());

        System.out.println("AppConstant.DirectionFlag====>" + AppConstant.DirectionFlag);

        // When DirectionFlag is 2 the four direction tabs collapse into one: North is relabelled
        // and South, East and West are hidden. Rows with subtypes 2 to 4 are still loaded into
        // their lists, but their tabs cannot be opened. Other is then shown for every app code
        // except the two listed.
        if (AppConstant.DirectionFlag == 2) {
            North.setText("Site Visit Photo");
            South.setVisibility(View.GONE);
            East.setVisibility(View.GONE);
            West.setVisibility(View.GONE);
            if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR"))
            {
                Other.setVisibility(View.GONE);
            }else
            {
                Other.setVisibility(View.VISIBLE);
            }

        }

        if (AppConstant.DirectionFlag == 2 && AppConstant.AppCode.equalsIgnoreCase("HMDA")) {

            Other.setVisibility(View.VISIBLE);

        }

        // Retrive Image
        getImageListfromCursor(String.valueOf(Proposalid),String.valueOf(SiteVisitid));

        // Opens the upload screen with the current proposal, visit, person, question and
        // screen-flow context. When the user returns, onRestart reloads the lists, so newly saved
        // photos appear without recreating this screen.
        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, ImageUploadActivity_OfflineMode.class);
                intent.putExtra("ScreenFlow",ScreenFlow);
                intent.putExtra("SiteVisitID",SiteVisitid);
                intent.putExtra("ProposalID",Proposalid);
                intent.putExtra("PersonID",personid);
                intent.putExtra("Question",Questionval);
                intent.putExtra("RecordSubType",RecordSubTypeval);
                intent.putExtra("SiteVisitDate",visiteddate);
                intent.putExtra("Remark",remark);
                intent.putExtra("Proposalno", proposalno);
                startActivity(intent);
            }
        });

        // Each tab handler shows its own list, hides the other four, moves the underline drawable
        // to its own button, and shows the "no photo" text only when that tab's list is empty. The
        // sizes are read at click time, so they reflect the most recent reload.
        North.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listNorth.setVisibility(View.VISIBLE);
                listSouth.setVisibility(View.GONE);
                listEast.setVisibility(View.GONE);
                listWest.setVisibility(View.GONE);
                listOther.setVisibility(View.GONE);
                North.setBackgroundResource(R.drawable.borderbottom);
                South.setBackgroundResource(R.drawable.borderbottomremove);
                East.setBackgroundResource(R.drawable.borderbottomremove);
                West.setBackgroundResource(R.drawable.borderbottomremove);
                Other.setBackgroundResource(R.drawable.borderbottomremove);

                if (arrNorth.size()==0)
                {
                    txt_nophoto.setVisibility(View.VISIBLE);
                }else {
                    txt_nophoto.setVisibility(View.GONE);
                }
            }
        });

        // South tab; same pattern as North but driven by arrSouth, which holds subtype-2 rows.
        South.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listNorth.setVisibility(View.GONE);
                listSouth.setVisibility(View.VISIBLE);
                listEast.setVisibility(View.GONE);
                listWest.setVisibility(View.GONE);
                listOther.setVisibility(View.GONE);
                North.setBackgroundResource(R.drawable.borderbottomremove);
                South.setBackgroundResource(R.drawable.borderbottom);
                East.setBackgroundResource(R.drawable.borderbottomremove);
                West.setBackgroundResource(R.drawable.borderbottomremove);
                Other.setBackgroundResource(R.drawable.borderbottomremove);

                if (arrSouth.size()==0)
                {
                    txt_nophoto.setVisibility(View.VISIBLE);
                }else {
                    txt_nophoto.setVisibility(View.GONE);
                }
            }
        });


        // East tab; driven by arrEast, which holds subtype-3 rows.
        East.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listNorth.setVisibility(View.GONE);
                listSouth.setVisibility(View.GONE);
                listEast.setVisibility(View.VISIBLE);
                listWest.setVisibility(View.GONE);
                listOther.setVisibility(View.GONE);
                North.setBackgroundResource(R.drawable.borderbottomremove);
                South.setBackgroundResource(R.drawable.borderbottomremove);
                East.setBackgroundResource(R.drawable.borderbottom);
                West.setBackgroundResource(R.drawable.borderbottomremove);
                Other.setBackgroundResource(R.drawable.borderbottomremove);

                if (arrEast.size()==0)
                {
                    txt_nophoto.setVisibility(View.VISIBLE);
                }else {
                    txt_nophoto.setVisibility(View.GONE);
                }
            }
        });

        // West tab; driven by arrWest, which holds subtype-4 rows.
        West.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listNorth.setVisibility(View.GONE);
                listSouth.setVisibility(View.GONE);
                listEast.setVisibility(View.GONE);
                listWest.setVisibility(View.VISIBLE);
                listOther.setVisibility(View.GONE);
                North.setBackgroundResource(R.drawable.borderbottomremove);
                South.setBackgroundResource(R.drawable.borderbottomremove);
                East.setBackgroundResource(R.drawable.borderbottomremove);
                West.setBackgroundResource(R.drawable.borderbottom);
                Other.setBackgroundResource(R.drawable.borderbottomremove);


                if (arrWest.size()==0)
                {
                    txt_nophoto.setVisibility(View.VISIBLE);
                }else {
                    txt_nophoto.setVisibility(View.GONE);
                }

            }
        });

        // Other tab; driven by arrOther, which holds every row with a subtype above 4, each
        // labelled with its stored question instead of "Offline Image".
        Other.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listNorth.setVisibility(View.GONE);
                listSouth.setVisibility(View.GONE);
                listEast.setVisibility(View.GONE);
                listWest.setVisibility(View.GONE);
                listOther.setVisibility(View.VISIBLE);
                North.setBackgroundResource(R.drawable.borderbottomremove);
                South.setBackgroundResource(R.drawable.borderbottomremove);
                East.setBackgroundResource(R.drawable.borderbottomremove);
                West.setBackgroundResource(R.drawable.borderbottomremove);
                Other.setBackgroundResource(R.drawable.borderbottom);


                if (arrOther.size()==0)
                {
                    txt_nophoto.setVisibility(View.VISIBLE);
                }else {
                    txt_nophoto.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The default back handling finishes this activity first. For two app codes a proposal-details
     * screen is then started with the proposal ID, and one of them also gets the SiteVisitFlag
     * value; every other code simply returns to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
            Intent intent = new Intent(ImageListActivity_OfflineMode.this, ProposalDetailsActivity.class);
            intent.putExtra("ProposalID",Proposalid);
            startActivity(intent);
        }
        else if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
            Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.cdma.ProposalDetailActivity.class);
            intent.putExtra("ProposalID",Proposalid);
            intent.putExtra("SiteVisitFlag",SiteVisitFlagval);
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reloads the five lists before the framework restart callback, so photos saved by the upload
     * screen while this activity was stopped are shown when it returns to the front.
     */
    @Override
    public void onRestart() {
        System.out.println("====onRestart====");

        // Retrive Image
        getImageListfromCursor(String.valueOf(Proposalid),String.valueOf(SiteVisitid));
        super.onRestart();
    }
    /**
     * Inflates the shared main menu; only its home item is handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The home item starts the dashboard or list screen that belongs to the current app code. The
     * ifs are independent, but at most one matches. The event is reported as handled even when no
     * code matches and nothing starts, and all other items fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_home)
        {
            if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.ghmc.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.mp.ProposalList.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, DashBoard_new.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.ranchi.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.bhavnagar.DashBoard.class);
                startActivity(intent);
            }

            // For this code, home leads to the offline proposal list rather than a dashboard.
            if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, ProposalList_OfflineMode.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.midc.DashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.jharkhand.DashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.apiic.DashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.cmda.GridDashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.sida.DashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.uhuda.DashBoard.class);
                startActivity(intent);
            }


            if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.tsiic.DashBoard.class);
                startActivity(intent);
            }


            if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.panjab.DashBoard_new.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.shlda.DashBoard.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.kuda.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.apcrda_bbas.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.huda.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
                Intent intent = new Intent(ImageListActivity_OfflineMode.this, com.app.upobpas.DashBoard.class);
                startActivity(intent);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds all five lists from the local image table. Rows are fetched by proposal ID, then
     * filtered in the loop to those whose site visit ID text equals SVId. Each row is parsed from
     * its JSON, sorted into a list by record subtype, and each list is bound to its ListView. It
     * is called from onCreate and onRestart, and the tab handlers depend on the lists it fills.
     */
    private void getImageListfromCursor(String proposal_id, String SVId)
    {
        ArrayList<String> list = new ArrayList<>();

        // Clearing first keeps a reload from appending duplicates of rows that were already
        // listed.
        arrEast.clear();
        arrWest.clear();
        arrNorth.clear();
        arrSouth.clear();
        arrOther.clear();

        // The query filters by proposal only. Site visit filtering happens below by exact string
        // comparison, so SVId "5" matches a stored "5" but not "05".
        Cursor res =  autodcrDb.getSpecificDataFromSVOfflineImageTable(proposal_id);
        System.out.println("Count offline image====>" + res.getCount());
        // An empty result skips the loop: every list stays empty, each tab shows nothing, and the
        // "no photo" text becomes visible below.
        if(res!=null && res.moveToFirst())
        {

            do {
                System.out.println("SVId==" + SVId);
                System.out.println("SVId from Db==" + res.getString(res.getColumnIndex("IMAGE_SITE_VISIT_ID")));
                System.out.println("ImagePosition==" + res.getString(res.getColumnIndex("ID")));

                // The table's row ID becomes the fifth '@' field, which ties each list entry back
                // to its stored row.
                String col_pos = res.getString(res.getColumnIndex("ID"));

                if (SVId.equals(res.getString(res.getColumnIndex("IMAGE_SITE_VISIT_ID")))) {
                    try {
                        // All four JSON keys must be present. A missing or mistyped key throws
                        // before any list is changed, so that row is left out completely rather
                        // than added half-filled.
                        String  photoJson = res.getString(res.getColumnIndex("PHOTO_IMAGE_OUT_JSON"));

                        JSONObject jObj = new JSONObject(photoJson);


                        String baseImg = jObj.getString("base64String");
                        String lat = jObj.getString("sLatitude");
                        String lang = jObj.getString("sLongitude");
                        int RecordSubType = jObj.getInt("sRecordSubType");

                        System.out.println("lat====>" + lat);
                        System.out.println("lang====>" + lang);
                        System.out.println("RecordSubType====>" + RecordSubType);

                        System.out.println("ImagePosition_tab====>" + col_pos);

                        // Subtypes map to tabs as 1 North, 2 South, 3 East and 4 West. For
                        // example, row ID "12" with subtype 3 on visit 5 is added to arrEast as
                        // "Offline Image@<base64>@<lat>@<lng>@12@3@5@Offline".
                        if (RecordSubType == 1) {
                            arrNorth.add("Offline Image@" + baseImg + "@" + lat + "@" + lang + "@" + col_pos + "@" + RecordSubType  + "@" + SiteVisitid + "@" + "Offline");
                        }
                        if (RecordSubType == 2) {
                            arrSouth.add("Offline Image@" + baseImg + "@" + lat + "@" + lang + "@" + col_pos + "@" + RecordSubType  + "@" + SiteVisitid + "@" + "Offline");
                        }
                        if (RecordSubType == 3) {
                            arrEast.add("Offline Image@" + baseImg + "@" + lat + "@" + lang + "@" + col_pos + "@" + RecordSubType  + "@" + SiteVisitid+ "@" + "Offline");
                        }
                        if (RecordSubType == 4) {
                            arrWest.add("Offline Image@" + baseImg + "@" + lat + "@" + lang + "@" + col_pos + "@" + RecordSubType  + "@" + SiteVisitid+ "@" + "Offline");
                        }
                        // Any subtype above 4 goes to Other and forces the Other tab visible, even
                        // if an app-code branch hid it. A subtype of 0 or below matches no case
                        // and is not listed.
                        if (RecordSubType > 4) {
                            Other.setVisibility(View.VISIBLE);
                            String  question = res.getString(res.getColumnIndex("PHOTO_IMAGE_OUT_QUESTION"));
                            // The label field is the stored question column instead of "Offline
                            // Image", so the adapter can show which question each photo answers. A
                            // null question becomes the text "null".
                            arrOther.add(question+ "@" + baseImg + "@" + lat + "@" + lang + "@" + col_pos + "@" + RecordSubType  + "@" + SiteVisitid+ "@" + "Offline");
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }while (res.moveToNext());
        }
        res.close();

        // Fresh adapters are bound on every reload, so each ListView always reflects the lists
        // just rebuilt. The shared adapter field ends up pointing at the Other list's adapter.
        adapter = new UploadedImageListAdapter_offline(ImageListActivity_OfflineMode.this, arrNorth);
        listNorth.setAdapter(adapter);
        adapter = new UploadedImageListAdapter_offline(ImageListActivity_OfflineMode.this, arrSouth);
        listSouth.setAdapter(adapter);
        adapter = new UploadedImageListAdapter_offline(ImageListActivity_OfflineMode.this, arrEast);
        listEast.setAdapter(adapter);
        adapter = new UploadedImageListAdapter_offline(ImageListActivity_OfflineMode.this, arrWest);
        listWest.setAdapter(adapter);
        adapter = new UploadedImageListAdapter_offline(ImageListActivity_OfflineMode.this, arrOther);
        listOther.setAdapter(adapter);

        // One slide-in-from-bottom animation is shared by all five lists; 0.5 delays each item's
        // start by half the animation length after the previous one.
        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ImageListActivity_OfflineMode.this, androidx.appcompat.R.anim.abc_slide_in_bottom), .5f);
        listNorth.setLayoutAnimation(lac);
        listSouth.setLayoutAnimation(lac);
        listEast.setLayoutAnimation(lac);
        listWest.setLayoutAnimation(lac);
        listOther.setLayoutAnimation(lac);

        // The label is based on North only, because North is the tab shown by default. After a
        // reload from onRestart it follows North's size even if another tab is open.
        if (arrNorth.size()==0)
        {
            txt_nophoto.setVisibility(View.VISIBLE);
        }else {
            txt_nophoto.setVisibility(View.GONE);
        }


        // In inspection-form flow the Other tab is selected automatically, and the "no photo" text
        // is recomputed from arrOther, overriding the North-based setting just above.
        if (ScreenFlow.equalsIgnoreCase("InspectionForm"))
        {

            listNorth.setVisibility(View.GONE);
            listSouth.setVisibility(View.GONE);
            listEast.setVisibility(View.GONE);
            listWest.setVisibility(View.GONE);
            listOther.setVisibility(View.VISIBLE);
            North.setBackgroundResource(R.drawable.borderbottomremove);
            South.setBackgroundResource(R.drawable.borderbottomremove);
            East.setBackgroundResource(R.drawable.borderbottomremove);
            West.setBackgroundResource(R.drawable.borderbottomremove);
            Other.setBackgroundResource(R.drawable.borderbottom);

            if (arrOther.size()==0)
            {
                txt_nophoto.setVisibility(View.VISIBLE);
            }else {
                txt_nophoto.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Clears the image loader cache of the adapter currently stored in the field and redraws its
     * list. It depends on getImageListfromCursor having run, because the field is null until then
     * and afterwards holds the Other list's adapter.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            adapter.imageLoader.clearCache();
            adapter.notifyDataSetChanged();
        }

    };


}
