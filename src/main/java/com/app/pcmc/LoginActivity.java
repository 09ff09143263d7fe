/*
 * Runs the login screen and the server calls behind it. On start it restores saved credentials and
 * the remembered username list from shared preferences, resets a notification counter and, when a
 * network is up, asks the server whether this app version matches. Pressing login updates the
 * remembered list, saves or clears credentials according to the checkbox, and starts an
 * authenticate task with a salted double hash. A positive person id is stored and chains into a
 * counts task, which writes approved and in-process totals and their degree shares to preferences
 * before opening the dashboard. The tasks share state through activity fields such as personid and
 * the preference editors.
 */
package com.app.pcmc;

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
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    CheckBox reminder;
    AutoCompleteTextView username;
    EditText password;
    Button BtnLogin;
    TextView txtversion;

    /**
     * Holds "saveLogin", "username", "password" and "Set", a JSON array of every username typed at
     * login.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    /**
     * The "targetPrefs" file, which receives the authenticated "PersonID".
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;

    /**
     * Opens the same "targetPrefs" file as TragetPreferences, so "IsReg" sits beside "PersonID" in
     * one file.
     */
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;

    /**
     * Its "Count" entry is set back to zero on each creation of this activity.
     */
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;

    /**
     * Receives the plan approval counts and degree shares written by
     * JsonAsyncGetPlanApprovalCounts.
     */
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;

    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;

    /**
     * Receives the occupancy counts, under the same key names that CCPrefs uses.
     */
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    private Boolean saveLogin;
    Dialog dialog;

    /**
     * Size of the read buffer InstallTask uses while copying the download to a file.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Occupancy counts from the server, and (the "1" fields) each count's share of 180 degrees.
     */
    int OCApprovedval, OCInProcessval, OCtotal;
    int OCApprovedval1, OCInProcessval1;

    /**
     * Plan approval counts from the server, and (the "1" fields) each count's share of 180
     * degrees.
     */
    int ApprovedvalPlan, InProcessvalPlan, totalPlan;
    int ApprovedvalPlan1, InProcessvalPlan1;


    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * regId stays empty unless set elsewhere, and it is sent as "PublicKey" at registration;
     * emailID ends up holding a matching account name, if there is one.
     */
    String regId = "", emailID = null;
    String pref_userName;
    /**
     * Remembered usernames, serialised with Gson into the "Set" preference and offered as
     * suggestions on the next launch.
     */
    List<String> arrUsrName = new ArrayList<String>();
    RelativeLayout rootLay;
    /**
     * Zero until an authenticate response is parsed; the counts and registration tasks put it into
     * their request URL or body.
     */
    int personid;
    String VersionName;
    /**
     * The raw version-check response, kept even when it is null.
     */
    String versionCheckval;
    String LatestAPPUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcmc_activity_login);
        // Installed before the rest of setup, so an uncaught exception on any thread from here on
        // goes to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(LoginActivity.this));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        AppConstant appConstant = new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (AutoCompleteTextView) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        rootLay = (RelativeLayout) findViewById(R.id.root_layout);
        // The fixed version string is both shown on screen and sent as the last URL segment of the
        // version check.
        VersionName = "1.0.0";
        txtversion.setText("Version: " + VersionName);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();

        // Only the "Count" entry is reset, and commit writes it synchronously before setup
        // continues.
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






        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        pref_userName = loginPreferences.getString("username", "");

        // Credentials are filled in only when the checkbox was ticked at the previous login,
        // because an unticked login stores empty strings.
        if (saveLogin == true) {

            username.setText(pref_userName);
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        Gson gson = new Gson();

        String json = loginPreferences.getString("Set", "");

        // An empty string means no list has been saved yet, so the suggestion adapter is only
        // attached once at least one login has gone through.
        if (!json.equalsIgnoreCase("")) {

            String[] usernameList = gson.fromJson(json, String[].class);
            arrUsrName.addAll(Arrays.asList(usernameList));

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, usernameList);

            // A threshold of 1 makes suggestions appear after the first typed character.
            username.setThreshold(1);
            username.setAdapter(adapter);

        }

        // The proposal type is reset to "CC" on every launch, whatever an earlier session stored.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccounts();
        // With several accounts whose names match the email pattern, the last match in the
        // returned array wins.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        // Without a network the version check is skipped silently, and no update dialog can
        // appear.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // The previously saved username goes to the front of the list and the typed one to
                // the end; contains() compares case-sensitively, so "Ann" and "ann" are both kept.
                if (!pref_userName.equalsIgnoreCase("") && !arrUsrName.contains(pref_userName)) {
                    arrUsrName.add(0, pref_userName);
                }
                if (!arrUsrName.contains(user)) {
                    arrUsrName.add(user);
                }


                // Credentials are saved or cleared before the empty-field and network checks, so
                // even a rejected attempt changes what the next launch restores.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.putBoolean("saveLogin", false);
                    loginPrefsEditor.putString("username", "");
                    loginPrefsEditor.putString("password", "");
                    loginPrefsEditor.commit();
                }


                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A network that is still connecting counts as connected here.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {

                        // The server expects md5(rdn + md5(password)) together with rdn
                        String md5password = md5(pwd);
                        // nextInt(100) returns 0 to 99, so rdn runs from 1 to 100; with rdn 42 the
                        // string hashed again is "42" followed by the 32 hex characters of
                        // md5(pwd).
                        int rdn = new SecureRandom().nextInt(100) + 1;
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        Gson gson = new Gson();

                        // The remembered list is only persisted when both fields are filled and
                        // the network is up.
                        String json = gson.toJson(arrUsrName);

                        loginPrefsEditor.putString("Set", json);
                        loginPrefsEditor.commit();

                        // The task receives the salted hash and the salt, never the typed
                        // password.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {

        // finishAffinity closes every activity of this task, and the HOME intent then brings up
        // the device home screen.
        super.onBackPressed();
        finish();
        finishAffinity();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hashes the string's bytes in the platform default charset and hex-encodes them. Each byte is
     * masked to 0..255 and left-padded to two digits, so 0x0A gives "a", then "0a", and 16 bytes
     * always give 32 characters. It returns "" if MD5 is unavailable.
     */
    private static final String md5(final String password) {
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

    /**
     * The dialog cannot be dismissed by back or by touching outside it, so the user must pick
     * Update, which opens the store listing, or Cancel, which closes this activity and shows the
     * home screen.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.buildingplans_pcmc")));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        // The shown dialog is kept in the activity's dialog field.
        dialog = builder.show();
    }

    /**
     * Downloads the file at url into external storage and then hands it to the package installer.
     */
    class InstallTask extends AsyncTask<Void, Void, String> {
        String url;
        ProgressDialog mProgressDialog;

        public InstallTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before doInBackground starts.
            mProgressDialog = ProgressDialog.show(LoginActivity.this, "Download", " Downloading in progress..");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = downloadapk();
            return result;
        }

        /**
         * Returns "done" only when the whole body has been copied without an IOException; any
         * failure is printed and leaves the result empty.
         */
        private String downloadapk() {
            String result = "";
            URL url;
            try {
                url = new URL(this.url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard, "APDPMS.apk");
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     InputStream inputStream = urlConnection.getInputStream()) {
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // read returns -1 at the end of the stream, which ends the loop; each chunk is
                    // written with its actual length, so a short last read adds no stray bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
                    // The connection is released in finally, whether or not the copy succeeds.
                    urlConnection.disconnect();
                }
                result = "done";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "done" shows a toast instead of starting the install.
            if (result.equals("done")) {
                mProgressDialog.dismiss();
                installApk();
            } else {
                Toast.makeText(LoginActivity.this, "Error while downloading", Toast.LENGTH_LONG).show();
            }

        }

        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Launches the package installer for the downloaded archive in a new task.
            Uri uri = Uri.fromFile(new File("/sdcard/APDPMS.apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses URLlink1, not the URLlink base that the other tasks use.
            String URL = AppConstant.URLlink1 + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {


            versionCheckval = responseEnquiry;

            try {
                // A null response is treated as a failed call and shows an error dialog.
                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    // Any value other than "true", in any letter case, brings up the update
                    // dialog; a missing key throws and ends in the catch, which only prints.
                    if (!IsVersionMatch.equalsIgnoreCase("true")) {
                        showUpdateDialog();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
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

            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());
            }

        }
    }

    /**
     * Posts this device's registration (person id, regId and the telephony device id) and stores
     * the raw server reply as "IsReg".
     */
    public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            String URL = "";

            TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            URL = AppConstant.URLlink + "/DeviceRegistration";
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("PersonId", personid);
                json.put("Caption", "");
                // DeviceType and the empty Caption and MobileNo fields are sent exactly as
                // written.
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

            // Goes through RegPrefsEditor, so it lands in the "targetPrefs" file.
            RegPrefsEditor.putString("IsReg", responseValue);
            RegPrefsEditor.commit();

        }
    }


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
            // The message is HTML so it can be drawn black and enlarged inside the progress
            // dialog.
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the username needs Uri.encode; the hash is hex and rdn is a number, so both are
            // safe as path segments, and rdn is sent so the server can repeat the salted hash.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            System.out.println("responce===>" + responseValue);
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    // personid is set before the branch, so a rejected login still leaves 0 or a
                    // negative value in it.
                    personid = PersonId;
                    String msg = c.getString("MSG");
                    // A zero id shows the server's MSG; a positive id is stored and starts the
                    // counts; a negative id shows a connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        // If the network has dropped by now, nothing further happens and the user
                        // stays on this screen.
                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A missing "PersonId" or "MSG" key, or malformed JSON, shows Utils.showPopUp.
                    Utils.showPopUp(LoginActivity.this);
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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

    /**
     * Fetches approved and in-process plan counts for personid, stores them with their degree
     * shares in CCPrefs, then opens the dashboard.
     */
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // These numbers are sent as fixed path segments; the occupancy task differs only in
            // the subtype.
            int MsgTypId = 3, MsgSubTyp = 4;
            String URL;

            URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" +AppConstant.ULBCode+ "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {


            try {

                // A malformed response or a missing key ends in the catch, which shows
                // Utils.showPopUp instead of opening the dashboard.
                JSONObject c = new JSONObject(responseValue);


                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                // Both counts zero gives a total of zero, and the zero guards below are what stop
                // any division in that case.
                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Each count's share of a half circle, in degrees
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                }else{
                    // Integer division truncates: counts 3 and 1 give 135 and 45, but 1 and 6 give
                    // 25 and 154, so the shares can add up to less than 180.
                    ApprovedvalPlan1 = ApprovedvalPlan*180/totalPlan;
                }

                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                }else{
                    InProcessvalPlan1 = InProcessvalPlan*180/totalPlan;
                }

                // The in-process values are stored under "InProcessPlan" keys, and the occupancy
                // task reuses these same key names.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();

                // The dashboard is started only after commit, so it reads the counts just written.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                LoginActivity.this.startActivity(i);


            } catch (Exception e) {
                Utils.showPopUp(LoginActivity.this);
            }

        }
    }


    /**
     * Same flow as the plan counts task, but with subtype 2, writing to OCPrefs under identical
     * keys and then opening the dashboard.
     */
    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId = 3, MsgSubTyp = 2;
            String URL;

            URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" +AppConstant.ULBCode+ "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {


            try {

                JSONObject c = new JSONObject(responseValue);


                // A missing "Approved" or "InProcess" key throws and skips both the preference
                // write and the dashboard.
                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                OCtotal = OCApprovedval + OCInProcessval;

                // Each count's share of a half circle, in degrees
                if (OCApprovedval == 0) {
                    OCApprovedval1 = 0;
                }else{
                    // With 2 approved and 2 in process the total is 4, so each share is 2*180/4 =
                    // 90.
                    OCApprovedval1 = OCApprovedval*180/OCtotal;
                }

                if (OCInProcessval == 0) {
                    OCInProcessval1 = 0;
                }else{
                    OCInProcessval1 = OCInProcessval*180/OCtotal;
                }

                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();

                // Opened only after the occupancy values have been committed.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                LoginActivity.this.startActivity(i);

            } catch (Exception e) {
                Utils.showPopUp(LoginActivity.this);
            }

        }
    }


}
