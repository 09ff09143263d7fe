/*
 * Login screen that loads a list of organisations from a server into a spinner, then authenticates
 * the entered username and password, along with a device id and a version string, through a JSON
 * POST. On creation it resets the push-notification count, restores saved credentials when
 * "saveLogin" is set, and picks the last device account whose name matches an e-mail pattern. The
 * corporation-list task fills four parallel arrays, and its spinner listener sets s_index and
 * s_path. A later successful login (PersonId > 0) writes those two values and PersonID to
 * preferences, may start cloud-messaging registration, and opens ProposalList. Both async tasks
 * deliver their results on the UI thread, where all shared fields and preference editors are
 * written.
 */
package com.app.rajasthan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Context applicationContext;
    Dialog dialog;
    /**
     * personid holds the PersonId of the last authentication response. s_index and s_path are set
     * by the spinner listener and saved to "URLPrefs" on a successful login; until the listener
     * runs they are 0 and null.
     */
    int personid,s_index;
    /**
     * emailID stays null when no account name matches the e-mail pattern; it is passed unchanged
     * to registerInBackground.
     */
    String emailID = null,s_path;
    String VersionName;

    Button BtnRegister, BtnLogin, BtnSearch, BtnReset, BtnSetting;
    EditText username, password;
    CheckBox reminder;
    /**
     * Set by the login click handler before the authentication task starts, then read by that
     * task's doInBackground on a worker thread.
     */
    String sIMEIno;
    Spinner sp_Corporation;
    TextView txtversion;

    /*for Google Cloud Messaging*/

    String regId = "";
    GoogleCloudMessaging gcmObj ;
    /**
     * Request code handed to the Play services error dialog for recoverable errors in
     * checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Keys under which storeRegIdinSharedPref writes into the "UserDetails" preferences file.
     */
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;

    /**
     * TragetPreferences and RegPreferences both open the "targetPrefs" file, so the "IsReg" flag
     * and the stored "PersonID" live in the same file.
     */
    private SharedPreferences TragetPreferences,RegPreferences,PushNotificationCountPreferences;
    private SharedPreferences.Editor TragetPrefsEditor,RegPrefsEditor,PushNotificationCountPrefsEditor;

    /**
     * One preference file per group; only the "URLPrefs" and "ProTypePrefs" editors are written in
     * this activity, while the CC, Plinth and OC editors are only opened.
     */
    private SharedPreferences CCCountPreferences,PlinthCountPreferences,OCCountPreferences,URLPreferences,
            ProposalTypePreferences;
    private SharedPreferences.Editor CCPrefsEditor,PlinthPrefsEditor,OCPrefsEditor,URLPrefsEditor,
            ProposalTypePrefsEditor;

    /**
     * Parallel arrays filled from the corporation list response, where index i refers to the same
     * entry in all four. The spinner shows org_fullname, and its selection position indexes
     * serverUrl.
     */
    String[] Org_name;
    String[] org_fullname;
    String[] org_shortName;
    String[] serverUrl;
    String currentVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_login);
        // The colour background is replaced at once by the drawable resource on the next call, so
        // the resource is what shows.
        final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        BtnRegister = (Button) findViewById(R.id.button7);
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        BtnSetting = (Button) findViewById(R.id.btnSetting);
        BtnSetting.setVisibility(View.GONE);
        BtnReset = (Button) findViewById(R.id.btnReset);

        sp_Corporation = (Spinner) findViewById(R.id.spinner);
        txtversion = (TextView) findViewById(R.id.textView10);

        // Hard-coded version string that each authentication task sets again and sends to the
        // server, which may answer that the version is old.
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        txtversion.setText("Version: "+VersionName);

        // Mode 0 is MODE_PRIVATE.
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", 0);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", 0);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", 0);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The notification count is reset to 0 each time this activity is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);

        PushNotificationCountPrefsEditor.commit();


        CCCountPreferences = getSharedPreferences("CCPrefs", 0);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", 0);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", 0);
        OCPrefsEditor = OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", 0);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        URLPreferences = getSharedPreferences("URLPrefs", 0);
        URLPrefsEditor = URLPreferences.edit();


        // Without a network the list is never fetched, so the spinner stays empty and serverUrl
        // stays null.
        if (Utils.checkNetwork(getApplicationContext())) {

            new JsonAsyncCorporationList().execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
                    Toast.LENGTH_SHORT).show();
        }


        // Fields are prefilled only when the previous login had Remember Me checked.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // ProposalType is reset to "CC" on every creation.
        ProposalTypePrefsEditor.putString("ProposalType","CC");
        ProposalTypePrefsEditor.commit();

        /*for Google Cloud Messaging*/


        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        // The loop keeps overwriting emailID, so the last matching account wins.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {

                emailID = account.name;
            }
        }


        BtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });

        BtnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
            }
        });



        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("Login Btn Clicked");
              // Credentials are read at click time and handed to the task by value, so later edits
              // to the fields do not affect a running request.
              String Username = username.getText().toString();
                String Password = password.getText().toString();


                // When Remember Me Checkbox is checked
                if (reminder.isChecked()) {

                    // With Remember Me checked, saveLogin plus both fields are written before the
                    // network check, so they are saved even when login cannot proceed.
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", Username);
                    loginPrefsEditor.putString("password", Password);
                    loginPrefsEditor.commit();
                } else {
                    // clear() removes every key in "loginPrefs", including saveLogin, so the next
                    // start shows empty fields.
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }


                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A network that is still connecting also counts as connected here.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {
                    // Comparing with "" this way amounts to an emptiness check; whitespace-only
                    // input passes and is sent.
                    if (Username.equalsIgnoreCase("") || Password.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();

                    } else {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        sIMEIno = null;
                        try {
                            // getDeviceId can throw SecurityException without the phone-state
                            // permission; the exception is printed and sIMEIno stays null.
                            sIMEIno = tm.getDeviceId();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // When no device id is available, the value stored under "IMEINo" in
                        // "targetPrefs" is used instead.
                        if (sIMEIno == null) {
                            SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
                            sIMEIno = myPrefs.getString("IMEINo", "");
                            System.out.println("sIMEIno==>" + sIMEIno);
                            if (sIMEIno.equalsIgnoreCase("")) {
                                // Only a toast is shown here; the request below is still sent,
                                // carrying an empty sIMEIno.
                                Toast.makeText(LoginActivity.this, "Please make registration...", Toast.LENGTH_LONG).show();
                            }

                        }
                        //Code for Json call
                    JsonAsyncAuthenticate_POST AsyncAuthenticate = new JsonAsyncAuthenticate_POST(Username, Password);
                    // The task reads the credentials from its constructor fields; the execute
                    // arguments reach doInBackground as params, which it does not read.
                    AsyncAuthenticate.execute(Username, Password);
                    }


                }
                else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * After the default back handling, the activity finishes and the home screen is launched in a
     * new task, so leaving login returns to the launcher.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

    }

    /**
     * Method to register device in background thread
     *
     * @param emailID e-mail id stored with the registration ID
     */
    private void registerInBackground(final String emailID) {
        // regId is written on the worker thread and read in onPostExecute on the UI thread after
        // doInBackground returns.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging.getInstance(LoginActivity.this);
                    }
                    // register throws IOException on failure, leaving regId at its earlier value,
                    // "" unless a previous call succeeded. The message string built here is not
                    // used by onPostExecute.
                    regId = gcmObj.register("YOUR_GCM_SENDER_ID");
                    msg = "Registration ID :" + regId;

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The registration id is stored only when it is non-empty.
                if (!TextUtils.isEmpty(regId)) {
                    storeRegIdinSharedPref(applicationContext, regId, emailID);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID and the e-mail id in the application's
     * {@code SharedPreferences}.
     *
     * @param context
     * @param regId   registration ID
     */
    private void storeRegIdinSharedPref(Context context, String regId, String emailID) {
        // The context argument is not used; the activity's own "UserDetails" file is opened, and
        // commit writes it synchronously.
        SharedPreferences prefs = getSharedPreferences(
                "UserDetails", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putString(EMAIL_ID, emailID);
        editor.commit();

    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A recoverable error shows the Play services dialog; any
        // other error shows a toast and finishes the activity. Both failure paths return false, so
        // the caller skips registration.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(applicationContext,
                        "This device doesn't support Play services, App will not work normally",
                        Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class JsonAsyncCorporationList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // URL_MPCorporationLIST "/GetcorporationList/" AUTHENTICATION_KEY; for a base B and
            // key K this gives "B/GetcorporationList/K".
            String URL = AppConstant.URL_MPCorporationLIST+"/"+"GetcorporationList"+"/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>"+URL);
            // onPostExecute treats a null result as a connection failure and shows the error
            // dialog.
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            try {
                if (responseEnquiry != null) {

                    JSONObject jObject = new JSONObject(responseEnquiry);
                    // A missing "response" key throws JSONException, handled below with the retry
                    // toast.
                    JSONArray query = jObject.getJSONArray("response");

                    // An empty array does not fill the spinner and shows Utils.showPopUp instead.
                    if (query != null && query.length() != 0) {
                        System.out.println("query count=>" + query.length());
                        Org_name=new String[query.length()];
                        org_fullname=new String[query.length()];
                        org_shortName=new String[query.length()];
                        serverUrl=new String[query.length()];
                        for (int i = 0; i < query.length(); i++) {
                            JSONObject c = query.getJSONObject(i);
                            // Each entry must carry all four keys; one missing key throws and
                            // abandons the whole list.
                            Org_name[i] = c.getString("Org_name");
                            org_fullname[i] = c.getString("org_fullname");
                            org_shortName[i] = c.getString("org_shortName");
                            serverUrl[i] = c.getString("serverUrl");
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LoginActivity.this,
                                android.R.layout.simple_spinner_item, org_fullname);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_Corporation.setAdapter(dataAdapter);

                        SharedPreferences myPrefs = getSharedPreferences("URLPrefs", MODE_PRIVATE);
                        // The index saved at the last successful login picks the initial entry.
                        // For example, 2 selects the third organisation and serverUrl[2]. It must
                        // be below the list length, since it indexes serverUrl directly.
                        int sIndex = myPrefs.getInt("Index", 0);
                        System.out.println("in Nothing Saved URL==>" + sIndex);
                        sp_Corporation.setSelection(sIndex);

                        // AppConstant is built with the selected server URL, and the instance
                        // itself is not kept.
                        AppConstant appConstant = new AppConstant(serverUrl[sIndex]);

                        sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                System.out.println("SelectedValue==>" + sp_Corporation.getSelectedItemId());
                                // ArrayAdapter reports an item's id as its position, so s indexes
                                // the parallel arrays.
                                int s = (int) sp_Corporation.getSelectedItemId();
                                s_index = s;
                                System.out.println("Text==>" + org_fullname[s]);
                                // s_path and s_index are what a successful login saves to
                                // "URLPrefs", so the last selection made here determines the saved
                                // server.
                                s_path = serverUrl[s];
                                AppConstant appConstant = new AppConstant(serverUrl[s]);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Reads the saved index only to log it; the selection and the
                                // AppConstant URL are left unchanged.
                                SharedPreferences myPrefs = getSharedPreferences("URLPrefs", MODE_PRIVATE);
                                int sIndex = myPrefs.getInt("Index", 0);
                                System.out.println("in Nothing Saved URL==>" + sIndex);

                            }
                        });

                    } else {
                        Utils.showPopUp(LoginActivity.this);
                    }

                } else {

                    // Shown when the list request returned null.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog1 = builder.create();
                    dialog1.setTitle("Error");
                    dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog1.show();

                }
            } catch (JSONException e) {
                System.out.println("Exception=>" + e.toString());
                Toast.makeText(LoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * POST variant of authentication; JsonAsyncAuthenticate below sends the same fields in a GET
     * path.
     */
    public class JsonAsyncAuthenticate_POST extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        String Username, Password;

        public JsonAsyncAuthenticate_POST(String Username, String Password) {
            this.Username = Username;
            this.Password = Password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress dialog is up while the
            // request is in flight; onPostExecute dismisses it.
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            VersionName = "1.0.0";
            System.out.println("VersionName=>"+VersionName);
            // URLlink1 is read when this runs, so it uses whatever URL AppConstant holds after the
            // spinner selection.
            String URL = AppConstant.URLlink1+"/"+"PostAuthenticate";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            String str="";
            try {
                // Body shape:
                // {"UserName":u,"Password":p,"sIMEIno":id,"AuthenticationKey":key,"sVersionNo":"1.0.0"}.
                json = new JSONObject();
                json.put("UserName", Username);
                json.put("Password", Password);
                json.put("sIMEIno", sIMEIno);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("sVersionNo", VersionName);

                System.out.println("JSON Created");
            } catch (JSONException e) {
                e.printStackTrace();
            }

           str = ServiceConnection.PostAPI(URL,json.toString());

            return str;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // The dialog is dismissed before any branch, so it closes on every outcome.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    // PersonId, MSG and Status must all be present; getInt or getString throw
                    // otherwise, and the catch below shows Utils.showPopUp. Status is required but
                    // its value is ignored.
                    int PersonId = c.getInt("PersonId");
                    String msg = c.getString("MSG");
                    personid = PersonId;
                    c.getString("Status");

                    // PersonId 0 means rejected and the server message is shown. If that message
                    // matches the old-version text, ignoring case, the store update dialog
                    // follows.
                    if (PersonId == (0)) {
                        Toast.makeText(getApplicationContext(), msg.toString(), Toast.LENGTH_LONG).show();
                        if (msg.equalsIgnoreCase("Mobile Appplciation version is old, Kindly download the latest application.")) {
                            showUpdateDialog();
                        }
                    } else if (PersonId > 0) {
                        // For PersonId > 0, for example 57, PersonID=57 goes to "targetPrefs" and
                        // the current spinner index and path go to "URLPrefs".
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        URLPrefsEditor.putInt("Index", s_index);
                        URLPrefsEditor.putString("Path", s_path);
                        URLPrefsEditor.commit();

                        // "IsReg" defaults to "false", and this activity never writes it, so
                        // registration is attempted after each successful login unless something
                        // else sets it.
                        String isReg = RegPreferences.getString("IsReg", "false");
                        if ("false".equals(isReg)) {
                            if (checkPlayServices()) {

                                registerInBackground(emailID);
                            }
                        }
                        // ProposalList is started on top without finishing this activity.
                        Intent myIntent = new Intent(getApplicationContext(), ProposalList.class);
                        startActivity(myIntent);


                    } else {
                        // Any negative PersonId ends up here.
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Utils.showPopUp(LoginActivity.this);
                }
            } else {
                // Shown when PostAPI returned null.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }
    }
    /**
     * GET variant of authentication that puts every value in the URL path; on an old-version reply
     * it calls showSettingsAlert instead of showUpdateDialog.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        String Username, Password;

        public JsonAsyncAuthenticate(String Username, String Password) {
            this.Username = Username;
            this.Password = Password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            VersionName = "1.0.0";
            System.out.println("VersionName=>"+VersionName);
            // For user u, password p, id i, key k: URLlink1 "/Authenticate/u/p/i/k/1.0.0". Values
            // are joined without encoding, so a "/" inside any of them changes the path.
            String URL = AppConstant.URLlink1 + "/" + "Authenticate" + "/" + Username + "/" + Password + "/" + sIMEIno + "/" + AppConstant.AUTHENTICATION_KEY + "/" + VersionName;

            String responseAuth = ServiceConnection.GetAPI(URL);

            return responseAuth;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Same response handling as the POST task apart from the old-version branch.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    String msg = c.getString("MSG");
                    personid = PersonId;
                    c.getString("Status");

                    if (PersonId == (0)) {
                        Toast.makeText(getApplicationContext(), msg.toString(), Toast.LENGTH_LONG).show();
                        if (msg.equalsIgnoreCase("Mobile Appplciation version is old, Kindly download the latest application.")) {
                            showSettingsAlert();
                        }
                    } else if (PersonId > 0) {
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        URLPrefsEditor.putInt("Index", s_index);
                        URLPrefsEditor.putString("Path", s_path);
                        URLPrefsEditor.commit();

                        String isReg = RegPreferences.getString("IsReg", "false");
                        if ("false".equals(isReg)) {
                            if (checkPlayServices()) {

                                registerInBackground(emailID);
                            }
                        }
                        Intent myIntent = new Intent(getApplicationContext(), ProposalList.class);
                        startActivity(myIntent);


                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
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
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }
    }


    /**
     * Two-button prompt used by the GET authentication path.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        alertDialog.setMessage("Please update your mobile App version.");
        alertDialog.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Update deletes ABPAS.apk at the external storage root and takes no other
                        // action; the result of delete is not read.
                        File direct = Environment.getExternalStorageDirectory();
                        File file = new File(direct, "ABPAS.apk");
                        boolean deleted = file.delete();
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    // Cancel finishes this activity and sends the user to the home screen.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    }
                });

        alertDialog.show();
    }

    /**
     * Fills currentVersion from the installed package's versionName; pInfo stays null if the
     * package lookup throws.
     */
    private void getCurrentVersion(){
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo =  pm.getPackageInfo(this.getPackageName(),0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;
    }

    /**
     * Shown when the server rejects the app version. Update opens the app's store listing through
     * a market URI, and Cancel leaves to the home screen.
     */
    private void showUpdateDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("A New Update is Available");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.softtechengr.autodcrofficial_mp")));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; the user has to pick Update
        // or Cancel.
        builder.setCancelable(false);
        // The shown dialog is kept in the activity's dialog field.
        dialog = builder.show();

    }

}
