/*
 * Shows the attachment stored for one proposal's site visit and lets the user upload a PDF from
 * device storage or delete that attachment. On start, and on each view click, JsonAsyncGetPDFList
 * fetches the attachment list; its response sets which buttons are visible and stores the first
 * entry's AttachID in Attachid, which the delete click later reads. An upload click scans external
 * storage into the static fileList and shows the paths in a list. Picking one Base64-encodes the
 * file into the encodeFileToBase64Binary field, which ImageUploadingTask then posts as JSON. A
 * saved flag equal to 1 marks the visit as pending; any other value hides the edit buttons.
 */
package com.app.ccmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network tasks are inner classes, so their callbacks change this activity's views and fields
 * directly on the UI thread.
 */
public class PDFListActivity extends AppCompatActivity {

    boolean boolean_permission;
    File dir;
    ListView lv_pdf;
    Button btn_upload,btn_delete,btn_view;
    TextView textView;
    WebView wv;
    /**
     * This list is static, so it outlives this activity and every upload click. getfile only
     * appends to it, so it is cleared before each scan.
     */
    public static ArrayList<File> fileList = new ArrayList<>();
    /**
     * The three IDs come from the launching intent and default to 0 when an extra is absent. They
     * go into the list, upload and delete requests.
     */
    int PersonID;
    int ProposalID,SiteVisitID;
    String Attachid;
    /**
     * Holds the Base64 text of the file chosen for upload. It is written on the UI thread just
     * before ImageUploadingTask starts, and that task's background step reads it.
     */
    String encodeFileToBase64Binary ="";
    int pdf_Count,SiteVisitFlagVal;
    public static int REQUEST_PERMISSIONS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccmc_activity_dashboard_1);
        // Installs CustomExceptionHandler as the default handler for uncaught exceptions on every
        // thread in the process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler( this));
        btn_upload = findViewById(R.id.btn_uploadPDF);
        btn_delete = findViewById(R.id.btn_DeletePDF);
        btn_view = findViewById(R.id.btn_ViewPDF);
        textView = findViewById(R.id.textView);
        wv = (WebView)findViewById(R.id.reportpage);
        lv_pdf = (ListView)findViewById(R.id.lv_pdf);
        ProposalID = getIntent().getIntExtra("ProposalID",0);
        SiteVisitID = getIntent().getIntExtra("SiteVisitID",0);
        PersonID = getIntent().getIntExtra("PersonID",0);
        // The web view may keep up to 5 * 1024 * 1024 = 5,242,880 bytes of application cache in
        // the app's cache directory. It loads from cache whenever an entry exists.
        wv.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        wv.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // use cache when available, else network
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This empty client keeps links inside the web view until startWebView installs a client
        // with a loading dialog.
        wv.setWebViewClient(new WebViewClient() {
        });

        // Mode 0 is MODE_PRIVATE. The flag defaults to 0 when it was never saved, so a missing
        // value is treated the same as a completed visit.
        SharedPreferences sharedPreferencesnew = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = sharedPreferencesnew.getInt("SiteVisitFlag",0);
        System.out.println("=============SiteVisitFlagVal========="+SiteVisitFlagVal);
        if (SiteVisitFlagVal==1){
            System.out.println("=============Pending=========");
        }
        else {
            System.out.println("=============Completed=========");
            // For a completed visit all three buttons start hidden. The list response below can
            // hide them again but never shows them in this case.
            btn_delete.setVisibility(View.GONE);
            btn_view.setVisibility(View.GONE);
            btn_upload.setVisibility(View.GONE);
        }


        // The first list request starts here, so Attachid stays null and delete stays blocked
        // until its response arrives.
        JsonAsyncGetPDFList jaJsonAsyncGetPDFList = new JsonAsyncGetPDFList();
        jaJsonAsyncGetPDFList.execute();

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setVisibility(View.GONE);
                // Each click rescans the whole storage tree on the UI thread, so a large tree
                // delays the list.
                init();
                lv_pdf.setVisibility(View.VISIBLE);
                wv.setVisibility(View.GONE);
            }
        });

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each view click starts a new list request. That request also refreshes Attachid
                // and the button visibility, then reloads the viewer.
                JsonAsyncGetPDFList jaJsonAsyncGetPDFList = new JsonAsyncGetPDFList();
                jaJsonAsyncGetPDFList.execute();
                wv.setVisibility(View.VISIBLE);
                lv_pdf.setVisibility(View.GONE);

            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attachid is read when the button is clicked. It stays null until a list response
                // with at least one entry has arrived, so no request is sent before then.
                if (Attachid == null) {
                    Toast.makeText(PDFListActivity.this, "No document to delete.", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonAsyncDeleteFile jaJsonAsyncDeleteFile = new JsonAsyncDeleteFile(Attachid);
                jaJsonAsyncDeleteFile.execute();
            }
        });
    }

    private void init() {
        lv_pdf = (ListView)findViewById(R.id.lv_pdf);
        // The scan starts at the root of external storage and descends into every readable folder.
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        fn_permission();

    }

    /**
     * Despite its name, this method asks for no permission. It clears fileList, rescans dir,
     * copies each file's full path into an array and binds that array to the list. For example,
     * two found files give two rows showing their absolute paths.
     */
    private void fn_permission() {
        System.out.println("=====in permission==");
        boolean_permission = true;
        fileList.clear();
        getfile(dir);
        // namesArr is a fixed snapshot captured by the click listener, so row i always maps to the
        // path shown in that row, even if fileList changes later.
        final String[] namesArr = new String[fileList.size()];
        for (int i = 0; i <fileList.size(); i++) {
            namesArr[i] = fileList.get(i).toString();
        }
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,namesArr);
        lv_pdf.setAdapter(itemsAdapter);

        lv_pdf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The File is rebuilt from the displayed path string, so the upload reads whatever
                // is at that path when Yes is pressed.
                final File path = new File(namesArr[i]);

                new AlertDialog.Builder(PDFListActivity.this)
                        .setMessage("Are you sure you want to upload selected document?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                System.out.println("File path===>"+ path);
                                // The result goes into the field because ImageUploadingTask reads
                                // it from there and takes no argument.
                                encodeFileToBase64Binary =  encodeFileToBase64Binary(path);
                                if (encodeFileToBase64Binary == null) {
                                    Toast.makeText(PDFListActivity.this, "PDF not uploaded.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ImageUploadingTask jaImageUploadingTask = new  ImageUploadingTask();
                                jaImageUploadingTask.execute();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

    }

    // Recursively collects .pdf files under dir, skipping duplicate file names
    public ArrayList<File> getfile(File dir) {
        // listFiles returns null for a folder that cannot be read, and such a folder is skipped
        // without error.
        File listFile[] = dir.listFiles();
        System.out.println("listFile length===>"+(listFile == null ? 0 : listFile.length));
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);

                } else {
                    boolean booleanpdf = false;

                    // The match ignores letter case, so a file ending in ".PDF" is listed too.
                    if (listFile[i].getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {

                        // Duplicates are found by file name only, not by full path. If /a/r.pdf
                        // and /b/r.pdf both exist, only whichever the walk reaches first is
                        // listed.
                        for (int j = 0; j < fileList.size(); j++) {
                            if (fileList.get(j).getName().equals(listFile[i].getName())) {

                                booleanpdf = true;
                            }
                        }

                        if (!booleanpdf) {
                            fileList.add(listFile[i]);
                            System.out.println("File Name====>"+listFile[i]);
                        }
                    }
                }
            }
        }
        // The return value is the shared static list itself, and callers here ignore it in favour
        // of fileList.
        return fileList;
    }

    private String encodeFileToBase64Binary(File yourFile){
        // The length is cast to int and the file is read until the array is full. If opening or
        // reading fails or ends early, null is returned.
        int size = (int) yourFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(yourFile));
            try {
                int off = 0;
                int n;
                while (off < bytes.length && (n = buf.read(bytes, off, bytes.length - off)) != -1) {
                    off += n;
                }
                if (off < bytes.length) {
                    return null;
                }
            } finally {
                // The stream is closed in finally, so it is released on the early null return and
                // on a read error alike.
                buf.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);

        return encoded;

    }

    public class JsonAsyncGetPDFList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // For ProposalID 5 and SiteVisitID 7, the path is /SiteAttachmentList/5/, then the
            // key, then /7/10/12. The last two segments match the sRecordType 10 and
            // sRecordSubType 12 sent on upload.
            String URL = AppConstant.URLlink1+"/SiteAttachmentList/"+ProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+SiteVisitID+"/10/12";
            System.out.println("URL=>" + AppConstant.URLlink1+"/SiteAttachmentList/"+ProposalID);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            // A null response, meaning no reply body, leaves the buttons and viewer as they were.
            if (responseEnquiry != null)
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String successval = jsonObj.getString("success");
                    // Only this exact message, ignoring case, counts as "no attachment". Any other
                    // value of "success" is read as having data.
                    if (successval.equalsIgnoreCase("Data is not available.")) {
                        textView.setVisibility(View.VISIBLE);
                        // With no attachment on a pending visit, upload is offered and delete is
                        // hidden, so at most one attachment is kept through this screen.
                        if (SiteVisitFlagVal==1){
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.VISIBLE);
                        }
                        else {
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.GONE);
                        }
                    }
                    else {
                        textView.setVisibility(View.GONE);
                        if (SiteVisitFlagVal==1){
                            btn_delete.setVisibility(View.VISIBLE);
                            btn_upload.setVisibility(View.GONE);
                        }
                        else {
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.GONE);
                        }
                        JSONArray proposals = jsonObj.getJSONArray("response");
                        System.out.println("=====length==>"+proposals.length());
                        pdf_Count = proposals.length();
                        // Only the first entry's AttachID is kept, so the delete button always
                        // targets that attachment. An empty "response" array throws here and is
                        // reported below, which also hides delete.
                        JSONObject c = proposals.getJSONObject(0);// first attachment only
                        String path = c.getString("Attachment");
                        Attachid = c.getString("AttachID");
                        String docpath = AppConstant.URL+"UploadedFiles/"+path+"?s=m";
                        System.out.println("scannde doc==>"+docpath);
                        // Only spaces are percent-encoded; other characters in the stored path go
                        // into the viewer link unchanged.
                        String docpath1 = docpath.replace(" ", "%20");
                        // The PDF is not rendered locally. Its server URL is passed as a parameter
                        // to an online document viewer, which the web view then loads.
                        String url = "https://docs.google.com/gview?embedded=true&url=" + docpath1;
                        startWebView(url);
                    }
                }
                catch (JSONException e)
                {
                    // This also runs when "success" or "response" is missing. Hiding delete here
                    // does not clear an Attachid left by an earlier response.
                    btn_delete.setVisibility(View.GONE);
                    Toast.makeText(PDFListActivity.this, "Unable to load document list.", Toast.LENGTH_SHORT).show();
                }
        }
    }


    public class JsonAsyncDeleteFile extends AsyncTask<String, Void, String> {

        /**
         * The ID is copied at construction, so a later list response that changes Attachid does
         * not change a delete already started.
         */
        String attachId = "";

        public JsonAsyncDeleteFile(String AttachId)
        {
            attachId = AttachId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String URL = AppConstant.URLlink1+"/DeleteFile/"+attachId+"/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + AppConstant.URLlink1+"/DeleteFile/"+attachId);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // The raw server reply is shown as given. The next screen opens whatever the reply
            // says, even when it reports a failure.
            Toast.makeText(PDFListActivity.this, responseEnquiry, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(PDFListActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", ProposalID);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagVal);
            startActivity(intent);
        }
    }

    private class ImageUploadingTask extends AsyncTask<String, Void, String>{

        /**
         * The dialog is created in onPreExecute on the UI thread and dismissed in onPostExecute,
         * so it covers the whole request.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(PDFListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Please Wait PDF Uploading...</big></font>"));

            dialog.setIndeterminateDrawable(PDFListActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL_ImageUpload = AppConstant.URLlink1 + "/UploadPDF";
            System.out.println("URL=>" + URL_ImageUpload);
            JSONObject json = null;

            try {
                // The server always receives the file name abc.pdf and empty coordinates, whatever
                // file was chosen. The IDs and record types tie the upload to this proposal and
                // visit.
                json = new JSONObject();
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("base64String", encodeFileToBase64Binary);
                json.put("fileName", "abc.pdf");
                json.put("iProposalID", ProposalID);
                json.put("iSiteVisitID", SiteVisitID);
                json.put("iTargetID",PersonID);
                json.put("sLatitude", "");
                json.put("sLongitude","");
                json.put("sRecordSubType", "12");
                json.put("sRecordType", "10");
                System.out.println("JSON Created ==>" + "iProposalID=" + ProposalID + ", iSiteVisitID=" + SiteVisitID);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole file, now Base64 text, is sent as one JSON string, so the request grows by
            // about a third over the file size.
            return ServiceConnection.PostAPI(URL_ImageUpload, json.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            System.out.println("result of image uploading=>" + result);

            try {
                // Success means the reply's "Message" equals "Success", ignoring case. A reply
                // without that key or that is not JSON is reported as not uploaded.
                JSONObject jsonObject = new JSONObject(result);
                String res = jsonObject.getString("Message");
                System.out.print("res =>" + res.toString());
                if (res.equalsIgnoreCase("Success")) {
                    Toast.makeText(PDFListActivity.this, "PDF uploaded successfully", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(PDFListActivity.this, "PDF not uploaded.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(PDFListActivity.this, "PDF not uploaded.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Each call installs a new client with its own dialog field, so a dialog belongs to one page
     * load. The client also keeps all navigation inside the web view.
     */
    private void startWebView(String url) {

        wv.setWebViewClient(new WebViewClient() {

            ProgressDialog progressDialog;

            //If you will not use this method url links are open in new browser not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //Show loader on url load
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires once for every resource. The null check keeps this to a
                // single dialog until onPageFinished dismisses it and resets the field.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PDFListActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                try{
                    // When the page finishes before any resource load, progressDialog is still
                    // null. The exception that raises is caught below and only printed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }
            }

        });
        //Load url in webView
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadUrl(url);
    }


}
