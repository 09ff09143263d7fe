/*
 * Shows a login form, optionally refills and saves the typed username and password in the
 * "loginPrefs" preferences, and sends a salted MD5 hash of the password to the authenticate
 * endpoint on a background task. JsonAsyncAuthenticate stores a positive PersonId in "targetPrefs"
 * and in the outer personid field, then starts JsonAsyncGetPlanApprovalCounts, which reads that
 * field to build its URL. That task stores the approved and in-process counts, plus each one's
 * share of 180 degrees, in "CCPrefs" and then opens DashBoard. The tasks share the activity's
 * fields and editors, so the count request only makes sense after a successful authentication.
 */
package com.app.sida;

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

    /**
     * TragetPreferences and RegPreferences both open the same "targetPrefs" file, so their editors
     * write to one store.
     */
    private SharedPreferences loginPreferences,TragetPreferences,RegPreferences,PushNotificationCountPreferences,PlinthCountPreferences,CCCountPreferences,OCCountPreferences,ProposalTypePreferences;
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,RegPrefsEditor,PushNotificationCountPrefsEditor,PlinthPrefsEditor,CCPrefsEditor,OCPrefsEditor,ProposalTypePrefsEditor;
    /**
     * Read from loginPrefs in onCreate; when true, the form is prefilled with the saved username
     * and password.
     */
    private Boolean saveLogin;
    EditText username;
    EditText password;
    Button BtnLogin;
    /**
     * Set by JsonAsyncAuthenticate.onPostExecute before JsonAsyncGetPlanApprovalCounts is started,
     * and read by that task in doInBackground to build its URL.
     */
    int personid;
    TextView txtversion;
    String VersionName;
    String versionCheckval;
    String LatestAPPUrl;
    CheckBox reminder;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    /**
     * Stays null when no device account name matches the email pattern.
     */
    String regId ="";
    String emailID = null;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int MEGABYTE = 1048576;

    Context applicationContext;
    String responseValue;
    String responseEnquiry;
    /**
     * The fields ending in 1 hold degrees out of 180, derived from the raw counts in
     * JsonAsyncGetPlanApprovalCounts.
     */
    int InProcessvalPlan;
    int ApprovedvalPlan;
    int totalPlan;
    int InProcessvalPlan1;
    int ApprovedvalPlan1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sida_activity_login);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

        new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.textView10);

        // The same fixed value feeds both the on-screen label and the version-check URL.
        VersionName = "1.0.0";

        System.out.println("VersionName=>" + VersionName);
        txtversion.setText("Version: " + VersionName);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences= getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences=getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor= RegPreferences.edit();

        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The notification count is reset to 0 every time this activity is created, and commit
        // writes it synchronously.
        PushNotificationCountPrefsEditor.putInt("Count",0);

        PushNotificationCountPrefsEditor.commit();

        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();


        ProposalTypePreferences=getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor=ProposalTypePreferences.edit();

        // Defaults to false when nothing has been saved, which leaves the fields empty.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // Overwrites any earlier proposal type with "CC" on every creation.
        ProposalTypePrefsEditor.putString("ProposalType","CC");
        ProposalTypePrefsEditor.commit();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(LoginActivity.this).getAccounts();
        // The loop does not stop at a match, so when several accounts look like email addresses,
        // the last one wins.
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()){
                emailID = account.name;
            }
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user =username.getText().toString();
                String pwd = password.getText().toString();

                // Saving or clearing happens before the connectivity and empty-field checks, so
                // even an offline or empty attempt updates loginPrefs. Clearing removes every key
                // in that file, including saveLogin.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                final ConnectivityManager connMgr = (ConnectivityManager) getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

                // A null active network means there is no connection at all.
                boolean isConnected = activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {

                    // Comparing with "" only catches empty input; a password of spaces passes and
                    // is hashed.
                    if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {

                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    } else {

                        // The MD5 of the password is hashed again with a random number that is sent along with it
                        String md5password = md5(pwd);
                        // Math.random is in [0,1), so this gives 1 to 100 (0 only if random
                        // returns exactly 0). For example, 0.423 becomes 42.3 and then 43, and
                        // "43" is prefixed to the 32-character hex hash before hashing again.
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        // The random number travels with the rehashed password; the raw MD5 and
                        // the plain password are not sent.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user,Remd5password,rdn);
                        jaMiscAuthenticate.execute();


                    }

                } else {

                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the same task, and the HOME
        // intent then brings up the launcher.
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

    /**
     * Hashes the platform-default byte encoding of the string and returns lowercase hex with two
     * characters per byte, 32 in total. It returns an empty string if MD5 is unavailable.
     */
    private static final String md5(final String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"). The loop pads
                // single digits, so 0x0A becomes "0a" rather than "a".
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
     * Builds a version-check URL from VersionName, fetches it off the UI thread, and parses
     * IsVersionMatch and LatestAPPUrl from the JSON reply.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URL_VERSIONCHECK +"/CheckVersion/"+VersionName;

            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The raw reply is stored even when it is null.
            versionCheckval = responseEnquiry;

            try {
                if(responseEnquiry!=null)
                {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    // getString throws if a key is missing; the catch below only prints the
                    // exception, so no dialog is shown in that case.
                    LatestAPPUrl =jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" +IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" +LatestAPPUrl);

                    IsVersionMatch.equalsIgnoreCase("true");
                }

                else
                {
                    // A null reply is treated as a connection failure and shown as an error
                    // dialog.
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
            catch (Exception e)
            {
                System.out.println("Exception=>"+e.toString());
            }
        }
    }
    /**
     * Carries the username, the double-hashed password and the random number from the click
     * handler. The progress dialog is shown in onPreExecute and dismissed in onPostExecute.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username;
        String Password;
        int RDN;

        public JsonAsyncAuthenticate(String Username,String Password,int RDN)
        {
            this.Username=Username;
            this.Password=Password;
            this.RDN=RDN;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request starts, so the spinner blocks the form
            // while the request is in flight.
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the username is URL-encoded (for example "a b" becomes "a%20b"). The hash is
            // hex and RDN is a number, so neither contains characters that need escaping.
            String URL =  AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN  + "/" + AppConstant.ULBCode+ "/" + AppConstant.EncFormat;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String   responseValue) {
            // The dialog is dismissed first so that it closes on every path below, including
            // errors.
            dialog.dismiss();
            if(responseValue!=null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    // A missing PersonId or MSG makes getInt or getString throw, and that lands in
                    // the catch that calls Utils.showPopUp.
                    int PersonId= c.getInt("PersonId");
                    personid = PersonId;
                    String msg= c.getString("MSG");
                    String PersonNameval = c.getString("PersonName");
                    String DesignationNameval;

                    String Name_Desig=PersonNameval;

                    // isNull is true both for an absent key and for a JSON null. In either case
                    // the label is just the name; otherwise name "A" and designation "B" give
                    // "A\n(B )".
                    if(!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        DesignationNameval = c.getString("DesignationName");
                        Name_Desig=PersonNameval+"\n"+"("+DesignationNameval+" )";
                    }
                    else{
                        System.out.println("Designation not available=>");
                    }



                    // Zero shows the server's MSG, a positive id continues the login, and a
                    // negative id shows the generic connection error.
                    if(PersonId==0){
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                    }
                    else if(PersonId>0){

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();
                        // This local personid shadows the field, which was already set above; the
                        // value is read back from the preferences only for logging.
                        int personid= TragetPreferences.getInt("PersonID", 0);
                        System.out.println("personid=>"+personid);
                        // The count request starts only after PersonID has been committed and the
                        // personid field has been set.
                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                        jaMiscgetprposalcount.execute();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Connection error...",Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    Utils.showPopUp(LoginActivity.this);
                }
            }
            else {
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

    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Uses the outer personid field that the authenticate task filled in.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + AppConstant.MsgTypId + "/" + AppConstant.MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

        try {
             // Creating JSONObject from String
            JSONObject c = new JSONObject(responseValue);

            //Getting the data.
            ApprovedvalPlan = c.getInt("Approved");
            InProcessvalPlan =c.getInt("InProcess");
            // The total is the denominator for both degree values.
            totalPlan = ApprovedvalPlan + InProcessvalPlan;

            // A zero count keeps its arc at 0 and avoids dividing when both counts are 0. Integer
            // division truncates, so 1 approved and 6 in process give 180/7 = 25 and 1080/7 = 154,
            // which adds up to 179 rather than 180.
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

            // The raw counts, their degrees and the total are committed together before the
            // dashboard is opened.
            CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
            CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
            CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
            CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
            CCPrefsEditor.putInt("TotalPlan", totalPlan);

            CCPrefsEditor.commit();

            // DashBoard opens only when parsing and saving succeed; any exception, such as a
            // missing key, shows the toast and leaves the user on the login screen.
            Intent i = new Intent(getApplicationContext(), DashBoard.class);
            startActivity(i);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
        }
    }
    }

}
