/*
 * Drives the login screen. On creation it shows the saved corporation, restores remembered
 * credentials and, when online, asks the server whether the app version matches; a mismatch opens
 * a blocking update dialog. The login button saves or clears the remembered credentials,
 * double-hashes the password with a random number and calls the authenticate service. A positive
 * person id is kept in the personid field and in preferences, then two count requests run; each
 * stores counts and half-circle degree shares in its own preference file, and the occupancy
 * request opens the dashboard. The preference editors are created in onCreate, so the tasks must
 * only run after it.
 */
package com.app.cdma;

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
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button BtnLogin;
    TextView txtCorp;
    /**
     * Zero until an authenticate response arrives. It is read when the registration and count
     * tasks build their requests, so it must be set before they execute.
     */
    int personid;
    EditText username, password;
    CheckBox reminder;
    /**
     * These are opened in onCreate and written by the tasks. TragetPreferences and RegPreferences
     * both open "targetPrefs", so PersonID and IsReg land in the same file.
     */
    private SharedPreferences loginPreferences, TragetPreferences, RegPreferences, PushNotificationCountPreferences,
            CCCountPreferences, PlinthCountPreferences, OCCountPreferences, ProposalTypePreferences;
    private SharedPreferences.Editor loginPrefsEditor, TragetPrefsEditor, RegPrefsEditor, PushNotificationCountPrefsEditor,
            CCPrefsEditor, PlinthPrefsEditor, OCPrefsEditor, ProposalTypePrefsEditor;
    private Boolean saveLogin;
    String corporation, emailID = null;
    /**
     * Fields ending in 1 hold a share of a 180-degree half circle. The others hold raw counts from
     * the server.
     */
    int ApprovedvalPlan, OCApprovedval, InProcessvalPlan, OCInProcessval, totalPlan, OCtotal, OCRejectedval,
            ApprovedvalPlan1, OCApprovedval1, InProcessvalPlan1, OCInProcessval1, OCRejectedval1;
    /**
     * versionCheckval keeps the raw version-check response and LatestAPPUrl keeps a field from it.
     * VersionName is the value the server checks.
     */
    String responseEnquiry, responseValue, versionCheckval, LatestAPPUrl, VersionName;

    // variables for push notification
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    GoogleCloudMessaging gcmObj;
    /**
     * Starts as an empty string and is sent as PublicKey by the registration task.
     */
    String regId = "";
    AsyncTask<Void, Void, String> createRegIdTask;
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Holds the update dialog once it is shown.
     */
    Dialog dialog;
    TextView changeULB;
    Context applicationContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdma_activity_login);
        // region Action-bar
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // This call replaces the colour drawable set on the line above, so only the drawable
        // resource is visible.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
        // endregion

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtCorp = (TextView) findViewById(R.id.textView47);
        changeULB = (TextView) findViewById(R.id.changeULB);
        changeULB.setPaintFlags(changeULB.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeULB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, NewLoginActivity.class);
                startActivity(i);
            }
        });
        // With no saved value the label shows an empty string.
        SharedPreferences pref = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
        corporation = pref.getString("Corporation", "");
        txtCorp.setText(corporation);

        // Sent as the last path segment of the version check, so the server's answer depends on
        // this literal.
        VersionName = "1.0.0";
        ConnectivityManager conMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null active network means there is no connection at all. Connecting counts as
        // connected here.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            //Check version for latest one
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            // Runs off the main thread. Its onPostExecute may show the non-cancelable update
            // dialog over this screen.
            jaVersionCheck.execute();
        } else {
            Toast.makeText(LoginActivity.this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }


        //region preferences
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", Context.MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // Resets the stored push notification count to zero each time this activity is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.apply();

        CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // Only a true saveLogin flag, written by the login button, refills the fields and ticks
        // the box.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }
        //endregion


        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.apply();
        // Keep the last device account whose name is an e-mail address
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccounts();
        // Every matching account overwrites the previous one, so the last match wins. emailID
        // stays null if no account name is an e-mail address.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }


        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // The credentials are saved or cleared before the connectivity and empty checks,
                // so the choice persists even when no request is sent. clear() wipes the whole
                // loginPrefs file, including saveLogin, so the next launch leaves the fields
                // blank.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.apply();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.apply();
                }

                ConnectivityManager conMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                System.out.println("isConnected===>==" + isConnected);
                if (isConnected) {
                    // Comparing against "" works like an emptiness test, so input made only of
                    // spaces still passes.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // Salt the MD5 of the password with a random number and hash again
                        String md5password = md5(pwd);
                        int rdn = new SecureRandom().nextInt(100) + 1;
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The intent that follows brings up the
        // home screen instead of any earlier activity.
        super.onBackPressed();
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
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
     * Returns the MD5 digest of the string's default-charset bytes as lowercase hex, 32 characters
     * long. If MD5 is unavailable it prints the stack trace and returns "", and the caller hashes
     * or sends that instead.
     */
    private static final String md5(final String password) {
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255, so byte -1 gives "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Update opens a store listing for a fixed package id. Cancel closes this activity and goes to
     * the home screen.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("A New Update is Available");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.autodcrofficial_cdma"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // With cancel disabled, back presses and outside touches cannot dismiss the dialog, so the
        // user must pick a button.
        builder.setCancelable(false);
        dialog = builder.show();


    }


    // Json Async for check version
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Gives a URL such as base + "/CheckVersion/1.0.0".
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion" +"/"+ VersionName;
            System.out.println("URL==>" + URL);
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            versionCheckval = result;
            // A null response does nothing. Malformed JSON or a missing key is caught by the empty
            // handler, so no dialog appears.
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");

                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    // Only "true", in any letter case, skips the update dialog. Any other value,
                    // such as "false", shows it.
                    if (IsVersionMatch.equalsIgnoreCase("true")) {
                        if (!Utils.checkNetwork(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showUpdateDialog();
                    }
                } catch (Exception e) {

                }

            }
        }
    }


    // Json Async for Msg registration
    public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {

        /**
         * Declared but never shown by this task.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The telephony device id is sent in the MACAddress field.
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            String URL = AppConstant.URLlink + "/DeviceRegistration";
            JSONObject json = null;
            try {

                // If a put failed, json would still be a fresh object, so the toString() below
                // does not meet a null.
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

            String value = ServiceConnection.PostAPI(URL, json.toString());

            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stores the raw server reply, which may be null, under "IsReg". commit() writes
            // synchronously on the main thread.
            RegPrefsEditor.putString("IsReg", result);
            RegPrefsEditor.commit();
        }
    }


    // Json Async for all counts
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Path segments in order: person id, ULBCode, EncFormat, MsgTypId and MsgSubTyp, all
            // but the first taken from AppConstant.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts" + "/" +
                    personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" +
                    AppConstant.MsgTypId + "/" + AppConstant.MsgSubTyp;
            System.out.println("URL =>" + URL);
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject c = new JSONObject(result);
                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                // The total is needed as the divisor for both degree shares below.
                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Shares as degrees of a half circle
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

                // Uses the same key names that the occupancy task writes into PlinthPrefs.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();
            } catch (Exception e) {
                // A failed parse, including a null result, empties the whole CCPrefs file, so no
                // counts from an earlier login stay behind.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Unable to load counts.", Toast.LENGTH_LONG).show();
            }
        }
    }


    // Json Async for the OC counts
    public class JsonAsyncGetOccpancyCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The same endpoint as the plan counts, with literal 3 and 2 in the last two segments
            // where that task uses the AppConstant values.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts" + "/" +
                    personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" +
                    3 + "/" + 2;
            System.out.println("URL=>" + URL);
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject c = new JSONObject(result);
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
                // The results go to PlinthPrefs, not OCPrefs, under the plan task's key names.
                PlinthPrefsEditor.putInt("Approved", OCApprovedval);
                PlinthPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                PlinthPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                PlinthPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                PlinthPrefsEditor.putInt("TotalPlan", OCtotal);
                PlinthPrefsEditor.commit();

                // The dashboard opens only from this task and only after a successful parse. A
                // failure in the plan-count task does not stop it.
                Intent i = new Intent(getApplicationContext(), DashBoard_new.class);
                LoginActivity.this.startActivity(i);
            } catch (Exception e) {
                // Unlike the plan task, a failure here leaves the stored counts untouched and the
                // user stays on this screen.
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }


    // Json Async for authentication
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {


        ProgressDialog dialog;
        String Username, Password;
        int RDN;

        /**
         * Password holds the salted double MD5 from the click handler, not the typed text. RDN is
         * the random number used to build it.
         */
        public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the request and dismissed first thing
            // in onPostExecute.
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... arg0) {
            System.out.println("Username=>" + Username);
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Only the username is URI-encoded. The hash is hex and RDN is a number, so neither
            // has characters that need escaping.
            String URL = AppConstant.URLlink + "/Authenticate" + "/" + Uri.encode(Username) + "/"
                    + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // A null response only dismisses the progress dialog, with no message to the user.
            if (result != null) {
                try {
                    JSONObject c = new JSONObject(result);
                    int PersonId = c.getInt("PersonId");
                    // Assigned before the checks below, so a 0 or negative id also replaces any
                    // earlier value.
                    personid = PersonId;
                    // The value is unused, but getString throws when "Status" is missing, which
                    // sends such a response to the catch block.
                    c.getString("Status");
                    String msg = c.getString("MSG");

                    // 0 shows the server's MSG text, a positive id continues the login, and a
                    // negative id shows the generic error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        // Persisted in targetPrefs under "PersonID", along with the in-memory
                        // field.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();
                        if (Utils.checkNetwork(getApplicationContext())) {
                            // Get Counts
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            // Both count tasks read personid when they build their URLs, so it has
                            // to be set above before these calls.
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetOccpancyCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccpancyCounts();
                            jaGetOccupancyProposalCounts.execute();

                        } 
                        else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Covers JSON parse errors and missing PersonId or MSG keys.
                    Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
