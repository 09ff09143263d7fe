/*
 * Runs the login screen: onCreate binds the views, restores saved credentials, resets several
 * preference values and, when a network is present, starts a version check against the service. A
 * login tap either hashes the password with a random number and runs JsonAsyncAuthenticate, or,
 * with no active network, opens the offline proposal list. A positive PersonId from authentication
 * starts the two count tasks, which read the shared personid field and write approved and
 * in-process counts plus their shares of 180 into separate preference files. The occupancy task
 * then opens DashBoard, and the version task shows a blocking update dialog when the server
 * reports a mismatch.
 */
package com.app.apcrda_bbas;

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
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText username, password;
    Button BtnLogin;
    /**
     * VersionName is sent in the CheckVersion URL; emailID ends up holding the last device account
     * name that matches the email pattern, or stays null if none matches.
     */
    String VersionName,versionCheckval,LatestAPPUrl,emailID=null;
    Dialog dialog;
    TextView txtversion;
    CheckBox reminder;
    /**
     * Each preference file is paired with an editor created once in onCreate and reused by the
     * click handler and the async tasks; edits are persisted through commit().
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;

    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    /**
     * Read once in onCreate; true means the previous login had the remember box checked and stored
     * its credentials.
     */
    private Boolean saveLogin;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * Plan counts from the server, with the fields ending in 1 holding each count's integer share
     * of 180, filled in by JsonAsyncGetPlanApprovalCounts.
     */
    int InProcessvalPlan,ApprovedvalPlan,totalPlan,InProcessvalPlan1,ApprovedvalPlan1;


    /**
     * personid is set by the authenticate task before the count tasks start, and both tasks read
     * it to build their URLs; the OC fields mirror the plan fields for occupancy counts.
     */
    int personid,OCApprovedval,OCInProcessval,OCtotal,OCApprovedval1,OCInProcessval1;
    //-----DataBase------
    DatabaseHelper autodcrDb;
    //------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbas_activity_login);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        new AppConstant();
        BtnLogin=(Button)findViewById(R.id.button8);
        reminder=(CheckBox)findViewById(R.id.checkBox);
        username=(EditText)findViewById(R.id.editText);
        password=(EditText)findViewById(R.id.editText3);
        txtversion=(TextView)findViewById(R.id.txtVersion);

        VersionName = "1.0.0";

        txtversion.setText("Version: "+VersionName);
        loginPreferences = getSharedPreferences("loginPrefs",
                MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        // Opens the same targetPrefs file as TragetPreferences, so both editors write to one
        // store, the one where the authenticate task keeps PersonID.
        RegPreferences = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs",
                MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The push notification count is reset to zero every time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();

        loginPrefsEditor.commit();

        // CC,Occupency Count Prefs
        CCCountPreferences = getSharedPreferences("CCPrefs",
                MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs",
                MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences =getSharedPreferences("OCPrefs",
                MODE_PRIVATE);
        OCPrefsEditor=OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs",MODE_PRIVATE);
        ProposalTypePrefsEditor=ProposalTypePreferences.edit();

        // Defaults to false when the key is absent, for example after the click handler has
        // cleared loginPrefs.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        autodcrDb=new DatabaseHelper(this);

        // Refills both fields and rechecks the box so the user can log in again with one tap.
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);

        }
        // Hard Code ro CC..
        ProposalTypePrefsEditor.putString("ProposalType","CC");
        // ProposalType is overwritten with CC on every launch, whatever value was stored before.
        ProposalTypePrefsEditor.commit();

        // Get Email_id
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // The loop never breaks, so when several accounts match the email pattern the last one in
        // the array is kept.
        Account[] accounts = AccountManager.get(LoginActivity.this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);

        // The version check runs only with a network; otherwise a toast is shown and login still
        // proceeds through the click handler.
        if (Utils.checkNetwork(getApplicationContext())) {

            // -----------Check-Versions
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
            //--------------
        }else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String user = username.getText().toString();
                String pwd = password.getText().toString();
                // When checked, the username and password are stored exactly as typed. When
                // unchecked, clear() empties the whole loginPrefs file, including saveLogin, so
                // the next onCreate leaves the fields blank.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();

                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }
                boolean isConnected;

                ConnectivityManager cm = (ConnectivityManager) getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network means no connection at all; connecting counts as connected
                // here.
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    isConnected = true;
                } else {
                    isConnected = false;
                }
                if (isConnected) {

                    // Only truly empty fields are rejected; a username or password of spaces
                    // passes and is sent.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // The password is hashed twice: md5(pwd) gives a 32-character hex string,
                        // a random integer from 0 to 100 is prefixed to it, and that string is
                        // hashed again. For example, rdn 42 sends md5("42" + md5(pwd)) together
                        // with 42, so the server can rebuild the same value.
                        String md5password = md5(pwd);
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();
                    } else
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                } else {
                    // In the offline branch no credentials are checked and empty fields are not
                    // rejected; the stored proposal count is only printed before the offline list
                    // opens.
                    System.out.println("==========Go offline data=====");
                    long count=autodcrDb.proposalDetialsCount();
                    System.out.println("==========Go offline data=====>"+count);
                    Intent mainIntent = new Intent(LoginActivity.this,ProposalList_OfflineMode.class);
                    startActivity(mainIntent);


                }


            }
        });
    }
    @Override
    public void onBackPressed() {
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
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters long on success.
     */
    private static final String md5(final String password) {
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and the loop left-pads
                // single digits, so byte 0x0a becomes "0a" rather than "a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers would then hash or send an empty string.
        return "";
    }
    /*---------------------------------------------------------------------*/
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        /**
         * Holds the username, the double-hashed password and the random number given by the click
         * handler, so the request matches exactly what was hashed.
         */
        String Username, Password;
        int RDN;
        ProgressDialog dialog;

        public JsonAsyncAuthenticate(String UserName, String Password, int rdn) {
            this.Username = UserName;
            this.Password = Password;
            this.RDN = rdn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking progress dialog stays up until onPostExecute dismisses it, whatever the
            // outcome.
            dialog = ProgressDialog.show(
                    LoginActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the username is URI-encoded; the password is already hex and RDN is an integer,
            // so neither contains path-breaking characters.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat;
            new HttpGet(URL);
            final String responseValue = ServiceConnection.GetAPI(URL);
            return responseValue;

        }

        @Override
        protected void onPostExecute(final String responseValue) {

            // Dismissed first so that every branch below, including the error dialog, appears
            // without the progress dialog over it.
            dialog.dismiss();
            String MSG = null;
            if (responseValue != null) {
                try {
                    final JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    personid=PersonId;
                    MSG = c.getString("MSG");
                    // PersonId 0 shows the server's MSG text, a positive value is a successful
                    // login, and a negative value is treated as a connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), MSG.toString(), Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {
                        // PersonID is committed before the count tasks start, so other screens
                        // reading targetPrefs can find the logged-in user.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        // Both count tasks read the personid field set just above. Only the
                        // occupancy task's success opens DashBoard; the plan task only stores its
                        // counts.
                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                        jaMiscgetprposalcount.execute();
                        JsonAsyncGetOccupancyProposalCounts  jaGetOccupancyProposalCounts=new JsonAsyncGetOccupancyProposalCounts();
                        jaGetOccupancyProposalCounts.execute();

                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing PersonId or MSG key, is handed to
                    // Utils.showPopUp instead of a toast.
                    Utils.showPopUp(LoginActivity.this);

                }
            } else {

                // A null response from ServiceConnection.GetAPI is shown as a dismissible error
                // dialog.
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
    //___CC_PLan---____
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // MsgTypId 2 with MsgSubTyp 3 asks the GetPlanApprovalCounts endpoint for plan counts;
            // the occupancy task calls the same endpoint with subtype 11.
            int MsgTypId=2;
            int MsgSubTyp=3;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            final String responseValue = ServiceConnection.GetAPI(URL);
            return responseValue;

        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                // A response that does not parse, including a null one, goes to the catch.
                JSONObject c = new JSONObject(responseValue);
                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                // Each count becomes its share of 180 by integer division. For example, Approved 3
                // and InProcess 1 give total 4, so 3*180/4 = 135 and 1*180/4 = 45.
                totalPlan=ApprovedvalPlan+InProcessvalPlan;
                //----Approved
                if(ApprovedvalPlan==0)
                    ApprovedvalPlan1=0;
                else
                    ApprovedvalPlan1=ApprovedvalPlan*180/totalPlan;
                //----Inprocess
                if(InProcessvalPlan==0)
                    InProcessvalPlan1=0;
                else
                    InProcessvalPlan1=InProcessvalPlan*180/totalPlan;

                // Raw counts, degree values and the total are stored under fixed keys in CCPrefs
                // for later screens to read.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg",InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan",totalPlan);
                CCPrefsEditor.commit();

            } catch (Exception e) {
                // On failure every value in CCPrefs is removed, so counts from an earlier login do
                // not remain.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }

        }

    }
    //____Occupency____
    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId=2;
            // Subtype 11 selects occupancy counts from the same endpoint the plan task uses.
            int MsgSubTyp=11;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>"+URL);
            final String responseValue = ServiceConnection.GetAPI(URL);

            return responseValue;

        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                // Uses the same zero-guarded 180 scaling as the plan task; for example, Approved 1
                // and InProcess 2 give total 3, so the degree values are 60 and 120.
                OCtotal=OCApprovedval+OCInProcessval;
                //----Approved
                if(OCApprovedval==0)
                    OCApprovedval1=0;
                else
                    OCApprovedval1=OCApprovedval*180/OCtotal;
                //----Inprocess
                if(OCInProcessval==0)
                    OCInProcessval1=0;
                else
                    OCInProcessval1=OCInProcessval*180/OCtotal;
                //------------
                OCPrefsEditor.putInt("Approved", OCApprovedval);
                // The key names match those written to CCPrefs, but they go to the separate
                // OCPrefs file, so the two sets do not overwrite each other.
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan",OCtotal);
                OCPrefsEditor.commit();

                // DashBoard is opened only here, after both the occupancy counts have parsed and
                // been committed.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);


            } catch (Exception e) {
                // On failure OCPrefs keeps its earlier values and DashBoard is not opened, so the
                // user stays on the login screen.
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }

        }

    }
    //______CheckVersion______
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The version check uses AppConstant.URLlink1, a different base from the other calls,
            // and sends only the VersionName string.
            String URL = AppConstant.URLlink1 + "/CheckVersion/"+ VersionName;
            System.out.println("URL=>"+URL);
            final String response = ServiceConnection.GetAPI(URL);

            return response;


        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            // versionCheckval keeps the raw response text, or null when the call returned nothing.
            versionCheckval = responseEnquiry != null ? responseEnquiry.toString() : null;

            try {
                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    final String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    // A match needs no action. Any other value, including a missing field that
                    // parses as a different string, brings up the update dialog.
                    if(IsVersionMatch.equalsIgnoreCase("true")) {

                    }else{
                        showUpdateDialog();
                    }
                } else {
                    // A null response gets the same connection-delay dialog that the authenticate
                    // task shows.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog1, final int id) {
                            dialog1.dismiss();

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Error");
                    dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();

                }
            } catch (Exception e) {
                // JSON errors, such as a missing IsVersionMatch or LatestAPPUrl key, are only
                // printed, and the login screen stays usable.
                System.out.println("Exception=>" + e.toString());
            }


        }
    }
    //----------------------------------------------------------
    private void showUpdateDialog() {
        // The dialog's Update button opens a fixed store details URI; Cancel closes this activity
        // and returns the user to the launcher.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.loginapp")));
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // finish() followed by the HOME intent leaves the app without logging in;
                // FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task.
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Not cancelable, so back presses and taps outside the dialog do nothing and the user must
        // choose Update or Cancel.
        builder.setCancelable(false);
        // The shown dialog is kept in the activity's dialog field.
        dialog = builder.show();
    }


}
