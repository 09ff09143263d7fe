/*
 * Login screen: it can remember the typed credentials, checks that a network is up, then
 * authenticates against a web service and, on success, fetches plan approval counts before opening
 * DashBoard. The click handler starts JsonAsyncAuthenticate. Its onPostExecute saves the person ID
 * and display name to targetPrefs and, only for a positive PersonId, starts
 * JsonAsyncGetPlanApprovalCounts. That task reads the personid field the first one set, so the two
 * must run in that order. The counts and their gauge angles are written to CCPrefs.
 * JsonAsyncCheckVersion sends VersionName to a separate endpoint and keeps the returned app link
 * in LatestAPPUrl.
 */
package com.app.ranchi;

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
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button BtnLogin;
    TextView txtversion;
    EditText username, password;
    CheckBox reminder;
    /**
     * Each preference object opens a named file in private mode. RegPreferences and
     * TragetPreferences both open "targetPrefs", so writes through either editor land in the same
     * file.
     */
    private SharedPreferences loginPreferences,TragetPreferences,RegPreferences,CCCountPreferences,PlinthCountPreferences,OCCountPreferences,ProposalTypePreferences,PushNotificationCountPreferences;
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,RegPrefsEditor,CCPrefsEditor,PlinthPrefsEditor,OCPrefsEditor,ProposalTypePrefsEditor,PushNotificationCountPrefsEditor;
    private Boolean saveLogin;
    String versionCheckval,VersionName;
    String LatestAPPUrl;
    /**
     * Set by JsonAsyncAuthenticate from the server reply and read by
     * JsonAsyncGetPlanApprovalCounts to build its URL.
     */
    int personid;
    public final static String REG_ID = "regId";
    /**
     * Counts parsed from the counts reply. Fields ending in 1 hold each count scaled to its share
     * of 180 degrees.
     */
    int InProcessvalPlan,ApprovedvalPlan,totalPlan,ApprovedvalPlan1,InProcessvalPlan1;

    String emailID = null;
    public final static String EMAIL_ID = "eMailId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranchi_activity_login);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));

