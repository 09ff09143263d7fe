/*
 * Shows the PDF attached to a site visit and lets the user upload a new one or delete the current
 * one. On start it reads the proposal, visit and person IDs from the intent and a pending flag
 * from shared preferences, asks for storage access, and fetches the attachment list from the
 * server. The first attachment returned is shown in the WebView through the Google Docs viewer,
 * and its AttachID is kept for deletion. Upload scans external storage recursively into the static
 * lists and shows the PDFs in the RecyclerView. On confirmation, the chosen file is Base64-encoded
 * into a field that ImageUploadingTask then posts. Each AsyncTask's onPostExecute switches which
 * buttons and views are visible.
 */
package com.app.cmda;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFListActivity extends AppCompatActivity {

    RecyclerView lv_pdf;
    /**
     * Request code passed to requestPermissions on Android 10 and below.
     */
    public static int REQUEST_PERMISSIONS = 1;
    /**
     * Both lists are static and are cleared before each scan, so no entries of earlier scans stay;
     * fileSize.get(i) always holds the size of fileList.get(i).
     */
    public static ArrayList<File> fileList = new ArrayList<>();
    public static ArrayList<Long> fileSize = new ArrayList<>();
    boolean boolean_permission;
    File dir;
    Button btn_upload, btn_delete, btn_view;
    /**
     * Filled from intent extras in onCreate, defaulting to 0 when absent; they go into the list,
     * upload and delete requests.
     */
    int ProposalID, SiteVisitID, PersonID;
    /**
     * Set only from the first entry of a successful list response; stays null until then, which
     * the delete button checks.
     */
    String Attachid;
    TextView textView;
    /**
     * SiteVisitFlagVal of 1 means the visit is pending and editing buttons may be shown; any other
     * value hides them.
     */
    int pdf_Count, SiteVisitFlagVal;
    WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_dashboard_1);
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        lv_pdf = findViewById(R.id.lv_pdf);
        btn_upload = findViewById(R.id.btn_uploadPDF);
        btn_delete = findViewById(R.id.btn_DeletePDF);
        btn_view = findViewById(R.id.btn_ViewPDF);
        textView = findViewById(R.id.textView);
        wv = findViewById(R.id.reportpage);

        lv_pdf.setLayoutManager(new LinearLayoutManager(PDFListActivity.this));

        ProposalID = (getIntent().getIntExtra("ProposalID", 0));
        SiteVisitID = (getIntent().getIntExtra("SiteVisitID", 0));
        PersonID = (getIntent().getIntExtra("PersonID", 0));

        // The WebView reads the cache before the network, so a document URL already loaded can be
        // shown from the cache.
        wv.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        wv.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // use cache when available
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setWebViewClient(new WebViewClient() {

        });
        SharedPreferences pref = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // Must be read before the first list fetch below, because that task's onPostExecute picks
        // button visibility from this value.
        SiteVisitFlagVal = pref.getInt("SiteVisitFlag", 0);
        System.out.println("=============SiteVisitFlagVal=========" + SiteVisitFlagVal);
        if (SiteVisitFlagVal == 1) {
            System.out.println("=============Pending=========");

        } else {
            System.out.println("=============Completed=========");
            btn_delete.setVisibility(View.GONE);
            btn_view.setVisibility(View.GONE);
            btn_upload.setVisibility(View.GONE);
        }
        // API 30+ needs the all-files-access setting, which only the system settings screen can
        // grant, so the user is sent there; older versions use the runtime permission dialog.
        if (Build.VERSION.SDK_INT >= 30) {
            System.out.println("version 11 and above");
            if (!Environment.isExternalStorageManager()) {
                Intent getpermission = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                getpermission.setData(uri);
                startActivity(getpermission);
            }

        } else {
            System.out.println("version 10 and below====");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);

        }
        // The server list is fetched at once; it does not touch local storage, so it does not wait
        // for the permission result.
        JsonAsyncGetPDFList jaJsonAsyncGetPDFList = new JsonAsyncGetPDFList();
        jaJsonAsyncGetPDFList.execute();
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("Select PDF to upload");
                btn_upload.setVisibility(View.GONE);
                // Scans storage only on this click, so the PDF list reflects the files present at
                // that moment.
                init();
                lv_pdf.setVisibility(View.VISIBLE);
                wv.setVisibility(View.GONE);
            }
        });
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-fetches rather than reusing the last result, so a file just uploaded appears
                // and Attachid is refreshed.
                JsonAsyncGetPDFList jaJsonAsyncGetPDFList = new JsonAsyncGetPDFList();
                jaJsonAsyncGetPDFList.execute();
                wv.setVisibility(View.VISIBLE);
                lv_pdf.setVisibility(View.GONE);
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no known attachment ID, the list is fetched instead; if a record exists
                // that fetch sets Attachid, so the next tap deletes it.
                if (Attachid == null) {
                    JsonAsyncGetPDFList jaJsonAsyncGetPDFList = new JsonAsyncGetPDFList();
                    jaJsonAsyncGetPDFList.execute();
                    return;
                }
                JsonAsyncDeleteFile jaJsonAsyncDeleteFile = new JsonAsyncDeleteFile(Attachid);
                jaJsonAsyncDeleteFile.execute();
            }
        });
    }

    private void init() {
        // The scan starts at the external storage root and walks every readable subdirectory.
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        fn_permission();
    }

    // Collects the PDFs on external storage and shows them in the list
    private void fn_permission() {
        System.out.println("=====in permission==");
        boolean_permission = true;
        fileList.clear();
        fileSize.clear();
        getUserPDFsList(dir);
        String[] namesArr = new String[fileList.size()];
        String[] shortFileNames = new String[fileList.size()];
        long[] sizesArr = new long[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            String singleFile = fileList.get(i).toString();
            // Keeps only the text after the last slash, e.g. "/storage/emulated/0/Download/a.pdf"
            // becomes "a.pdf".
            shortFileNames[i] = singleFile.substring(singleFile.lastIndexOf("/") + 1);
            namesArr[i] = singleFile;
            sizesArr[i] = fileSize.get(i);
        }

        CustomPDFListAdapter itemsAdapter = new CustomPDFListAdapter(namesArr, shortFileNames, sizesArr);
        lv_pdf.setAdapter(itemsAdapter);
    }

    /**
     * Depth-first walk that appends to the static lists; callers must clear them first, as
     * fn_permission does.
     */
    public void getUserPDFsList(File dir) {
        System.out.println("dir===>" + dir);
        File listFile[] = dir.listFiles();
        // unreadable directories return null
        if (listFile == null) {
            return;
        }
        System.out.println("listFile length===>" + listFile.length);
        if (listFile.length > 0) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    System.out.println("listFile===>" + file);
                    getUserPDFsList(file);
                } else {
                    boolean booleanpdf = false;
                    // The extension check ignores letter case, so files ending in ".PDF" are
                    // collected too.
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                        // Duplicates are judged by file name alone, case-sensitively: a second
                        // "a.pdf" in another folder is skipped, and whichever copy listFiles
                        // returns first is kept.
                        for (int j = 0; j < fileList.size(); j++) {

                            if (fileList.get(j).getName().equals(file.getName())) {
                                booleanpdf = true;
                            }
                        }
                        if (!booleanpdf) {
                            fileList.add(file);
                            // Integer division gives whole kilobytes, e.g. 1500 bytes gives 1 and
                            // a file under 1024 bytes gives 0.
                            fileSize.add(file.length() / 1024);
                            System.out.println("File Name====>" + file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds three parallel arrays indexed by adapter position: full paths, short names for
     * display, and sizes in kilobytes.
     */
    class CustomPDFListAdapter extends RecyclerView.Adapter<CustomPDFListAdapter.PDFHolder> {

        String[] namesArr;
        String[] fileNames;
        long[] fileSizes;

        /**
         * Scratch value reused by every bind call; it holds no state between rows.
         */
        long singleFileSize;

        public CustomPDFListAdapter(String[] namesArr, String[] fileNames, long[] fileSizes) {
            this.namesArr = namesArr;
            this.fileNames = fileNames;
            this.fileSizes = fileSizes;
        }


        @Override
        public PDFHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cmda_custom_pdflist,
                    viewGroup, false);
            return new PDFHolder(view);
        }


        @Override
        public void onBindViewHolder(final PDFHolder pdfHolder, final int position) {
            pdfHolder.fileNameTv.setText("" + fileNames[position]);

            singleFileSize = fileSizes[position];
            // Sizes up to 1023 kb show as kb; larger ones are divided by 1024, e.g. 1536 shows
            // "1.50 mb".
            if (singleFileSize < 1024) {
                pdfHolder.fileSizeTv.setText("Size: " + singleFileSize + " kb");
            } else {
                pdfHolder.fileSizeTv.setText("Size: " + String.format("%.2f", (double) singleFileSize / 1024) + " mb");
            }
            pdfHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full path, not the short name, is used so the file can be opened from
                    // any folder.
                    final File path = new File(namesArr[position]);
                    new AlertDialog.Builder(PDFListActivity.this)
                            .setMessage("Are you sure you want to upload selected document?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.out.println("File path===>" + path);
                                    // The encoded text is stored in the same-named field, which
                                    // ImageUploadingTask reads in doInBackground, so it must be
                                    // set before the task executes.
                                    encodeFileToBase64Binary = encodeFileToBase64Binary(path);
                                    // A null result means the file could not be opened or read, so
                                    // nothing is sent.
                                    if (encodeFileToBase64Binary == null) {
                                        Toast.makeText(PDFListActivity.this, "PDF not uploaded, Try again.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    com.app.cmda.PDFListActivity.ImageUploadingTask jaImageUploadingTask = new com.app.cmda.PDFListActivity.ImageUploadingTask();
                                    jaImageUploadingTask.execute();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        class PDFHolder extends RecyclerView.ViewHolder {

            TextView fileNameTv;
            TextView fileSizeTv;

            public PDFHolder(View itemView) {
                super(itemView);
                fileNameTv = itemView.findViewById(R.id.fileNameTv);
                fileSizeTv = itemView.findViewById(R.id.fileSizeTv);
            }
        }
    }

    /**
     * Shared between the adapter's click handler and ImageUploadingTask; it holds the Base64 text
     * of the last file chosen.
     */
    String encodeFileToBase64Binary = "";

    private String encodeFileToBase64Binary(File yourFile) {
        // The buffer is sized from the file length cast to int and filled completely;
        // if opening or reading fails, null is returned.
        int size = (int) yourFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(yourFile));
            try {
                new DataInputStream(buf).readFully(bytes);
            } finally {
                buf.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // NO_WRAP leaves out line breaks, so the string can sit inside a single JSON value.
        String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return encoded;
    }


    /**
     * Posts the Base64 PDF with the proposal, visit and person IDs, then switches to view mode if
     * the server reports success.
     */
    private class ImageUploadingTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // before making http calls

            dialog = ProgressDialog
                    .show(PDFListActivity.this,
                            "",
                            Html.fromHtml("<font color='black'  ><big>Please Wait PDF Uploading...</big></font>")

                    );
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The record type "10" and subtype "12" in this payload match the trailing path
            // segments of the list request, so an uploaded file shows up in that list.
            String URL_ImageUpload = AppConstant.URLlink1 + "/UploadPDF";
            System.out.println("URL=>" + URL_ImageUpload);


            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("base64String", encodeFileToBase64Binary);
                json.put("fileName", "abc.pdf");
                json.put("iProposalID", ProposalID);
                json.put("iSiteVisitID", SiteVisitID);
                json.put("iTargetID", PersonID);
                json.put("sLatitude", "");
                json.put("sLongitude", "");
                json.put("sRecordSubType", "12");
                json.put("sRecordType", "10");

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL_ImageUpload, json.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes whatever the response contains.
            dialog.dismiss();
            System.out.println("result of image uploading=>" + result);
            try {
                // A null result makes the JSONObject constructor throw NullPointerException, which
                // the catch below handles like a failed upload.
                JSONObject json = new JSONObject(result);
                String res = json.getString("Message");
                System.out.print("res =>" + res.toString());

                // The match ignores case; any other Message value counts as failure.
                if (res.equalsIgnoreCase("Success")) {
                    Toast.makeText(PDFListActivity.this, "PDF uploaded successfully", Toast.LENGTH_SHORT).show();
                    btn_upload.setVisibility(View.GONE);
                    btn_view.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                    // After success, the file list and prompt are hidden; the new document is
                    // shown only when View re-fetches the list.
                    lv_pdf.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);

                } else {
                    Toast.makeText(PDFListActivity.this, "PDF not uploaded, Try again.", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException | NullPointerException e) {
                Toast.makeText(PDFListActivity.this, "PDF not uploaded, Try again.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Fetches the visit's attachments and shows the first one; it also decides button visibility
     * from the response and the pending flag.
     */
    public class JsonAsyncGetPDFList extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PDFListActivity.this);
            progressDialog.setMessage("Loading PDF ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments in order: proposal ID, authentication key, site visit ID, then record
            // type 10 and subtype 12.
            String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + ProposalID
                    + "/" + AppConstant.AUTHENTICATION_KEY
                    + "/" + SiteVisitID + "/10/12";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            progressDialog.dismiss();

            // A null response only dismisses the dialog and leaves the screen as it was.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String successval = jsonObj.getString("success");
                    // This exact text in "success", ignoring case, means no document exists;
                    // pending visits then offer upload.
                    if (successval.equalsIgnoreCase("Data is not available.")) {
                        textView.setVisibility(View.VISIBLE);
                        Toast.makeText(PDFListActivity.this, "No PDF uploaded ", Toast.LENGTH_LONG).show();
                        if (SiteVisitFlagVal == 1) {
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.VISIBLE);
                            btn_view.setVisibility(View.GONE);
                        } else {
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.GONE);
                        }


                    } else {
                        textView.setVisibility(View.GONE);
                        // When a document exists, a pending visit offers delete; upload stays
                        // hidden so only one file is attached.
                        if (SiteVisitFlagVal == 1) {
                            btn_view.setVisibility(View.GONE);
                            btn_delete.setVisibility(View.VISIBLE);
                            btn_upload.setVisibility(View.GONE);
                        } else {
                            btn_delete.setVisibility(View.GONE);
                            btn_upload.setVisibility(View.GONE);
                        }

                        JSONArray proposals = jsonObj.getJSONArray("response");

                        System.out.println("=====length==>" + proposals.length());
                        pdf_Count = proposals.length();
                        // Only the first entry is used; an empty array makes this throw
                        // JSONException, which the catch handles by hiding delete.
                        JSONObject c = proposals.getJSONObject(0);
                        String path = c.getString("Attachment");
                        Attachid = c.getString("AttachID");
                        String docpath = AppConstant.URL + "UploadedFiles/" + path + "?s=m";

                        System.out.println("scannde doc==>" + docpath);
                        // Only spaces are escaped, e.g. "site plan.pdf" becomes "site%20plan.pdf";
                        // other characters pass through unchanged.
                        String docpath1 = docpath.replace(" ", "%20");
                        // The file URL is wrapped in the Google Docs viewer's embedded mode, so
                        // the WebView renders the PDF as a page.
                        String url = "https://docs.google.com/gview?embedded=true&url=" + docpath1;
                        System.out.println("scannde url==>" + url);
                        startWebView(url);
                    }

                } catch (JSONException e) {
                    btn_delete.setVisibility(View.GONE);
                    Toast.makeText(PDFListActivity.this, "Unable to load document list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Deletes the attachment with the given ID and then opens the proposal detail screen.
     */
    public class JsonAsyncDeleteFile extends AsyncTask<String, Void, String> {
        String attachId = "";

        /**
         * The ID is copied at construction, so later changes to Attachid do not affect a running
         * task.
         */
        public JsonAsyncDeleteFile(String Attachid) {
            this.attachId = Attachid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/DeleteFile/" + attachId +
                    "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The raw server response is shown as the toast text, whatever it contains.
            Toast.makeText(PDFListActivity.this, responseEnquiry, Toast.LENGTH_SHORT).show();
            // The detail screen is opened even when the response reports failure, passing back the
            // proposal ID and the pending flag.
            Intent intent = new Intent(PDFListActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", ProposalID);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagVal);

            startActivity(intent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(String url) {

        // Show a progress dialog while the document loads
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading PDF");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


        dialog.show();
        // Each call installs a new client, replacing any earlier one, so only the latest dialog is
        // updated.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress 100 means the page finished loading; the dialog is dismissed then
                // rather than updated.
                if (progress == 100) {
                    dialog.setMessage("PDF Loaded successfully");
                    dialog.dismiss();
                } else {
                    dialog.setProgress(progress);
                }
            }
        });
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadUrl(url);
    }
}
