/*
 * On create, the activity installs the crash handler, styles the action bar and title for
 * AppConstant.AppCode, and starts a DownloadFile task with the PDF URL. When that task finishes on
 * the main thread, it calls viewPDF, which loads the same URL into the WebView through a viewer
 * page. The home menu item opens a dashboard class chosen by the same AppCode. DrawingPDF_FilePath
 * is set in onCreate before the task starts and is read again in viewPDF, and wv is assigned
 * before the task is executed, so it is ready when onPostExecute runs.
 */
package com.app.autodcrofficial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cdma.DashBoard_new;
import com.app.ghmc.DashBoard;
import com.app.model.AppConstant;
import com.app.mp.ProposalList;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a drawing PDF from the URL in the "DrawingPDF_FilePath" extra to "PDF
 * DOWNLOAD/abc.pdf" on external storage, then shows it from that URL in the WebView. The action
 * bar is styled from AppConstant.AppCode.
 */
public class DrawingPDFActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before the download starts, because viewPDF uses it when the task
     * completes.
     */
    WebView wv;
    /**
     * The drawing URL from the intent, used both as the download source and as the url value in
     * the viewer address.
     */
    String DrawingPDF_FilePath;
    TextView loginName;
    /**
     * Made visible, and for some codes recoloured, only in the AppCode blocks below; otherwise the
     * layout's own visibility applies.
     */
    LinearLayout personDetailLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_pdf);
        // Each creation installs a new handler for the whole process, so crashes on threads
        // without their own handler are logged and mailed through this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(DrawingPDFActivity.this));
        // The up button is on by default; the MP and RAJSTAN blocks below turn it off again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        personDetailLay=(LinearLayout)findViewById(R.id.personDetailLay);
        loginName=(TextView)findViewById(R.id.loginName);
        // The name comes from the "targetPrefs" preferences under "Person_name_desig"; an empty
        // string is shown if it has never been saved.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        loginName.setText( myPrefspersonid.getString("Person_name_desig", ""));

        // These are separate ifs, not else-ifs, but the codes all differ even ignoring case, so at
        // most one block runs; equalsIgnoreCase means "ghmc" also matches, and an unmatched code
        // leaves the default action bar.
        if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
            setTitle("GHMC Officials");
        }
        if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            setTitle("ABPAS Utility");
        }
        if (AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            setTitle("Rajasthan Officials");
        }
        if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            // Html.fromHtml lets the title carry bold text and a colour, which the plain setTitle
            // calls in other blocks do not set.
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
        }
        if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
            setTitle("Officials");
            // Color.parseColor takes a "#RRGGBB" string; here it tints the panel that shows the
            // logged-in name.
            personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
            setTitle("Officials");

        }
        if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
            setTitle("HMDA");
        }
        if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            setTitle("MIDC");
        }
        if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));
            setTitle("SIDA");
            personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
            personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
            personDetailLay.setVisibility(View.VISIBLE);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));
        }
        if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#833a2b'>PUNJAB Officials</font></b>"));
            personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("MDDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>  PCMC</font></b>"));

        }
        if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
            getSupportActionBar().setTitle(Html
                    .fromHtml("<b><font color='#ffffff'>  CCMC</font></b>"));

        }
        // Read after styling and handed straight to the download task; the same field is read
        // again later by viewPDF.
        DrawingPDF_FilePath=getIntent().getStringExtra("DrawingPDF_FilePath");
        System.out.println("DrawingPDF_FilePath=="+DrawingPDF_FilePath);
        wv = (WebView) findViewById(R.id.reportpage);
        // An AsyncTask instance can be executed only once, so a new one is built on each creation.
        DownloadFile ja = new DownloadFile();
        // Every download reuses the same file name "abc.pdf".
        ja.execute(DrawingPDF_FilePath, "abc.pdf");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the action_home item from this menu is handled below.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens the dashboard for the current AppCode. RAJSTAN has a styling block in onCreate but
        // no branch here, so for that code the item is consumed without opening anything.
        if (item.getItemId() == R.id.action_home) {
            if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
                // The dashboard is started with no flags, so it opens on top of this activity,
                // which stays on the back stack.
                Intent intent = new Intent(DrawingPDFActivity.this, DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
                Intent intent = new Intent(DrawingPDFActivity.this, ProposalList.class);
                startActivity(intent);
            }

            if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, DashBoard_new.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.ranchi.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.bhavnagar.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.hmda.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.midc.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.jharkhand.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
                // CMDA and CCMC go to a GridDashBoard class, while the other codes go to a
                // DashBoard or DashBoard_new class.
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.cmda.GridDashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.sida.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.uhuda.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.tsiic.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.panjab.DashBoard_new.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("MDDA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.mdda.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.shlda.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.upobpas.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.pcmc.DashBoard.class);
                startActivity(intent);
            }
            if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
                Intent intent = new Intent(DrawingPDFActivity.this, com.app.ccmc.GridDashBoard.class);
                startActivity(intent);
            }
            // Returns true for action_home whatever the code, so the superclass never sees that
            // item.
            return true;
        }

        // Every other item, including the up arrow, is left to AppCompatActivity's handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * A WebView cannot draw a PDF, so the drawing is shown from its URL through the Google Docs
     * viewer, as ScrutinyReportActivity shows PDF reports.
     */
    public void viewPDF() {
        // The drawing path is appended, as it stands and without encoding, as the viewer's url
        // parameter; the downloaded local copy is not what gets displayed.
        String pdfFile = "https://docs.google.com/gview?embedded=true&url=" + DrawingPDF_FilePath;
        // JavaScript is turned on for the viewer page, and access between file URLs is kept off.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv.loadUrl(pdfFile);
        System.out.println("DrawingPDF_FilePath view ==");
    }
    /**
     * doInBackground runs off the main thread, and onPostExecute runs on it, which is why viewPDF
     * touches the WebView only there. The success toast is shown only when the file received
     * content.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // No set-up is needed before the download, so only the superclass step runs.
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // The caller passes exactly two strings: the source URL first and the target file name
            // second.
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "PDF DOWNLOAD");
            // mkdir creates only this one folder under the storage root and leaves an existing
            // folder as it is.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            pdfFile.delete();
            try{
                // The earlier file was removed above, so a failed download cannot leave an older
                // drawing in place.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            // Receives the URL and the empty file prepared above; the task returns null because
            // onPostExecute needs no result.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This fixed path matches the folder and name used in doInBackground only because
            // onCreate passes "abc.pdf"; length() is 0 for a missing or empty file, so no toast
            // appears then.
            if (new File(Environment.getExternalStorageDirectory(), "PDF DOWNLOAD/abc.pdf").length() > 0) {
                Toast.makeText(getApplicationContext(),"Download PDf successfully",Toast.LENGTH_SHORT).show();
            }
            Log.d("Download complete", "----------");
            // viewPDF runs whether or not the file received content, since it loads the remote URL
            // rather than the local file.
            viewPDF();
        }
    }
}
