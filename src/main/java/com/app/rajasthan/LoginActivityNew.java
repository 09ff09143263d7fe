/*
 * Runs the login screen and the follow-up steps after sign-in. onCreate opens several preference
 * files, restores saved credentials, resets the push count and ProposalType, and remembers a
 * device e-mail account. The login button saves or clears credentials, checks connectivity,
 * resolves a device id and posts the credentials to the SSO endpoint. JsonAsyncAuthenticate parses
 * a PersonId response, then either offers an update, which leads to the InstallTask APK download
 * and installer, or stores the session data and opens ProposalList. If IsReg is still "false", it
 * first runs registration: registerInBackground, then storeRegIdinSharedPref, then
 * JsonAsyncRegistration, whose response is saved back as IsReg.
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityNew extends AppCompatActivity {
    Button BtnLogin,BtnReset,BtnSearch;
    EditText username, password;
    CheckBox reminder;
    TextView txtversion;
    /**
     * TragetPreferences and RegPreferences both open "targetPrefs", so PersonID, IsReg and IMEINo
     * live in one file. Each editor is created once in onCreate and reused later by the click
     * handler and the async tasks.
     */
    private SharedPreferences loginPreferences,TragetPreferences,RegPreferences,
            PushNotificationCountPreferences,
            CCCountPreferences,OCCountPreferences,PlinthCountPreferences,ProposalTypePreferences,URLPreferences;
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,RegPrefsEditor,
            PushNotificationCountPrefsEditor,
            CCPrefsEditor,OCPrefsEditor,PlinthPrefsEditor,ProposalTypePrefsEditor,URLPrefsEditor;
    private Boolean saveLogin;
    /**
     * sIMEIno is set when login is clicked and placed in the JsonAsyncAuthenticate URL; personid
     * is set from the authentication response and sent by JsonAsyncRegistration.
     */
    String sIMEIno,responseValue, VersionName;
    int personid;
    Dialog dialog;
    /**
     * After a successful authentication these are saved to URLPrefs under "Index" and "Path".
     */
    int s_index;
    String s_path;
    /**
     * NEW_APK_URL is the address handed to InstallTask when the user accepts the update dialog.
     */
    String currentVersion, responseEnquiry,NEW_APK_URL;
    String[] serverUrl, Org_name, org_fullname, org_shortName;
    Context applicationContext;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * 1048576 = 1024 × 1024, so the APK download reads in chunks of up to one megabyte.
     */
    private static final int MEGABYTE = 1048576;
    /**
     * Request code passed to the Play services error dialog so the result can be matched to this
     * check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcmObj;
    /**
     * The background registration thread writes regId, and onPostExecute reads it on the main
     * thread. It starts empty, so a failed registration leaves it empty and nothing is stored.
     */
    String regId = "";
    String emailID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_login_new);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        BtnLogin = (Button)findViewById(R.id.button8);
        reminder = (CheckBox)findViewById(R.id.checkBox);
        username = (EditText)findViewById(R.id.editText);
        password = (EditText)findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.textView10);

            // The same fixed version string is shown in the label and is the last path segment of
            // the GET authentication URL.
            VersionName = "1.0.0";
            System.out.println("VersionName=>"+VersionName);
            txtversion.setText("Version: " + VersionName);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The notification count goes back to 0 each time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();

        loginPrefsEditor.commit();

        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        URLPreferences = getSharedPreferences("URLPrefs", MODE_PRIVATE);
        URLPrefsEditor = URLPreferences.edit();

        // Only when the user ticked "remember" last time are the stored username and password put
        // back into the fields, with the box shown as ticked.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {


            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // ProposalType is reset to "CC" on every creation of this screen, whatever it held before.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();


        /**
         * Remember the last device account whose name looks like an e-mail address
         */

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // If no account name matches the e-mail pattern, emailID stays null and is stored as null
        // during registration.
        Account[] accounts = AccountManager.get(this).getAccounts();


        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }

        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("Login Btn Clicked");
                    String user = username.getText().toString();
                    String pwd = password.getText().toString();

                    // When the box is unticked, clear() erases the whole loginPrefs file,
                    // including saveLogin, so the next launch shows empty fields.
                    if (reminder.isChecked()) {
                        loginPrefsEditor.putBoolean("saveLogin", true);
                        loginPrefsEditor.putString("username", user);
                        loginPrefsEditor.putString("password", pwd);
                        loginPrefsEditor.commit();
                    } else {
                        loginPrefsEditor.clear();
                        loginPrefsEditor.commit();
                    }

                    ConnectivityManager cm = (ConnectivityManager) getApplication()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // The user counts as online when a network exists and is connected or still
                    // connecting.
                    Boolean isConnected = activeNetwork != null
                            && activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        // Only truly empty fields are rejected here; a value made only of spaces
                        // still goes on to authentication.
                        if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                        } else {
                            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                            sIMEIno = tm.getDeviceId();
                            // If telephony gives no device id, the IMEINo saved in targetPrefs is
                            // used instead. When that is also empty, the toast asks for
                            // registration, but authentication still goes ahead.
                            if (sIMEIno == null) {
                                SharedPreferences myPrefs = getSharedPreferences("targetPrefs", 0);
                                sIMEIno = myPrefs.getString("IMEINo", "");
                                System.out.println("sIMEIno==>" + sIMEIno);
                                if (sIMEIno.equalsIgnoreCase("")) {
                                    Toast.makeText(LoginActivityNew.this, "Please make registration...", Toast.LENGTH_LONG).show();
                                }
                            }

                            // The credentials go both to the constructor and to execute;
                            // doInBackground reads only the constructor fields.
                            JsonAsyncAuthenticate_POST jaMiscAuthenticate = new JsonAsyncAuthenticate_POST(user, pwd);
                            jaMiscAuthenticate.execute(new String[]{user, pwd});
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                    }

                }
        });
    }

    /**
     * Finishes this screen and brings up the home launcher in a new task, so pressing back leaves
     * the app instead of returning to an earlier screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Gets a messaging registration id off the main thread. Only a non-empty id moves on to local
     * storage and the server registration call.
     */
    private void registerInBackground(final String emailID) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {

                    if (gcmObj == null) {
                        gcmObj = GoogleCloudMessaging
                                .getInstance(LoginActivityNew.this);
                    }
                    regId = gcmObj
                            .register("YOUR_GCM_SENDER_ID");
                    msg = "Registration ID :" + regId;

                } catch (IOException ex) {
                    // On failure the message records the error, but regId keeps its earlier value,
                    // so onPostExecute skips storing.
                    msg = "Error :" + ex.getMessage();

                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!TextUtils.isEmpty(regId)) {
                    storeRegIdinSharedPref(applicationContext, regId, emailID);

                }
            }
        }.execute(null, null, null);
    }

    /**
     * Saves the id and e-mail to "UserDetails", then starts JsonAsyncRegistration. That task reads
     * the regId field, not this parameter, so the field must already hold the same value.
     */
    private void storeRegIdinSharedPref(Context context, String regId, String emailID) {
        SharedPreferences prefs = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);

        editor.putString(EMAIL_ID, emailID);
        editor.commit();
        JsonAsyncRegistration jaMiscReg = new JsonAsyncRegistration();
        jaMiscReg.execute(new String[]{});


    }

    /**
     * Returns true only when Play services report SUCCESS. On a recoverable error it shows the
     * system resolution dialog. On any other error it shows a toast and finishes the activity.
     * Both failure paths return false, which skips registration.
     */
    private boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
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

    /**
     * "Update" deletes any earlier ABPAS.apk before starting a fresh download into that same file
     * name. "Cancel" closes this screen and goes to the home launcher.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Please update your mobile App version.");
        alertDialog.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File sdcard = Environment.getExternalStorageDirectory();

                        //	Remove any previously downloaded APK
                        File file = new File(sdcard, "ABPAS.apk");
                        file.delete();


                        InstallTask jd = new InstallTask(NEW_APK_URL);
                        jd.execute();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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
     * Downloads the APK from the given URL to external storage, showing a progress dialog. On
     * success it launches the package installer; otherwise it shows a toast.
     */
    class InstallTask extends AsyncTask<Void, Void, String> {

        ProgressDialog mProgressDialog;
        String url;

        public InstallTask(String url) {
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog
                    .show(LoginActivityNew.this,
                            "Download",
                            " Downloading in progress..");
        }

        /**
         * Returns "done" only after the whole response body has been copied to the file. Any URL
         * or I/O error leaves the result as "".
         */
        private String downloadapk() {

            String result = "";
            HttpURLConnection urlConnection = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;

            try {

                URL url = new URL(this.url);
                System.out.println("url===>"+url);

                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.connect();

                File sdcard = Environment.getExternalStorageDirectory();

                //	Target APK file
                File file = new File(sdcard, "ABPAS.apk");

                //	Create a new file output stream
                fileOutput = new FileOutputStream(file);

                //	Get the InputStream
                inputStream = urlConnection.getInputStream();

                //	create a buffer...
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;

                // read may return fewer bytes than the buffer holds, so each write copies exactly
                // bufferLength bytes. For example, a 2.5 MB body takes at least three reads. The
                // loop ends when read returns -1 at end of stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {

                    fileOutput.write(buffer, 0, bufferLength);

                }
                //	close the output stream when complete //
                fileOutput.close();
                result = "done";

            } catch (final MalformedURLException e) {
                e.printStackTrace();
                System.out.println("MalformedURLException=>"+e.toString());


            } catch (final IOException e) {
                e.printStackTrace();
                System.out.println("IOException=>"+e.toString());

            } finally {
                // Cleanup runs whether the copy worked or failed. Close errors are ignored so they
                // cannot change the result already decided.
                if (fileOutput != null) {
                    try { fileOutput.close(); } catch (IOException ignored) { }
                }
                if (inputStream != null) {
                    try { inputStream.close(); } catch (IOException ignored) { }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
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

            mProgressDialog.dismiss();
            // Any result other than "done" (here always "") means the download failed, so the user
            // gets a toast and no install starts.
            if(result.equals("done")){

                installApk();

            }else{
                Toast.makeText(LoginActivityNew.this, "Error while downloading", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Opens the downloaded file with the APK MIME type so the system installer handles it.
         * NEW_TASK lets the installer start in its own task.
         */
        private void installApk() {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File("/sdcard/ABPAS.apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Posts this device's registration to URLlink1 + "/DeviceRegistration" and saves the raw
     * response as IsReg. Later logins check IsReg to decide whether to register again.
     */
    public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... Strings) {

            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            String URL = AppConstant.URLlink1 + "/DeviceRegistration";
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                json = new JSONObject();
                // PersonId comes from the last authentication response, PublicKey is the messaging
                // id, and MACAddress carries the telephony device id.
                json.put("PersonId", personid);
                json.put("Caption", "");
                json.put("DeviceType", 3);
                json.put("PublicKey", regId);
                json.put("MobileNo", "");
                json.put("MACAddress", device_id);

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // A null response is stored as null, which SharedPreferences treats as removing the
            // key. getString then returns the default "false", so registration is attempted again
            // on the next successful login.
            RegPrefsEditor.putString("IsReg", responseValue);
            RegPrefsEditor.commit();


        }

    }

    /**
     * Sends the username and password as a JSON body to the SSO endpoint, with the address passed
     * through AppConstant.local. A progress dialog stays up for the length of the request.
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

            // The dialog is shown on the main thread before the background work starts, and
            // dismissed in onPostExecute once the call returns.
            dialog = ProgressDialog.show(LoginActivityNew.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }

        protected String doInBackground(String... Strings) {

                VersionName = "1.0.0";
                System.out.println("VersionName=>"+VersionName);

            String URL = AppConstant.local("http://sso.portal.example:8888/SSOREST/SSOAuthenticationMobileJSON");
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("UserName", Username);
                json.put("Password", Password);


                System.out.println("JSON Created");

            } catch (JSONException e) {
                System.out.println("JSONException===>"+e.toString());
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

        }

    }

    /**
     * Authenticates with a GET request that carries every value as a path segment:
     * URLlink1/Authenticate/user/password/deviceId/key/version. For example, user "u1", password
     * "p1" and device "123" give .../Authenticate/u1/p1/123/<key>/1.0.0.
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

            dialog = ProgressDialog.show(LoginActivityNew.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }

        protected String doInBackground(String... Strings) {

                VersionName = "1.0.0";
                System.out.println("VersionName=>"+VersionName);

            String URL = AppConstant.URLlink1 + "/Authenticate/" + Username + "/" + Password + "/" + sIMEIno + "/" + AppConstant.AUTHENTICATION_KEY + "/" + VersionName;

            return ServiceConnection.GetAPI(URL);
        }

        /**
         * The reply's PersonId decides the outcome. 0 means the server refused the login and MSG
         * explains why. Above 0 means success. Below 0 is treated as a connection error. A reply
         * that fails to parse, or lacks a key, goes to Utils.showPopUp, and a null reply shows the
         * error dialog.
         */
        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    String msg = c.getString("MSG");
                    personid = PersonId;
                    // Status is read only so that a reply without it throws and falls into the
                    // popup path.
                    c.getString("Status");

                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg.toString(), Toast.LENGTH_LONG).show();
                        // The update dialog appears only when MSG equals this exact server text,
                        // ignoring case. Any other wording just shows the toast.
                        if (msg.equalsIgnoreCase("Mobile Appplciation version is old, Kindly download the latest application.")) {
                            showSettingsAlert();
                        }
                    } else if (PersonId > 0) {
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        URLPrefsEditor.putInt("Index", s_index);
                        URLPrefsEditor.putString("Path", s_path);
                        URLPrefsEditor.commit();

                        // A missing IsReg counts as "false", so the first successful login on a
                        // device starts registration.
                        String isReg = RegPreferences.getString("IsReg", "false");
                        if ("false".equals(isReg)) {
                            // Registration runs asynchronously and is not awaited, so ProposalList
                            // opens straight away while the registration id is fetched and posted
                            // in the background.
                            if (checkPlayServices()) {
                                registerInBackground(emailID);
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), ProposalList.class);

                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Utils.showPopUp(LoginActivityNew.this);
                }
            } else {

                // A null reply means the GET call returned nothing, so the user gets a dismissible
                // error dialog instead of a crash.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivityNew.this);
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
