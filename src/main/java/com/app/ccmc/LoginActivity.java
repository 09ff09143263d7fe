/*
 * Runs a login screen that checks the app version with a server, authenticates the typed
 * credentials, then fetches approval counts per category into SharedPreferences before opening
 * GridDashBoard. onCreate binds the views, opens every preference file, restores saved credentials
 * and starts JsonAsyncCheckVersion; the login button hashes the password and starts
 * JsonAsyncAuthenticate. When the server returns a positive PersonId, authentication stores it in
 * targetPrefs, sets the shared personid field and starts nine count tasks, each writing raw
 * counts, 180-scaled shares and a total into its own preference file. The reclassification task,
 * started last, opens the dashboard.
 */
package com.app.ccmc;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inner task classes are non-static, so they read and write this activity's fields directly:
 * personid, the count ints and the preference editors. The editors are created once in onCreate
 * and reused for every commit, so they must be assigned before any task's onPostExecute runs. That
 * holds because onPostExecute runs on the main thread, after onCreate has returned.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context applicationContext;
    GoogleCloudMessaging gcmObj;
    TextView AppLink_txt;
    /**
     * VersionName is embedded in the version-check URL path and shown on screen. versionCheckval
     * keeps the raw version-check response, and LatestAPPUrl keeps the LatestAPPUrl field parsed
     * from it.
     */
    String VersionName, corporation, responseValue, responseEnquiry, versionCheckval, LatestAPPUrl;
    Button BtnLogin;
    CheckBox reminder;
    EditText username, password;
    TextView txtversion, txtCorp;
    Dialog dialog;
    String regId = "";
    /**
     * Stays null unless onCreate finds an account whose name matches the email-address pattern.
     */
    String emailID = null;
    /**
     * Written by JsonAsyncAuthenticate before it starts the count tasks, and read by each task's
     * doInBackground to build its URL. It stays 0 until a login returns a positive PersonId.
     */
    int personid;
    AsyncTask<Void, Void, String> createRegIdTask;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Boxed flag read from loginPrefs in onCreate; it defaults to false when no value was ever
     * stored.
     */
    private Boolean saveLogin;


    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;
    private SharedPreferences BPCountPreferences;
    private SharedPreferences.Editor BPPrefsEditor;

    /**
     * Building-plan figures written by JsonAsyncGetBPPlanApprovalCounts. They hold the raw
     * Approved and InProcess counts, their sum, and the two shares scaled to 180 (the names ending
     * in 1).
     */
    int ApprovedvalPlan, InProcessvalPlan, totalPlan, ApprovedvalPlan1, InProcessvalPlan1;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    /**
     * CC figures, same layout as the plan group: raw counts, total, and 180-scaled shares, all
     * written only by JsonAsyncGetCCProposalCounts.
     */
    int CCApprovedval, CCInProcessval, CCtotal, CCApprovedval1, CCInProcessval1;


    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;

    private SharedPreferences CommencementCountPreferences;
    private SharedPreferences.Editor CommencementPrefsEditor;

    private SharedPreferences LayoutCountPreferences;
    private SharedPreferences.Editor LayoutPrefsEditor;

    private SharedPreferences LastStoryCountPreferences;
    private SharedPreferences.Editor LastStoryPrefsEditor;

    private SharedPreferences SiteApprovalCountPreferences;
    private SharedPreferences.Editor SiteApprovalPrefsEditor;

    private SharedPreferences EnforcementCountPreferences;
    private SharedPreferences.Editor EnforcementPrefsEditor;

    private SharedPreferences ReclassificationCountPreferences;
    private SharedPreferences.Editor ReclassificationPrefsEditor;


    /**
     * One group per remaining category, each overwritten only by its matching count task. The
     * ...val fields hold raw counts, ...total holds their sum, and ...val1 holds the share scaled
     * to 180.
     */
    int PlinthApprovedval, PlinthInProcessval, Plinthtotal, PlinthApprovedval1, PlinthInProcessval1;
    int CommecementApprovedval, CommecementInProcessval, Commecementtotal, CommecementApprovedval1, CommecementInProcessval1;
    int LayoutApprovedval, LayoutInProcessval, Layouttotal, LayoutApprovedval1, LayoutInProcessval1;
    int LastStoryApprovedval, LastStoryInProcessval, LastStorytotal, LastStoryApprovedval1, LastStoryInProcessval1;
    int SiteApprovalApprovedval, SiteApprovalInProcessval, SiteApprovaltotal, SiteApprovalApprovedval1, SiteApprovalInProcessval1;
    int EnforcementApprovedval, EnforcementInProcessval, Enforcementtotal, EnforcementApprovedval1, EnforcementInProcessval1;
    int ReclassificationApprovedval, ReclassificationInProcessval, Reclassificationtotal, ReclassificationApprovedval1, ReclassificationInProcessval1;

    /**
     * 1,048,576 bytes; the read buffer size InstallTask uses when copying the download to a file.
     */
    private static final int MEGABYTE = 1024 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order. Views are bound before they are filled, and the version
        // check is started before preferences are opened, which is possible because that task
        // never touches an editor. All editors exist before the login listener can run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccmc_activity_login);
        // Installed first so that uncaught exceptions on any thread, including AsyncTask workers,
        // go to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));
        // Assumes the theme provides an action bar; getSupportActionBar() returns null otherwise,
        // and this chained call would throw.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CCMC Officials</font></b>"));

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        AppLink_txt = (TextView) findViewById(R.id.editText6);

        // The version string is fixed in code rather than read from package info. It shows as
        // "Version: 1.0.0" and later becomes the last path segment of the version-check URL.
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);

        txtversion.setText("Version: " + VersionName);

        SharedPreferences CorpPreference = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
        // Falls back to an empty string when corporationPref has no Corporation entry.
        corporation = CorpPreference.getString("Corporation", "");

        // An empty AppConstant.AppLink removes the link view from the layout (GONE). Otherwise the
        // link text is shown.
        if (AppConstant.AppLink.equalsIgnoreCase("")) {
            AppLink_txt.setVisibility(View.GONE);
        } else {
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        VersionName = "1.0.0";
        //Check for new version
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network;
        // isConnectedOrConnecting() also counts a network that is still coming up as connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null
                && activeNetwork.isConnectedOrConnecting())
            isConnected = true;

        // The version check runs only when a network is present. Without one, a toast appears and
        // the login form stays usable.
        if (isConnected) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        // Opens the same "targetPrefs" file as TragetPreferences, so both preference/editor pairs
        // read and write one store.
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The stored Count is reset to 0 every time this screen is created. commit() writes
        // synchronously before the next step.
        PushNotificationCountPrefsEditor.putInt("Count", 0);

        PushNotificationCountPrefsEditor.commit();

        // One file per category, all using the same five key names (Approved, ApprovedDeg,
        // InProcessPlan, InProcessPlanDeg, TotalPlan). Only the file name tells the categories
        // apart.
        BPCountPreferences = getSharedPreferences("BPPrefs", MODE_PRIVATE);
        BPPrefsEditor = BPCountPreferences.edit();

        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        CommencementCountPreferences = getSharedPreferences("CommencementPrefs", MODE_PRIVATE);
        CommencementPrefsEditor = CommencementCountPreferences.edit();

        LayoutCountPreferences = getSharedPreferences("LayoutPrefs", MODE_PRIVATE);
        LayoutPrefsEditor = LayoutCountPreferences.edit();

        LastStoryCountPreferences = getSharedPreferences("LastStoryPrefs", MODE_PRIVATE);
        LastStoryPrefsEditor = LastStoryCountPreferences.edit();

        SiteApprovalCountPreferences = getSharedPreferences("SiteApprovalPrefs", MODE_PRIVATE);
        SiteApprovalPrefsEditor = SiteApprovalCountPreferences.edit();

        EnforcementCountPreferences = getSharedPreferences("EnforcementPrefs", MODE_PRIVATE);
        EnforcementPrefsEditor = EnforcementCountPreferences.edit();

        ReclassificationCountPreferences = getSharedPreferences("ReclassificationPrefs", MODE_PRIVATE);
        ReclassificationPrefsEditor = ReclassificationCountPreferences.edit();


        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // When credentials were saved, both fields are filled and the box is ticked. Missing
        // strings default to empty.
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // ProposalType is set to "CC" on every creation of this screen, replacing whatever an
        // earlier screen stored.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // Every matching account overwrites emailID, so the last match in the array wins. When
        // nothing matches, emailID keeps its null start value.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }


        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read at click time, so edits made after onCreate's restore are
                // what get saved and sent.
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // A ticked box stores the flag plus both values. An unticked box calls clear(),
                // which removes every key in loginPrefs, so the next onCreate restores nothing.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                //Check Internet connectivity
                boolean isConnected = false;
                // Connectivity is checked again on each click because it may have changed since
                // onCreate.
                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting())
                    isConnected = true;

                System.out.println("isConnected===>==" + isConnected);

                if (isConnected) {
                    // equalsIgnoreCase("") only catches truly empty text, so a value of spaces
                    // passes this check and is sent.
                    if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    } else {
                        // The password is hashed to 32 hex characters. A number from 1 to 100 (0
                        // only if Math.random() returns exactly 0.0) is prefixed as decimal text
                        // and that string is hashed again. For example, rdn 7 gives md5("7" +
                        // md5(pwd)). The plain number goes to the task and is sent as randomNo
                        // beside the second hash.
                        String md5password = md5(pwd);
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the home screen is started as a new task and this activity
        // finishes, so back leaves the app rather than returning to an earlier screen.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishAffinity() also finishes activities below this one in the task that share its
        // affinity, not just this activity.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // MD5 hash as lowercase hex string
    private static final String md5(final String password) {

        try {


            // Uses the platform MessageDigest. getBytes() encodes with the default charset, so
            // non-ASCII passwords hash whatever bytes that charset produces.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting, so byte
                // -1 becomes "ff" instead of "ffffffff". Values under 16 come out as one digit and
                // are padded below: 10 becomes "a", then "0a". This keeps the result at 32
                // characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                while (h.length() < 2)
                    h = "0" + h;

                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable. The caller then continues with an empty string in
        // place of the hash.
        return "";
    }

    /*****************************************************************************/
    // Async call to find latest available version of App
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        public JsonAsyncCheckVersion() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {




            // Produces, for example, ".../CheckVersion/1.0.0". GetAPI's result is returned
            // unchanged, and onPostExecute handles a null result.
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
            System.out.println("URL===>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;

        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The raw response is kept even when it is null or cannot be parsed.
            versionCheckval = jsonString;
            if (jsonString != null) {
                try {
                    // Both keys are required. A missing key throws JSONException, which the empty
                    // catch swallows, so neither a toast nor the update dialog appears.
                    JSONObject jsonObj = new JSONObject(jsonString);
                    // Only the text "true", in any letter case, counts as a match. Any other
                    // value, such as "false" or "1", leads to the update dialog.
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");

                    //If the installed version matches, only check connectivity;
                    //otherwise show the user a dialog to update
                    if (IsVersionMatch.equalsIgnoreCase("true")) {

                        //Check internet connectivity
                        if (!Utils.checkNetwork(getApplicationContext())) {
                            // Reached only when versions match; Utils.checkNetwork gives a second
                            // connectivity check before login is attempted.
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        //new version available, show update dialog
                        showUpdateDialog();
                    }

                } catch (final Exception ex) {
                }

            }
        }
    } //End JsonAsyncCheckVersion

    //Show Dialog to notify user for updation
    private void showUpdateDialog() {
        // Built on this activity, so it can only be shown while the activity is alive. The result
        // of show() is kept in the dialog field.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store listing through an ACTION_VIEW intent with a market: URI, then
                // dismisses the dialog.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.officialsapp")));
                dialog.dismiss();
            }
        });

        //dialog cancelled
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes this activity and brings up the home screen, so the user
                // cannot reach the login form without updating. Together with setCancelable(false)
                // below, back cannot dismiss it either.
                dialog.cancel();
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        //prevent dialog box from getting dismissed on backpress
        builder.setCancelable(false);

        //Show Dialog box
        dialog = builder.show();
    }

    //Show Alert to download and install the new APK directly
    public void showSettingsAlert() {
        // Alternative update path that downloads the APK itself rather than opening a store page.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        alertDialog.setMessage("Please update your mobile App version.");

        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any earlier APK at the root of external storage is removed before a new
                // download. delete() returning false for a missing file is ignored.
                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard, "APDPMS.apk");
                file.delete();

                //url of APK to download
                String downloadURL = "http://203.0.113.10:7073/UploadedFiles/MobileApp/APDPMS-1.0.0.apk";
                //call install app task
                InstallTask jd = new InstallTask(downloadURL);
                // Starts the download; the progress dialog appears in InstallTask.onPreExecute.
                jd.execute();
            }
        });

        // "OK" behaves like the update dialog's Cancel: it finishes this activity and shows the
        // home screen.
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    //Async task to download and install new App
    class InstallTask extends AsyncTask<Void, Void, String> {
        /**
         * Download address given to the constructor; downloadapk opens it through java.net.URL.
         */
        String url;
        ProgressDialog mProgressDialog;

        public InstallTask(String url) {
            this.url = url;
        }

        protected void onPreExecute() {
            // Shown on the main thread before the download begins. onPostExecute dismisses it on
            // the success branch.
            mProgressDialog = ProgressDialog.show(LoginActivity.this, "Download", " Downloading in progress..");
        }

        @SuppressWarnings("resource")
        private String downloadapk() {
            String result = "";
            try {
                URL url = new URL(this.url);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                // For HTTP error statuses, HttpURLConnection.getInputStream() throws an
                // IOException. That lands in the catch below and leaves result empty.
                urlConnection.connect();

                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard, "APDPMS.apk");
                // try-with-resources closes both streams even on failure, and the finally block
                // then disconnects the connection.
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     InputStream inputStream = urlConnection.getInputStream()) {

                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // read() returns -1 at end of stream. With a non-empty buffer it never returns
                    // 0, so the loop ends only at end of stream or on an exception.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
                    urlConnection.disconnect();
                }

                // Set only after the whole body has been copied without an exception; any failure
                // leaves the empty string.
                result = "done";

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected String doInBackground(Void... params) {

            String result = downloadapk();
            return result;
        }

        protected void onPostExecute(String result) {
            // Success dismisses the progress dialog and launches the installer. Any other result
            // only shows the toast.
            if (result.equals("done")) {

                mProgressDialog.dismiss();
                installApk();

            } else {
                Toast.makeText(LoginActivity.this, "Error while downloading",Toast.LENGTH_LONG).show();

            }
        }

        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file URI with the package-archive MIME type asks the system installer to open
            // the APK. NEW_TASK is set on the intent.
            Uri uri = Uri.fromFile(new File("/sdcard/APDPMS.apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    } //End Install Task

    /***************************************************************************/
    //Async Login Task
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        /**
         * Password holds the second MD5 value, not the typed text, and RDN holds the number that
         * was mixed into it.
         */
        String Username, Password;
        int RDN;
        ProgressDialog dialog;

        public JsonAsyncAuthenticate(final String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Modal progress with HTML-styled text. It is dismissed first thing in onPostExecute.
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(LoginActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {


            VersionName = "1.0.0";
            System.out.println("VersionName=>" + VersionName);

            // Login endpoint under AppConstant.URLlink; the request body is built below.
            String URL = AppConstant.URLlink + "/PostAuthenticate";

            System.out.println("URL ==>" + URL.toString());
            JSONObject json = new JSONObject();

            try {
                // The body looks like {"UserName":..., "Password":<hash>, "randomNo":7,
                // "ULBCode":..., "EncFormat":...}. If a put fails, the exception is only printed
                // and whatever was added so far is still posted.
                json.put("UserName", Username);
                json.put("Password", Password);
                json.put("randomNo", RDN);
                json.put("ULBCode", AppConstant.ULBCode);
                json.put("EncFormat", AppConstant.EncFormat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts the JSON text. The response string, or null, is handed to onPostExecute.
            String response = ServiceConnection.PostAPI(URL, json.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Dismissed before any parsing so the dialog closes even when parsing throws.
            dialog.dismiss();

            // A null response closes the dialog and shows no message.
            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    // PersonId, Status, MSG and PersonName must all be present. A missing key
                    // throws, and the catch below shows "Connection error...". Status is only
                    // checked for presence; its value is not kept.
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;
                    c.getString("Status");
                    String msg = c.getString("MSG");

                    String PersonNameval = c.getString("PersonName");

                    String Name_Desig;
                    // isNull is true both for a missing key and for JSON null. For example,
                    // PersonName "R" with DesignationName "Clerk" gives "R\n(Clerk )"; without a
                    // designation, just "R".
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }


                    // 0 shows the server's MSG text. A positive id continues to the count fetches.
                    // A negative id shows the generic connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {
                        // Committed synchronously so targetPrefs holds the person before any count
                        // task or the dashboard reads it.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();

                        // Re-reads the value just committed, giving the same id, with 0 only if
                        // the key were absent.
                        PersonId = TragetPreferences.getInt("PersonID", 0);

                        // A final connectivity check before nine requests. Without a network,
                        // nothing is fetched and the dashboard is never opened.
                        if (Utils.checkNetwork(getApplicationContext())) {

                            // With plain execute() on current Android, AsyncTasks run one at a
                            // time in submission order on the serial executor. Each onPostExecute
                            // is posted to the main thread as its task ends, so when the
                            // reclassification task, started last, opens the dashboard, the
                            // earlier categories have already been written.
                            JsonAsyncGetBPPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetBPPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetCCProposalCounts jaGetCCProposalCounts = new JsonAsyncGetCCProposalCounts();
                            jaGetCCProposalCounts.execute();

                            JsonAsyncGetPlinthProposalCounts jaGetPlinthProposalCounts = new JsonAsyncGetPlinthProposalCounts();
                            jaGetPlinthProposalCounts.execute();

                            JsonAsyncGetCommencementProposalCounts jaGetCommencementProposalCounts = new JsonAsyncGetCommencementProposalCounts();
                            jaGetCommencementProposalCounts.execute();

                            JsonAsyncGetLayoutProposalCounts jaGetLayoutProposalCounts = new JsonAsyncGetLayoutProposalCounts();
                            jaGetLayoutProposalCounts.execute();

                            JsonAsyncGetLastStoryProposalCounts jaGetLastStoryProposalCounts = new JsonAsyncGetLastStoryProposalCounts();
                            jaGetLastStoryProposalCounts.execute();

                            JsonAsyncGetSiteApprovalProposalCounts jaGetSiteApprovalProposalCounts = new JsonAsyncGetSiteApprovalProposalCounts();
                            jaGetSiteApprovalProposalCounts.execute();

                            JsonAsyncGetEnforcementProposalCounts jaGetGetEnforcementProposalCounts = new JsonAsyncGetEnforcementProposalCounts();
                            jaGetGetEnforcementProposalCounts.execute();

                            JsonAsyncGetReclassificationProposalCounts jaJsonAsyncGetReclassificationProposalCounts = new JsonAsyncGetReclassificationProposalCounts();
                            jaJsonAsyncGetReclassificationProposalCounts.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }


                } catch (final Exception ex) {
                    Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    } //End Login Authentication
    /****************************************************************************************/

    //Proposal counts; the reclassification task also opens the dashboard
    public class JsonAsyncGetReclassificationProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetReclassificationProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Type and subtype values identify this category in the request path; other tasks
            // differ only in these two numbers and their preference file.
            int MsgTypId = 2;
            int MsgSubTyp = 4;
            // With personid 15, the URL is
            // ".../GetPlanApprovalCounts/15/<ULBCode>/<EncFormat>/2/4". doInBackground reads
            // personid, so it must be set before execute().
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {

            // Unlike the other count tasks, this one does not clear its file first. A null
            // response leaves the previous values in place, and the dashboard is not opened.
            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    ReclassificationApprovedval = c.getInt("Approved");
                    ReclassificationInProcessval = c.getInt("InProcess");
                    Reclassificationtotal = ReclassificationApprovedval + ReclassificationInProcessval;
                    // Each zero guard also covers the empty case: when both counts are 0 the total
                    // is 0, and neither branch divides by it.
                    if (ReclassificationApprovedval == 0) {
                        ReclassificationApprovedval1 = 0;
                    } else {
                        // Integer share of 180. Approved 3 with InProcess 1 gives total 4, then
                        // 135 and 45. Shares are truncated, so 1 and 6 give 25 and 154, a sum of
                        // 179.
                        ReclassificationApprovedval1 = (ReclassificationApprovedval * 180) / Reclassificationtotal;
                    }

                    if (ReclassificationInProcessval == 0) {
                        ReclassificationInProcessval1 = 0;
                    } else {
                        ReclassificationInProcessval1 = (ReclassificationInProcessval * 180) / Reclassificationtotal;
                    }


                    // The same five keys as every other count file; the degree values are stored
                    // next to the raw counts.
                    ReclassificationPrefsEditor.putInt("Approved", ReclassificationApprovedval);
                    ReclassificationPrefsEditor.putInt("ApprovedDeg", ReclassificationApprovedval1);
                    ReclassificationPrefsEditor.putInt("InProcessPlan", ReclassificationInProcessval);
                    ReclassificationPrefsEditor.putInt("InProcessPlanDeg", ReclassificationInProcessval1);
                    ReclassificationPrefsEditor.putInt("TotalPlan", Reclassificationtotal);
                    ReclassificationPrefsEditor.commit();

                    // This is the only place the dashboard is started. It happens after this
                    // file's commit and only when the response parsed fully; parse errors show the
                    // toast instead.
                    Intent i = new Intent(getApplicationContext(), GridDashBoard.class);
                    startActivity(i);


                } catch (final Exception ex) {
                    Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Enforcement counts: the same request and arithmetic as the other count tasks, with its own
     * type numbers and preference file.
     */
    public class JsonAsyncGetEnforcementProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetEnforcementProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 20;
            int MsgSubTyp = 30;
            // The same path layout as every count request, ending in /20/30 for this category.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The file is cleared before the response is checked, so a null or unparseable
            // response leaves it empty rather than stale. Errors here are silent.
            EnforcementPrefsEditor.clear();
            EnforcementPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    EnforcementApprovedval = c.getInt("Approved");
                    EnforcementInProcessval = c.getInt("InProcess");
                    Enforcementtotal = EnforcementApprovedval + EnforcementInProcessval;
                    if (EnforcementApprovedval == 0) {
                        EnforcementApprovedval1 = 0;
                    } else {
                        // For example, Approved 2 and InProcess 2 give total 4, so each share is
                        // 90.
                        EnforcementApprovedval1 = (EnforcementApprovedval * 180) / Enforcementtotal;
                    }

                    if (EnforcementInProcessval == 0) {
                        EnforcementInProcessval1 = 0;
                    } else {
                        EnforcementInProcessval1 = (EnforcementInProcessval * 180) / Enforcementtotal;
                    }


                    EnforcementPrefsEditor.putInt("Approved", EnforcementApprovedval);
                    EnforcementPrefsEditor.putInt("ApprovedDeg", EnforcementApprovedval1);
                    EnforcementPrefsEditor.putInt("InProcessPlan", EnforcementInProcessval);
                    EnforcementPrefsEditor.putInt("InProcessPlanDeg", EnforcementInProcessval1);
                    EnforcementPrefsEditor.putInt("TotalPlan", Enforcementtotal);
                    EnforcementPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Site-approval counts, written to SiteApprovalPrefs. It never opens a screen.
     */
    public class JsonAsyncGetSiteApprovalProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetSiteApprovalProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 1;
            int MsgSubTyp = 10;
            // This path ends in /1/10, which differs from the CC task's /2/10 only in its first
            // number.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Clearing first means the file holds either a fresh set of five keys or nothing at
            // all.
            SiteApprovalPrefsEditor.clear();
            SiteApprovalPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    SiteApprovalApprovedval = c.getInt("Approved");
                    SiteApprovalInProcessval = c.getInt("InProcess");
                    SiteApprovaltotal = SiteApprovalApprovedval + SiteApprovalInProcessval;
                    if (SiteApprovalApprovedval == 0) {
                        SiteApprovalApprovedval1 = 0;
                    } else {
                        // Approved 5 with InProcess 0 gives total 5, so the approved share is the
                        // full 180 and the in-process share stays 0 through its zero guard.
                        SiteApprovalApprovedval1 = (SiteApprovalApprovedval * 180) / SiteApprovaltotal;
                    }

                    if (SiteApprovalInProcessval == 0) {
                        SiteApprovalInProcessval1 = 0;
                    } else {
                        SiteApprovalInProcessval1 = (SiteApprovalInProcessval * 180) / SiteApprovaltotal;
                    }


                    SiteApprovalPrefsEditor.putInt("Approved", SiteApprovalApprovedval);
                    SiteApprovalPrefsEditor.putInt("ApprovedDeg", SiteApprovalApprovedval1);
                    SiteApprovalPrefsEditor.putInt("InProcessPlan", SiteApprovalInProcessval);
                    SiteApprovalPrefsEditor.putInt("InProcessPlanDeg", SiteApprovalInProcessval1);
                    SiteApprovalPrefsEditor.putInt("TotalPlan", SiteApprovaltotal);
                    SiteApprovalPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Last-story counts. Its result lands in LastStoryPrefs regardless of when other tasks finish,
     * because each task owns its file.
     */
    public class JsonAsyncGetLastStoryProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetLastStoryProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 2;
            int MsgSubTyp = 9;
            // Same URL layout, ending in /2/9.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Cleared before parsing, so a failed fetch leaves LastStoryPrefs empty.
            LastStoryPrefsEditor.clear();
            LastStoryPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    LastStoryApprovedval = c.getInt("Approved");
                    LastStoryInProcessval = c.getInt("InProcess");
                    LastStorytotal = LastStoryApprovedval + LastStoryInProcessval;
                    if (LastStoryApprovedval == 0) {
                        LastStoryApprovedval1 = 0;
                    } else {
                        // Approved 1 with InProcess 2 gives total 3, so the shares are 60 and 120.
                        LastStoryApprovedval1 = (LastStoryApprovedval * 180) / LastStorytotal;
                    }

                    if (LastStoryInProcessval == 0) {
                        LastStoryInProcessval1 = 0;
                    } else {
                        LastStoryInProcessval1 = (LastStoryInProcessval * 180) / LastStorytotal;
                    }


                    LastStoryPrefsEditor.putInt("Approved", LastStoryApprovedval);
                    LastStoryPrefsEditor.putInt("ApprovedDeg", LastStoryApprovedval1);
                    LastStoryPrefsEditor.putInt("InProcessPlan", LastStoryInProcessval);
                    LastStoryPrefsEditor.putInt("InProcessPlanDeg", LastStoryInProcessval1);
                    LastStoryPrefsEditor.putInt("TotalPlan", LastStorytotal);
                    LastStoryPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Layout counts, written to LayoutPrefs with the shared key names.
     */
    public class JsonAsyncGetLayoutProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetLayoutProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 1;
            int MsgSubTyp = 1;
            // Same URL layout, ending in /1/1.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // A null response leaves LayoutPrefs empty because the file is cleared before the null
            // check.
            LayoutPrefsEditor.clear();
            LayoutPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    LayoutApprovedval = c.getInt("Approved");
                    LayoutInProcessval = c.getInt("InProcess");
                    Layouttotal = LayoutApprovedval + LayoutInProcessval;
                    if (LayoutApprovedval == 0) {
                        LayoutApprovedval1 = 0;
                    } else {
                        // Approved 7 with InProcess 3 gives total 10, so the shares are 126 and
                        // 54.
                        LayoutApprovedval1 = (LayoutApprovedval * 180) / Layouttotal;
                    }

                    if (LayoutInProcessval == 0) {
                        LayoutInProcessval1 = 0;
                    } else {
                        LayoutInProcessval1 = (LayoutInProcessval * 180) / Layouttotal;
                    }


                    LayoutPrefsEditor.putInt("Approved", LayoutApprovedval);
                    LayoutPrefsEditor.putInt("ApprovedDeg", LayoutApprovedval1);
                    LayoutPrefsEditor.putInt("InProcessPlan", LayoutInProcessval);
                    LayoutPrefsEditor.putInt("InProcessPlanDeg", LayoutInProcessval1);
                    LayoutPrefsEditor.putInt("TotalPlan", Layouttotal);
                    LayoutPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Commencement counts. The field names use the spelling Commecement while the preference file
     * is CommencementPrefs.
     */
    public class JsonAsyncGetCommencementProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetCommencementProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 2;
            int MsgSubTyp = 5;
            // Same URL layout, ending in /2/5.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The clear-then-write order means readers never see a mix of old and new keys after a
            // successful parse.
            CommencementPrefsEditor.clear();
            CommencementPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    CommecementApprovedval = c.getInt("Approved");
                    CommecementInProcessval = c.getInt("InProcess");
                    Commecementtotal = CommecementApprovedval + CommecementInProcessval;
                    if (CommecementApprovedval == 0) {
                        CommecementApprovedval1 = 0;
                    } else {
                        // Approved 4 with InProcess 5 gives total 9, so the shares are 80 and 100.
                        CommecementApprovedval1 = (CommecementApprovedval * 180) / Commecementtotal;
                    }

                    if (CommecementInProcessval == 0) {
                        CommecementInProcessval1 = 0;
                    } else {
                        CommecementInProcessval1 = (CommecementInProcessval * 180) / Commecementtotal;
                    }


                    CommencementPrefsEditor.putInt("Approved", CommecementApprovedval);
                    CommencementPrefsEditor.putInt("ApprovedDeg", CommecementApprovedval1);
                    CommencementPrefsEditor.putInt("InProcessPlan", CommecementInProcessval);
                    CommencementPrefsEditor.putInt("InProcessPlanDeg", CommecementInProcessval1);
                    CommencementPrefsEditor.putInt("TotalPlan", Commecementtotal);
                    CommencementPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Plinth counts, written to PlinthPrefs.
     */
    public class JsonAsyncGetPlinthProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetPlinthProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 2;
            int MsgSubTyp = 6;
            // Same URL layout, ending in /2/6.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Cleared before the response is checked, matching the other tasks except
            // reclassification.
            PlinthPrefsEditor.clear();
            PlinthPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    PlinthApprovedval = c.getInt("Approved");
                    PlinthInProcessval = c.getInt("InProcess");
                    Plinthtotal = PlinthApprovedval + PlinthInProcessval;
                    if (PlinthApprovedval == 0) {
                        PlinthApprovedval1 = 0;
                    } else {
                        // Approved 2 with InProcess 1 gives total 3, so the shares are 120 and 60.
                        PlinthApprovedval1 = (PlinthApprovedval * 180) / Plinthtotal;
                    }

                    if (PlinthInProcessval == 0) {
                        PlinthInProcessval1 = 0;
                    } else {
                        PlinthInProcessval1 = (PlinthInProcessval * 180) / Plinthtotal;
                    }


                    PlinthPrefsEditor.putInt("Approved", PlinthApprovedval);
                    PlinthPrefsEditor.putInt("ApprovedDeg", PlinthApprovedval1);
                    PlinthPrefsEditor.putInt("InProcessPlan", PlinthInProcessval);
                    PlinthPrefsEditor.putInt("InProcessPlanDeg", PlinthInProcessval1);
                    PlinthPrefsEditor.putInt("TotalPlan", Plinthtotal);
                    PlinthPrefsEditor.commit();


                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * CC counts, stored in CCPrefs and the CC fields.
     */
    public class JsonAsyncGetCCProposalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetCCProposalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 2;
            int MsgSubTyp = 10;
            // Same URL layout, ending in /2/10.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // A null or unparseable response leaves CCPrefs empty and shows no message.
            CCPrefsEditor.clear();
            CCPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    CCApprovedval = c.getInt("Approved");
                    CCInProcessval = c.getInt("InProcess");
                    CCtotal = CCApprovedval + CCInProcessval;
                    if (CCApprovedval == 0) {
                        CCApprovedval1 = 0;
                    } else {
                        // Approved 9 with InProcess 0 gives total 9, so the approved share is 180
                        // and the in-process share is 0.
                        CCApprovedval1 = (CCApprovedval * 180) / CCtotal;
                    }

                    if (CCInProcessval == 0) {
                        CCInProcessval1 = 0;
                    } else {
                        CCInProcessval1 = (CCInProcessval * 180) / CCtotal;
                    }


                    CCPrefsEditor.putInt("Approved", CCApprovedval);
                    CCPrefsEditor.putInt("ApprovedDeg", CCApprovedval1);
                    CCPrefsEditor.putInt("InProcessPlan", CCInProcessval);
                    CCPrefsEditor.putInt("InProcessPlanDeg", CCInProcessval1);
                    CCPrefsEditor.putInt("TotalPlan", CCtotal);
                    CCPrefsEditor.commit();

                } catch (final Exception ex) {

                }
            }
        }
    }
    /**
     * Building-plan counts. This is the first of the nine tasks started after login and writes
     * BPPrefs.
     */
    public class JsonAsyncGetBPPlanApprovalCounts extends AsyncTask<String, Void, String> {

        public JsonAsyncGetBPPlanApprovalCounts() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 2;
            int MsgSubTyp = 3;
            // Same URL layout, ending in /2/3.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL =>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Clearing first means a failed fetch leaves BPPrefs with no keys.
            BPPrefsEditor.clear();
            BPPrefsEditor.commit();

            if (jsonString != null) {
                try {
                    JSONObject c = new JSONObject(jsonString);
                    ApprovedvalPlan = c.getInt("Approved");
                    InProcessvalPlan = c.getInt("InProcess");
                    totalPlan = ApprovedvalPlan + InProcessvalPlan;
                    if (ApprovedvalPlan == 0) {
                        ApprovedvalPlan1 = 0;
                    } else {
                        // Approved 6 with InProcess 4 gives total 10, so the shares are 108 and
                        // 72.
                        ApprovedvalPlan1 = (ApprovedvalPlan * 180) / totalPlan;
                    }

                    if (InProcessvalPlan == 0) {
                        InProcessvalPlan1 = 0;
                    } else {
                        InProcessvalPlan1 = (InProcessvalPlan * 180) / totalPlan;
                    }


                    // Committed with the same keys the other categories use, so readers can treat
                    // every category file the same way.
                    BPPrefsEditor.putInt("Approved", ApprovedvalPlan);
                    BPPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                    BPPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                    BPPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                    BPPrefsEditor.putInt("TotalPlan", totalPlan);
                    BPPrefsEditor.commit();

                } catch (final Exception ex) {
                }
            }
        }
    }

    /************************************************************************/
}
