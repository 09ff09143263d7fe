/*
 * Runs the login screen: it restores remembered credentials and past usernames from shared
 * preferences, checks the app version with the server, and on submit hashes the password with a
 * random number and posts it for authentication. A positive person id from the server starts three
 * background requests. Each one fetches approved and in-process counts for plan, layout or
 * occupancy proposals, turns them into shares of 180 degrees and saves them in its own preferences
 * file. The occupancy request opens DashBoard once its counts are committed. All network work runs
 * in AsyncTask subclasses whose onPostExecute writes into the activity's fields and preference
 * editors, so authentication must set personid before any count request runs.
 */
package com.app.tsb_pass;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Each preferences file has a matching editor. The editors are created once in onCreate and
     * reused by the inner tasks, which commit from onPostExecute on the main thread.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    /**
     * RegPreferences opens the same targetPrefs file as TragetPreferences, so the PersonID written
     * by authentication and the IsReg written by registration share one store.
     */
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
    private SharedPreferences LayoutCountPreferences;
    private SharedPreferences.Editor LayoutPrefsEditor;

    AutoCompleteTextView username;
    EditText password;

    Button BtnLogin;
    /**
     * For each proposal kind, the plain field holds the server count and the field ending in 1
     * holds that count's share of 180 degrees. The total field is the sum of the two counts.
     */
    int ApprovedvalPlan;
    int ApprovedvalPlan1;
    int InProcessvalPlan;
    int InProcessvalPlan1;
    int totalPlan;

    Dialog dialog;
    private Boolean saveLogin;
    TextView txtversion;
    String VersionName;
    CheckBox reminder;
    int personid;
    RelativeLayout rootLay;
    int LayoutApprovedval;
    int LayoutApprovedval1;
    int LayoutInProcessval;
    int LayoutInProcessval1;
    int Layouttotal;
    int OCApprovedval;
    int OCApprovedval1;
    int OCInProcessval;
    int OCInProcessval1;
    int OCtotal;
    /**
     * Read buffer size for the APK download: 1024 * 1024 = 1,048,576 bytes per read call.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Raw text of the last version-check response, null when the server gave no reply.
     */
    String versionCheckval;
    String LatestAPPUrl;
    String pref_userName;

    /**
     * Sent as PublicKey in device registration and starts empty.
     */
    String regId = "";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * Name of the last device account that matches Patterns.EMAIL_ADDRESS, or null when no account
     * matches.
     */
    String emailID = null;
    /**
     * Usernames offered by autocomplete. The list is saved as a JSON array under the "Set" key in
     * loginPrefs.
     */
    List<String> arrUsrName = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tsb_pass_activity_login);
        // Set before any other setup, so an uncaught exception in the rest of onCreate already
        // reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (AutoCompleteTextView) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        rootLay = (RelativeLayout) findViewById(R.id.root_layout);
        // Hard-coded version string that is shown on screen and appended to the CheckVersion
        // request.
        VersionName = "1.0.0";
        txtversion.setText("Version: " + VersionName);
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        RegPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();
        PushNotificationCountPreferences =
                getSharedPreferences("CountPrefs",
                        Context.MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // Resets the notification Count to 0 each time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();
        CCCountPreferences =
                getSharedPreferences("CCPrefs",
                        Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences =
                getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();
        OCCountPreferences =
                getSharedPreferences("OCPrefs",
                        Context.MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();
        ProposalTypePreferences =
                getSharedPreferences("ProTypePrefs",
                        Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        LayoutCountPreferences =
                getSharedPreferences("LayoutPrefs",
                        Context.MODE_PRIVATE);
        LayoutPrefsEditor = LayoutCountPreferences.edit();

        // With remember-me saved, both fields and the checkbox are refilled from loginPrefs. An
        // absent key reads as false or as an empty string.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        pref_userName = loginPreferences.getString("username", "");

        if (saveLogin == true) {
            username.setText(pref_userName);
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);

        }
        Gson gson = new Gson();
        // An empty string means no list was ever saved, so the adapter is attached only when "Set"
        // holds a JSON array. Threshold 1 shows suggestions after the first typed character.
        String json = loginPreferences.getString("Set", "");
        if (!json.equalsIgnoreCase("")) {
            String[] usernameList = gson.fromJson(json, String[].class);
            arrUsrName.addAll(Arrays.asList(usernameList));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, usernameList);
            username.setThreshold(1);
            username.setAdapter(adapter);
        }

        // ProposalType is forced back to "CC" on every launch, before any login happens.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // Every account is checked and later matches overwrite earlier ones, so emailID ends up as
        // the last matching name.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        // The version check runs only when a network is present. Offline, no update prompt
        // appears.
        if (Utils.checkNetwork(getApplicationContext())) {
            LoginActivity.JsonAsyncCheckVersion jaVersionCheck = new LoginActivity.JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        }

//==========================================SUBMIT=====================================================================================
        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();


                // The remembered name goes to the front and the typed name goes to the end, each
                // only if missing. For example, list [b] with remembered a and typed c becomes [a,
                // b, c]. contains is case-sensitive. The list changes here even when no request
                // follows, but it is persisted only on a valid attempt.
                if (!pref_userName.equalsIgnoreCase("") && !arrUsrName.contains(pref_userName)) {
                    arrUsrName.add(0, pref_userName);
                }
                if (!arrUsrName.contains(user)) {
                    arrUsrName.add(user);
                }

                // The remember-me choice is written before the connectivity and empty-field
                // checks, so any tap overwrites it. Unchecking clears the stored username and
                // password.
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


                boolean isConnected;
                // getActiveNetworkInfo returns null when there is no default network. A connecting
                // network counts as connected.
                ConnectivityManager mgr = (ConnectivityManager) getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

                    isConnected = true;
                } else
                    isConnected = false;

                if (isConnected) {

                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // The password is hashed, a number is prefixed to the hash as decimal
                        // text, and the result is hashed again. Math.ceil(random * 100) gives 1 to
                        // 100, or 0 only if Math.random returns exactly 0. For rdn 7 the sent
                        // value is md5("7" + md5(pwd)), and 7 travels with it as randomNo.
                        String md5password = md5(pwd);
                        int rdn = (int) Math.ceil((Math.random() * (100)));
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        Gson gson = new Gson();
                        // This is the only place the username list is written back to "Set".
                        String json = gson.toJson(arrUsrName);
                        loginPrefsEditor.putString("Set", json);
                        loginPrefsEditor.commit();

                        LoginActivity.JsonAsyncAuthenticate jaMiscAuthenticate = new LoginActivity.JsonAsyncAuthenticate(user, Remd5password, rdn);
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

            // Finishes this activity and every activity below it in the task, then brings up the
            // home screen.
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
     * Hashes the platform-default byte encoding of the input and returns 32 lowercase hex
     * characters for the 16 digest bytes. It returns an empty string if MD5 is unavailable.
     */
    private static final String md5(final String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF reads the signed byte as 0 to 255, so byte -1 becomes "ff".
                // Single-digit values are padded, so byte 10 gives "a" and then "0a".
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
     * Downloads an APK from the given URL on a background thread behind a progress dialog. It then
     * launches the installer on success, or shows a toast on failure.
     */
    class InstallTask extends AsyncTask<Void, Void, String> {
        ProgressDialog mProgressDialog;
        String url;

        public InstallTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(
                    LoginActivity.this, "Download", " Downloading " + "in progress..");
        }

        /**
         * Returns "done" only when the whole stream is copied without an exception. A malformed
         * URL or an I/O error returns an empty string. try-with-resources closes both streams, and
         * finally disconnects.
         */
        private String downloadapk() {
            String result = "";
            try {
                URL url = new URL(this.url);
                HttpURLConnection urlConnection =
                        (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard, "APDPMS" + ".apk");
                try (FileOutputStream fileOutput =
                             new FileOutputStream(file);
                     InputStream inputStream =
                             urlConnection.getInputStream()) {
                    byte[] buffer = new byte[MEGABYTE];
                    int bufferLength = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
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
        protected String doInBackground(Void... params) {
            String result = downloadapk();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("done")) {
                mProgressDialog.dismiss(); installApk();
            }
            else {
                Toast.makeText(LoginActivity.this, "Error " + "while downloading", Toast.LENGTH_LONG).show();
            }
        }

        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the downloaded file by its fixed path with the package-archive MIME type.
            // NEW_TASK is set on the intent before startActivity.
            Uri uri = Uri.fromFile(new File("/sdcard/"+"APDPMS"+".apk"));
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick a button.
     * Update opens the store page, and Cancel finishes this screen and goes to the home screen.
     * The shown dialog is kept in the dialog field.
     */
    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this );
        builder.setTitle("A New Update is Available");


        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.dcrapp")));
                dialog.dismiss();
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setCancelable(false);
        dialog = builder.show();

    }


    /**
     * Fetches layout counts with message type 1 and subtype 1 for the person id set by
     * authentication. Shares use integer division: Approved 3 and InProcess 1 give 135 and 45
     * degrees. Approved 1 and InProcess 6 give 25 and 154, which sum to 179 because of truncation.
     */
    public class JsonAsyncGetLayoutProposalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId = 1;
            int MsgSubTyp = 1;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try {
                JSONObject c = new JSONObject(responseValue);
                LayoutApprovedval = c.getInt("Approved");
                LayoutInProcessval = c.getInt("InProcess");
                Layouttotal = LayoutApprovedval + LayoutInProcessval;

                // A zero count gives 0 degrees without dividing by the total.
                if (LayoutApprovedval == 0) {
                    LayoutApprovedval1 = 0;
                } else {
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

            } catch (Exception e) {
                // On an unparsable response or a missing key, all of LayoutPrefs is cleared, so
                // the file keeps no values from an earlier login. A pop-up is then shown.
                LayoutPrefsEditor.clear();
                LayoutPrefsEditor.commit();
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }

    /**
     * Fetches occupancy counts with message type 3 and subtype 2, using the same degree math as
     * the layout task, and stores them in OCPrefs.
     */
    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId = 3;
            int MsgSubTyp = 2;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try {
                JSONObject c = new JSONObject(responseValue);
                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                OCtotal = OCApprovedval + OCInProcessval;

                if (OCApprovedval == 0) {
                    OCApprovedval1 = 0;
                } else {
                    OCApprovedval1 = (OCApprovedval * 180) / OCtotal;
                }
                if (OCInProcessval == 0) {
                    OCInProcessval1 = 0;
                } else {
                    OCInProcessval1 = (OCInProcessval * 180) / OCtotal;
                }

                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();
                // The dashboard is started only here, after the OCPrefs commit. On failure, this
                // task leaves OCPrefs as they were and does not open the dashboard, unlike the
                // other two count tasks, which clear their files.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);

            } catch (Exception e) {
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }
//  ================================================================VERSION CHECK=====================
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
           super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike the other endpoints, which are built from URLlink, this one is built from
            // URLlink1. The current VersionName is appended as a path segment.
            String URL = AppConstant.URLlink1 + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null response shows the connection error dialog. Otherwise any IsVersionMatch
            // value other than "true", in any letter case, shows the update dialog. LatestAPPUrl
            // is read before that check, so a missing key throws into the catch and no dialog
            // appears.
            versionCheckval = responseEnquiry;
            try {
                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    if (!(IsVersionMatch.equalsIgnoreCase("true"))) {
                        showUpdateDialog();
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


            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());

            }
        }
    }

    // ====================================================AUTHENTICATE================================

    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        String Username;
        String Password;
        int RDN;

        public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;

        }

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            VersionName = "1.0.0";
            System.out.println("VersionName=>"+VersionName);
            // The request body sends ULBCode as an empty string. If building the JSON fails, the
            // partly filled object is posted anyway.
            String URL = AppConstant.URLlink + "/PostAuthenticate";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = new JSONObject();
            try {
                json.put("UserName", Username);
                json.put("Password", Password);
                json.put("randomNo", RDN);
                json.put("ULBCode", "");
                json.put("EncFormat", AppConstant.EncFormat);
                System.out.println("JSON Created");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            // Outcomes: a null reply shows the error dialog, PersonId 0 toasts the server's MSG, a
            // positive id continues the login, and a negative id toasts a connection error. MSG is
            // read before the branch, so a reply without it goes to the pop-up even for a positive
            // id.
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    String ULBCode = c.getString("ULBCode");
                    int ORGID =0;
                    personid = PersonId;
                    String msg = c.getString("MSG");

                    if (PersonId == 0) {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        // PersonID is saved to targetPrefs, and AppConstant is constructed with
                        // the returned ULBCode and ORGID 0. This happens before the count tasks,
                        // which read AppConstant.ULBCode and personid when building their URLs.
                        TragetPrefsEditor.putInt("PersonID",PersonId);
                        TragetPrefsEditor.commit();
                        new AppConstant(ULBCode,ORGID);
                        if (Utils.checkNetwork(getApplicationContext())) {
                            // The three tasks are started in the order plan, layout, occupancy,
                            // and only the occupancy task opens the dashboard. If the network
                            // check fails here, none of them run and the screen stays on login.
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();
                            JsonAsyncGetLayoutProposalCounts jaJsonAsyncGetLayoutProposalCounts = new JsonAsyncGetLayoutProposalCounts();
                            jaJsonAsyncGetLayoutProposalCounts.execute();
                            JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
                            jaGetOccupancyProposalCounts.execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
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

    /**
     * Posts device registration with the person id, the telephony device id sent as MACAddress,
     * regId as PublicKey and DeviceType 3. The raw response is stored under IsReg in targetPrefs.
     */
    public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            String URL = AppConstant.URLlink + "/DeviceRegistration";
            JSONObject json = null;
            try {
                json = new JSONObject();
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

            RegPrefsEditor.putString("IsReg", responseValue);
            RegPrefsEditor.commit();

        }
    }

//..................................................... Get Plan Approval Counts.............


    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        /**
         * Fetches plan counts with message type 3 and subtype 0 into CCPrefs, using the same
         * degree math as the layout task. A failure clears CCPrefs before showing the pop-up.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId =3;
            int MsgSubTyp = 0;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try {
                JSONObject c = new JSONObject(responseValue);
                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                totalPlan = ApprovedvalPlan + InProcessvalPlan;
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                } else {
                    ApprovedvalPlan1 = (ApprovedvalPlan * 180) / totalPlan;
                }
                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    InProcessvalPlan1 = (InProcessvalPlan * 180) / totalPlan;
                }

                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();
            } catch (Exception e) {
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }

}
