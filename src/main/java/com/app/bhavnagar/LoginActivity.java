/*
 * Drives a login screen that checks credentials against a remote service and then opens the
 * dashboard. The login button saves or clears the remembered credentials, checks connectivity, and
 * starts JsonAsyncAuthenticate. On a positive person id, that task stores the id and chains into
 * JsonAsyncGetPlanApprovalCounts, which writes plan counts into preferences and starts DashBoard.
 * Tasks share state through the personid field, and the later tasks need it set by authentication
 * first. The version-check task can open an update dialog that downloads an APK and hands it to
 * the package installer.
 */
package com.app.bhavnagar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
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
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class LoginActivity extends AppCompatActivity {

    /**
     * Public preference key names exposed as constants; nothing in this class reads or writes
     * them.
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * 1024 * 1024, used as the read-buffer size when downloading the update APK.
     */
    private static final int MEGABYTE = 1048576;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Button BtnLogin;
    EditText username;
    EditText password;
    GoogleCloudMessaging gcmObj;
    Context applicationContext;
    String regId = "";
    String emailID = null;
    /**
     * Set from the authentication response and later read by the counts and registration tasks, so
     * those must run after a successful login.
     */
    int personid;
    String versionCheckval;
    String responseValue;
    String responseEnquiry;
    String LatestAPPUrl;
    CheckBox reminder;
    TextView txtversion;
    /**
     * Declared but never assigned within this class.
     */
    AsyncTask<Void, Void, String> createRegIdTask;
    String VersionName;
    int totalPlan;
    int ApprovedvalPlan, ApprovedvalPlan1;
    int InProcessvalPlan, InProcessvalPlan1;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Boxed Boolean; it is compared with true below, which auto-unboxes it.
     */
    private Boolean saveLogin;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhavnagar_activity_login);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        AppConstant appconstant = new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.textView10);
        // Fixed version string shown on screen and sent in the version-check URL.
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        txtversion.setText("Version: " + VersionName);

        loginPreferences = getSharedPreferences("loginPrefs",
                MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        // Opens the same "targetPrefs" file as TragetPreferences, so "IsReg" and "PersonID" end up
        // side by side in one file.
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // Resets the push-notification count to 0 every time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);

        PushNotificationCountPrefsEditor.commit();

        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();


        //Restore saved user name and password
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // Fields are filled only if the user ticked the checkbox on an earlier login; otherwise
        // they stay empty.
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }
        // Overwrites the stored proposal type with "CC" on every creation of this screen.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        // Code for getting email address
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // Scans every device account; because the loop keeps assigning, emailID ends up as the
        // last account whose name matches the email pattern, or stays null if none match.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // Credentials are saved or cleared before the connectivity check, so the remember
                // choice sticks even when the login cannot be attempted.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();

                } else {
                    // clear() removes every key in loginPrefs, including saveLogin, so the next
                    // onCreate restores nothing.
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }
                ConnectivityManager cm = (ConnectivityManager)
                        getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network at all.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {

                    // Both fields must be non-empty; comparing against "" ignoring case is the
                    // same as an emptiness check.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        String md5password = md5(pwd);
                        System.out.println("username===>==" + user);
                        // ceil of a value in [0,100) gives 1 to 100, or 0 only if Math.random
                        // returns exactly 0; this number is passed to the task and placed in the
                        // authentication URL.
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String s = rdn + md5password;
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, pwd, rdn);
                        jaMiscAuthenticate.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                }

            }

        });

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole task affinity is finished and the home screen
        // is launched, so the app leaves the screen instead of returning to an earlier activity.
        super.onBackPressed();
        finish();
        finishAffinity();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hashes the platform-default byte encoding of the string with MD5 and returns 32 lowercase
     * hex characters, two per byte. Masking with 0xFF turns a negative byte such as -1 into 255,
     * giving "ff". A single-digit value such as 10 ("a") is padded to "0a". Returns "" if MD5 is
     * unavailable.
     */
    private static final String md5(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    //APK update dlg  
    public void showSettingsAlert() {
        // Built on the activity itself rather than the application context, since a dialog needs a
        // window token.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                LoginActivity.this);


        alertDialog.setMessage("Please update your mobile App version.");


        // On pressing Update button
        alertDialog.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        File sdcard = Environment.getExternalStorageDirectory();

                        final File file = new File(sdcard, "APDPMS.apk");
                        // Removes any APK left from an earlier download before the new download
                        // recreates the file under the same name.
                        file.delete();

                        InstallTask jd = new InstallTask("http://203.0.113.10:7073/UploadedFiles/MobileApp/APDPMS-1.0.0.apk");// App url written here
                        jd.execute();

                    }
                });
        // on pressing OK button
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the update closes this screen and sends the user to the home
                        // screen, so the login cannot be used without updating.
                        dialog.cancel();
                        finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

        alertDialog.show();
    }

    /**
     * Runs the APK download on a background thread while a progress dialog is shown, then launches
     * the installer on success. The URL comes in through the constructor.
     */
    class InstallTask extends AsyncTask<Void, Void, String> {
        String url;

        public InstallTask(String url) {
            this.url = url;
        }

        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(LoginActivity.this, "Download", " Downloading in progress..");
        }

        /**
         * Returns "done" only if the connection, copy and all closes finish without an
         * IOException; any caught exception leaves result as "", which onPostExecute reports as a
         * download error.
         */
        private String downloadapk() {
            String result = "";
            try {

                URL url = new URL(this.url);
                System.out.println("url===>" + url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();


                File sdcard = Environment.getExternalStorageDirectory();

                File file = new File(sdcard, "APDPMS.apk");
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    fileOutput = new FileOutputStream(file);
                    inputStream = urlConnection.getInputStream();

                    //create a buffer...
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;

                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // one MiB is written with its exact length so no stale buffer bytes are
                    // copied.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
                    // Nested finally blocks make sure the input stream is closed and the
                    // connection disconnected even if closing the output stream throws.
                    try {
                        if (fileOutput != null) fileOutput.close();
                    } finally {
                        try {
                            if (inputStream != null) inputStream.close();
                        } finally {
                            urlConnection.disconnect();
                        }
                    }
                }

                result = "done";

            } catch (MalformedURLException e) {
                e.printStackTrace();
                System.out.println("MalformedURLException=>" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("IOException=>" + e.toString());
            }

            return result;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = downloadapk();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog goes away whether the install starts or the error
            // toast is shown.
            mProgressDialog.dismiss();
            if (result.equals("done")) {
                installApk();
            } else
                Toast.makeText(LoginActivity.this, "Error while downloading", Toast.LENGTH_LONG).show();
        }

        private void installApk() {

            // The package-archive MIME type makes ACTION_VIEW open the system installer, and
            // NEW_TASK lets it start as its own task.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File("/sdcard/APDPMS.apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // Async Task for check version
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the fixed VersionName in the path, so the server decides whether this build
            // still matches.
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // Keeps the raw response, or null, in the field before parsing.
            versionCheckval = responseEnquiry != null ? responseEnquiry.toString() : null;

            try {
                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // getString throws JSONException if a key is missing, which the catch below
                    // only logs, so no dialog appears in that case.
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    // Any value other than "true", in any letter case, is taken as outdated and
                    // opens the update dialog.
                    if (!IsVersionMatch.equalsIgnoreCase("true")) {
                        showSettingsAlert();
                    }
                } else {
                    // A null response is treated as a connection failure and gets a dismiss-only
                    // error dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Error");
                    dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }

            } catch (Exception ex) {
                System.out.println("Exception=>" + ex.toString());
            }

        }
    }

    // Async Task for Device Registration(GetRegId)
    public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // The device id from TelephonyManager is sent under the "MACAddress" key.
            String device_id = tm.getDeviceId();
            String URL = AppConstant.URLlink + "/DeviceRegistration";
            JSONObject json = null;
            try {
                // Created before the puts, so json is never null when toString is called below
                // even if a put throws.
                json = new JSONObject();

                // Takes personid from the field, so it is 0 unless an authentication has already
                // succeeded.
                json.put("PersonId", personid);
                json.put("Caption", "");
                json.put("DeviceType", 3);
                json.put("PublicKey", regId);
                json.put("MobileNo", "");
                json.put("MACAddress", device_id);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Stores the raw server response under "IsReg", or a null value if the call returned
            // null.
            RegPrefsEditor.putString("IsReg", responseValue);
            RegPrefsEditor.commit();
        }
    }

    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the person id stored by the authentication task; the two trailing -1 path
            // segments are sent as given.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/-1/-1";

            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        /**
         * Parses the approved and in-process counts and turns each into its share of 180 by
         * integer division. For example Approved 1 and InProcess 6 give total 7, then 1*180/7 = 25
         * and 6*180/7 = 154, so truncation can make the two values sum below 180. The zero checks
         * mean that when both counts are 0 no division by the zero total runs and both scaled
         * values stay 0. A null or malformed response, or a missing key, ends in the catch and
         * shows the shared popup instead of opening the dashboard.
         */
        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                System.out.println("ApprovedvalPlan==>" + ApprovedvalPlan);

                //total count

                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                //Approved
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                } else {
                    ApprovedvalPlan1 = ApprovedvalPlan * 180 / totalPlan;
                }

                //InProcess
                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    InProcessvalPlan1 = InProcessvalPlan * 180 / totalPlan;
                }

                System.out.println("ApprovedvalPlan==>" + ApprovedvalPlan);
                System.out.println("ApprovedvalPlan1==>" + ApprovedvalPlan1);
                System.out.println("InProcessvalPlan==>" + InProcessvalPlan);
                System.out.println("InProcessvalPlan1==>" + InProcessvalPlan1);

                // The raw counts, scaled values and total are committed under fixed keys in
                // "CCPrefs" before DashBoard starts, so that activity can read them.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);

                CCPrefsEditor.commit();

                Intent intent = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(intent);
            } catch (Exception e) {
                System.out.println("Execption=====>" + e.toString());
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }

    /**
     * Authenticates with the entered username, the plain password and the random number, showing a
     * blocking progress dialog. It sets the shared personid field and, on success, starts the
     * plan-count task.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username, Password;
        int RDN;

        public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            try {
                // getDeviceId can throw SecurityException without phone-state permission; the id
                // is then left null and is not used in the request.
                device_id = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // Uri.encode escapes characters such as "/" and spaces so that each value stays in its
            // own path segment.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Uri.encode(Password) + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Dismissed before every branch so the progress dialog never stays open after the call
            // returns.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    // Updates the shared field even when the id is 0 or negative, so a failed
                    // login overwrites any earlier id.
                    personid = PersonId;
                    String Status = c.getString("Status");
                    String MSG = c.getString("MSG");

                    // A PersonId of 0 means rejected credentials here, and the server's MSG text
                    // is shown as is.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), MSG, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        // Reads the just-committed id back into a local that shadows the field;
                        // only the log line below uses it.
                        int personid = TragetPreferences.getInt("PersonID", 0);

                        System.out.println("personid=>" + personid);
                        //JSON for getprposalcount
                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                        // Chained here so the counts request runs only after a positive PersonId
                        // has been stored in the field it reads.
                        jaMiscgetprposalcount.execute();

                    } else {
                        // A negative PersonId is reported as a generic connection error.
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    // A JSON parse failure or a missing PersonId, Status or MSG key ends here with
                    // the shared popup.
                    Utils.showPopUp(LoginActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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
}
