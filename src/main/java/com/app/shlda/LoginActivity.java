/*
 * Runs the login screen. On start it fills in remembered credentials, resets a few stored values
 * and, if a network is up, asks the server whether the app version matches. On login it
 * double-hashes the password with a random number and sends it with the user name to the
 * Authenticate endpoint. A positive PersonId is stored and starts a second request for approved
 * and in-process plan counts; these are saved with their half-circle degree shares before
 * DashBoard opens. The two login tasks must run in that order, because the counts request reads
 * the personid field that the authenticate task sets.
 */
package com.app.shlda;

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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /*--- Login Object ----*/
    EditText username, password;
    /**
     * When checked at login, the typed user name and password are saved to loginPrefs; when
     * unchecked, loginPrefs is emptied.
     */
    CheckBox reminder;
    Button BtnLogin;
    /**
     * onCreate writes "ProposalType" = "CC" into ProTypePrefs on every launch.
     */
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    /**
     * loginPrefs holds saveLogin, username and password, read in onCreate and rewritten by the
     * login click handler.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    /**
     * targetPrefs receives PersonID and Person_name_desig once authentication returns a positive
     * PersonId.
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;

    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;


    /**
     * Opens the same "targetPrefs" file as TragetPreferences, so both editors write to one store.
     */
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;

    /**
     * OCCountPreferences, OCPrefsEditor, PlinthCountPreferences and PlinthPrefsEditor are never
     * assigned in the shown code.
     */
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;

    /**
     * CCPrefs receives the plan counts and degree shares just before DashBoard is started.
     */
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;


    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;

    /**
     * Boxed Boolean from loginPrefs; getBoolean's default false keeps it non-null.
     */
    private Boolean saveLogin;


    /*-------- TextView Object---------*/
    TextView txtversion, AppLink_txt, txtCorp,changeULB;
    /*-------- Dialog Object ---------*/
    Dialog dialog;
    /**
     * versionCheckval keeps the raw version response, LatestAPPUrl its parsed link, VersionName
     * the version sent in the check URL, and corporation the name read from corporationPref.
     */
    String versionCheckval, VersionName, LatestAPPUrl, corporation;

    /*--- Variable -------*/
    String emailID = null;
    /**
     * personid is written by the authenticate task and read by the counts task's URL; the fields
     * ending in 1 hold degree shares out of 180.
     */
    int personid, totalPlan, ApprovedvalPlan, InProcessvalPlan, ApprovedvalPlan1, InProcessvalPlan1, PlanApprovedvalPlan1, RejectedvalPlan1;


    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    AsyncTask<Void, Void, String> createRegIdTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shlda_activity_login);


        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        // Each setBackgroundDrawable call replaces the previous background, so this resource
        // colour is what remains.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> MAP-SHLDA" +
                "</font></b>"));

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        AppLink_txt = (TextView) findViewById(R.id.editText6);
        // Hard-coded version string, shown in the label and sent in the version-check URL.
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        txtversion.setText("Version: " + VersionName);
        txtCorp = (TextView) findViewById(R.id.textView47);
        changeULB=(TextView)findViewById(R.id.changeULB);
        // OR-ing the underline flag keeps the paint flags already set on the view.
        changeULB.setPaintFlags(changeULB.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeULB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, NewLoginActivity.class);
                startActivity(intent);
            }
        });
        // Mode 0 is Context.MODE_PRIVATE; an empty string is shown when no corporation was saved.
        SharedPreferences SaveCorporationName = getSharedPreferences("corporationPref", 0);
        corporation = SaveCorporationName.getString("Corporation", "");
        txtCorp.setText(corporation);


        // An empty AppConstant.AppLink hides the link label; any other value is shown.
        if (AppConstant.AppLink.equalsIgnoreCase("")) {
            AppLink_txt.setVisibility(View.GONE);
        } else {
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        // Set again before the version task reads it in doInBackground.
        VersionName = "1.0.0";
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; isConnectedOrConnecting
        // also counts a connection still being set up.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (isConnected) {
            // Without a network the check is skipped with a toast, and nothing retries it later.
            LoginActivity.JsonAsyncCheckVersion jaVersionCheck = new LoginActivity.JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            Toast.makeText(LoginActivity.this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }

        /*---- Set Shared Preferences-----*/
        loginPreferences = getSharedPreferences("loginPrefs",
                Context.MODE_PRIVATE);
        // Editors are kept as fields so the click handler and the async tasks can write through
        // them later.
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs",
                Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs",
                Context.MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();


        PushNotificationCountPreferences = getSharedPreferences("CountPrefs",
                Context.MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The notification count is reset to 0 every time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);


        // commit writes synchronously on the UI thread before continuing.
        PushNotificationCountPrefsEditor.commit();

        CCCountPreferences = getSharedPreferences("CCPrefs",
                Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();


        ProposalTypePreferences = getSharedPreferences("ProTypePrefs",
                Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();


        // Restores both fields and the checkbox only when a previous login asked to be remembered.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // The loop keeps the last account whose name matches the email pattern; emailID stays null
        // when none match.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;

            }
        }


        /*--- Click Event of Login Button-----*/
        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();
                // Credentials are saved or cleared before the network check, so this runs even
                // when offline or when the fields are empty.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    // clear removes every key in loginPrefs, saveLogin included, so the next
                    // launch shows empty fields.
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                System.out.println("isConnected===>==" + isConnected);
                if (isConnected) {
                    // equalsIgnoreCase("") is true only for an empty string, so both fields must
                    // be non-empty to send a request.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // Password is hashed, salted with a random number and hashed again
                        String md5password = md5(pwd);
                        // Math.random is in [0,1), so ceil gives 1 to 100, or 0 only if random
                        // returns exactly 0; e.g. 0.4237 gives 42.37, ceil 43, and the second hash
                        // is taken over "43" followed by the 32 hex digits of the first hash.
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        // The random number travels with the final hash so the server can repeat
                        // the same salting step.
                        com.app.shlda.LoginActivity.JsonAsyncAuthenticate jaMiscAuthenticate = new com.app.shlda.LoginActivity.JsonAsyncAuthenticate(user, Remd5password, rdn);

                        jaMiscAuthenticate.execute();
                    }
                    else {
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
        System.out.println("onStop===>==");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy===>==");
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters; getBytes uses the platform default
     * charset; returns "" if MD5 is unavailable.
     */
    private static final String md5(final String password) {
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255; e.g. byte -1 gives "ff", and
                // byte 10 gives "a", which the loop pads to "0a".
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
     * Shown when the server reports a version mismatch: Update opens the store page, Cancel
     * finishes this screen and goes to the home screen.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                LoginActivity.this);
        alertDialogBuilder.setTitle("A New Update is Available");
        alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.example.mapapp"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // Not cancelable, so back or an outside touch cannot dismiss it and the user must pick a
        // button.
        alertDialogBuilder.setCancelable(false);
        // Kept in the activity's dialog field.
        dialog = alertDialogBuilder.show();
    }

    /*-------------Check Latest Version of App---------*/

    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The path ends in the local version string, e.g. "/CheckVersion/1.0.0".
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);

            String val = ServiceConnection.GetAPI(URL);
            return val;

        }// End of Background.........

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null response skips parsing entirely and nothing is shown.
            versionCheckval = responseEnquiry;
      					/*---JSON Parsing Function--*/
            String IsVersionMatch;
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // A missing key throws JSONException, which the empty catch swallows, so no
                    // dialog appears.
                    IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");

                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    // Any value other than "true" (case-insensitive) counts as a mismatch and
                    // shows the update dialog.
                    if (IsVersionMatch.equalsIgnoreCase("true")) {

                        // On a match it only warns if the network has since dropped.
                        if (!Utils.checkNetwork(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(),
                                    "You don't have Internet connection.", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        showUpdateDialog();

                    }
                } catch (Exception e) {
                }

            }

        }
    }

    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {

        /**
         * This dialog field shadows the activity's dialog field inside the task.
         */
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
            // Runs on the UI thread before the request, so the spinner covers the whole network
            // call.
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            System.out.println("Username=>" + Username);

            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Only the user name is URI-encoded; the hash is hex and RDN a decimal number, so
            // neither contains path characters.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            System.out.println("URL=>" + URL);
            String val = ServiceConnection.GetAPI(URL);

            return val;

        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Dismissed first, so the spinner closes even when the response is null and nothing
            // else is shown.
            dialog.dismiss();


            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);

                    // getInt throws when the key is absent or not numeric, which ends in the
                    // "Connection error..." toast.
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;
                    // Status and PersonName must exist, since getString throws for a missing key,
                    // though Status's value is dropped.
                    c.getString("Status");
                    String msg = c.getString("MSG");
                    String PersonNameval = c.getString("PersonName");
                    String DesignationNameval, Name_Desig;

                    // isNull is true both for a missing key and for JSON null, so either case
                    // shows just the person name.
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }


                    // PersonId 0 shows the server's MSG, a positive id continues the login, and a
                    // negative id gets the generic error toast.
                    if (PersonId == 0) {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                    } else if (PersonId > 0) {

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        // Person data is committed before the counts task starts.
                        TragetPrefsEditor.commit();
                        if (Utils.checkNetwork(getApplicationContext())) {
                            com.app.shlda.LoginActivity.JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new com.app.shlda.LoginActivity.JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();

                    }


                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*-------JSON async class for fetch Approved,InProcess Counts----------*/

    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // personid comes from the field the authenticate task set just before starting this
            // task.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + AppConstant.MsgTypId + "/" + AppConstant.MsgSubTyp;
            System.out.println("URL =>" + URL);
            String val = ServiceConnection.GetAPI(URL);
            return val;

        }// End of Background.........

        @Override
        protected void onPostExecute(String responseValue) {

      					/*---JSON Parsing Function--*/

            try {
                // Any parse failure, including a missing Approved or InProcess key, ends in the
                // catch, so DashBoard is not opened.
                JSONObject c = new JSONObject(
                        responseValue);
                int Approved = c.getInt("Approved");
                int InProcess = c.getInt("InProcess");

                ApprovedvalPlan = Approved;
                InProcessvalPlan = InProcess;

                // Each share is value * 180 / total; checking each count for zero first means that
                // when both are zero no division runs.
                totalPlan = ApprovedvalPlan + InProcessvalPlan;
                // Shares of the total expressed in degrees of a half circle
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                } else {
                    // Integer division truncates, e.g. 3 approved, 2 in process gives 108 and 72;
                    // 1 and 6 gives 25 and 154, summing to 179.
                    ApprovedvalPlan1 = ApprovedvalPlan * 180 / totalPlan;
                }
                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    InProcessvalPlan1 = InProcessvalPlan * 180 / totalPlan;
                }
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                // commit completes before the Intent below, so the counts are stored before
                // DashBoard starts.
                CCPrefsEditor.commit();

                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }

        }

    }
}