// Set BackgroundDrawable
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        ab.setBackgroundDrawable(colorDrawable);
        new AppConstant();
        BtnLogin=(Button) findViewById(R.id.button8);
        reminder=(CheckBox) findViewById(R.id.checkBox);
        username=(EditText) findViewById(R.id.editText);
        password=(EditText) findViewById(R.id.editText3);
        txtversion=(TextView) findViewById(R.id.textView10);
      VersionName= "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        txtversion.setText("Version: "+VersionName);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The push notification count is reset to 0 every time this screen is created.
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

        // Fills the fields only if remember-me was ticked on an earlier login; otherwise they stay
        // empty.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);

        }
        //saving default ProposalType to SP
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // Checks every returned account. emailID ends up as the last account name that matches the
        // email pattern, or stays null if none match.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getting username and password
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // Remember-me is applied on each tap, before the connectivity and empty-field
                // checks, so whatever is typed is saved. Unticking clears the whole loginPrefs
                // file, not just these three keys.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active. A network that is
                // still connecting counts as connected here.
                boolean isConnected = activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting();

                if (isConnected) {

                    // Both fields must be non-empty. Whitespace-only input passes this check.
                    if (user.equalsIgnoreCase("") == false
                            && pwd.equalsIgnoreCase("") == false) {
                        // random number between 1 and 100
                        int rdn = (int) Math.ceil(Math.random() * 100);

                        // Example: Math.random() * 100 = 42.37 rounds up to 43. The value becomes
                        // one path segment of the authenticate URL.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(
                                user, pwd, rdn);
                        jaMiscAuthenticate.execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please Enter Username and Password...",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "You don't have Internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Runs the authenticate call off the main thread behind a progress dialog. doInBackground
     * ignores params; all inputs come from the constructor.
     */
    public class JsonAsyncAuthenticate extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username, Password;

        int RDN;

        public JsonAsyncAuthenticate(String Username, String Password,
                                     int rdn2) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = rdn2;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and dismissed first thing in onPostExecute, whatever
            // the outcome.
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            Drawable indeterminateDrawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(indeterminateDrawable);
        }

        @Override
        protected String doInBackground(String... params) {
            // Uri.encode escapes the credentials so a slash or space inside them cannot split the
            // path. For example, "a/b" becomes "a%2Fb".
            String URL = AppConstant.URLlink
                    + "/Authenticate/" + Uri.encode(Username) + "/" + Uri.encode(Password) + "/"
                    + RDN + "/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat;

            // the password is left out of the log
            System.out.println("URL=>" + AppConstant.URLlink + "/Authenticate/" + Username);
            // onPostExecute treats a null result as a failure to connect and shows the error
            // dialog.
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if(responseValue!=null){

                try {

                    // The reply must be a JSON object with PersonId, MSG and PersonName. A missing
                    // key or a non-JSON body throws, and the catch shows Utils.showPopUp instead.
                    JSONObject c = new JSONObject(responseValue);

                   int PersonId = c.getInt("PersonId");
                    personid=PersonId;
                    String msg = c.getString("MSG");
                    String Name_Desig;

                    String PersonNameval = c.getString("PersonName");
                    // isNull is true both for a missing key and for an explicit JSON null. Either
                    // case falls back to the bare name.
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n" + "(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }

                    // PersonId 0 shows the server's MSG. A positive ID is saved and starts the
                    // counts request. A negative ID shows a generic connection error.
                    if(PersonId==0){
                        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
                    }
                    else if(PersonId>0){
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();
                        // This local shadows the field. It is read back from preferences only for
                        // logging; the counts task uses the field assigned above.
                        int personid = TragetPreferences.getInt("PersonID", 0);
                        System.out.println("personid=>"+personid);
                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                        // Started only after personid is assigned, because the counts URL reads
                        // that field when the task runs.
                        jaMiscgetprposalcount.execute();
                    }
                    else{
                        Toast.makeText(getApplicationContext(),
                                "Connection error...", Toast.LENGTH_LONG)
                                .show();

                    }


                } catch (Exception e) {
                    Utils.showPopUp(LoginActivity.this);

                }



            }
            else{
                // A null reply gets an alert whose OK button only closes it, so the user can tap
                // login again.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        LoginActivity.this);

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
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
     * Leaves the app: finishes this activity and every activity below it in the task, then brings
     * up the home screen.
     */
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
    /**
     * Fetches approved and in-process counts for personid, turns each into degrees of a 180-degree
     * gauge, saves both forms to CCPrefs and opens DashBoard. It reads and writes the enclosing
     * activity's fields.
     */
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The last two segments are always sent as -1.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat+"/-1/-1";
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Reset first so values from an earlier run do not remain if parsing fails before they
            // are reassigned.
            InProcessvalPlan=0;
            ApprovedvalPlan=0;
            try {
                // A null responseValue or a non-JSON body makes this throw. The catch below logs
                // it and shows the popup, and DashBoard is not opened.
                JSONObject c = new JSONObject(responseValue);
                String appr = c.getString("Approved");
                System.out.println("appr=>" + appr);
                // An empty string counts as zero. Any other non-numeric text makes parseInt throw,
                // and the catch handles it.
                if (appr.equalsIgnoreCase("")) {
                    ApprovedvalPlan=0;
                } else {
                    ApprovedvalPlan = Integer.parseInt(appr);
                }

                String Inpr = c.getString("InProcess");
                System.out.println("Inpr=>" + Inpr);

                if (Inpr.equalsIgnoreCase("")) {
                    InProcessvalPlan=0;
                } else {
                    InProcessvalPlan = Integer.parseInt(Inpr);
                }
                totalPlan=ApprovedvalPlan+InProcessvalPlan;
                // shares of a 180 degree gauge
                if (ApprovedvalPlan==0) {
                    ApprovedvalPlan1=0;
                } else {
                    // Integer division truncates. With 1 approved and 6 in process, total is 7, so
                    // 180/7 gives 25 and 1080/7 gives 154; the two angles sum to 179, not 180.
                    // Skipping the division for a zero count avoids dividing by zero when both
                    // counts are 0.
                    ApprovedvalPlan1 = (ApprovedvalPlan * 180 ) / totalPlan;

                }
                if (InProcessvalPlan==0) {
                    InProcessvalPlan1=0;
                } else {
                    InProcessvalPlan1 = (InProcessvalPlan * 180 ) / totalPlan;

                }

                System.out.println("ApprovedvalPlan==>"+ApprovedvalPlan);
                System.out.println("ApprovedvalPlan1==>"+ApprovedvalPlan1);
                System.out.println("InProcessvalPlan==>"+InProcessvalPlan);
                System.out.println("InProcessvalPlan1==>"+InProcessvalPlan1);
                // Saves the raw counts, their degree values and the total under separate keys.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);


                CCPrefsEditor.commit();
                    // DashBoard starts only after the commit returns, so its values are already
                    // stored. This activity is not finished here.
                    Intent i = new Intent(getApplicationContext(), DashBoard.class);
                    startActivity(i);
            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }

    /**
     * Sends VersionName to the version-check endpoint. It keeps the raw reply in versionCheckval
     * and the returned link in LatestAPPUrl.
     */
    public class JsonAsyncCheckVersion extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URL_VERSIONCHECK
                    + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            versionCheckval = responseEnquiry;
            try {
                if (responseEnquiry != null) {
                    // IsVersionMatch and LatestAPPUrl must both be present, or getString throws
                    // into the catch below.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj
                            .getString("IsVersionMatch");
                   LatestAPPUrl = jsonObj
                            .getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    IsVersionMatch.equalsIgnoreCase("true");

                } else {
                    // A null reply shows the same connection alert as a failed login.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            LoginActivity.this);

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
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
                // Malformed replies are only logged; no dialog is shown.
                System.out.println("Exception=>" + e.toString());

            }

        }
    }
}
