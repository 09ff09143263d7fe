/*
 * Runs the login screen: at start it checks the app version with a server, refills and resubmits a
 * remembered login, and on a login tap hashes the password with a random number and posts it for
 * authentication. A positive person id from the server is stored in the "targetPrefs" file and
 * kept in the personid field. Nine count tasks then read that field, each sending its own
 * type/subtype pair in the URL. Each count callback writes approved, in-process and total counts,
 * plus their shares of 180 degrees, into its own preferences file. The reclassification task is
 * queued last and opens GridDashBoard when it succeeds. A version mismatch shows a blocking dialog
 * that leads to the store page, and a separate download task can fetch and open an installer
 * package.
 */
package com.app.cmda;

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
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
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

/**
 * Inner task classes write to this activity's fields and editors from their main-thread callbacks,
 * so this state is shared by every task started from here.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Read by doLogin on every attempt, and filled from loginPrefs in onCreate when a saved login
     * exists.
     */
    EditText  username, password;
    /**
     * The nine count files ("BPPrefs" through "ReclassificationPrefs") each hold the same five
     * keys. TragetPreferences and RegPreferences both open "targetPrefs", so both editors write
     * the same file.
     */
    private SharedPreferences loginPreferences,TragetPreferences,RegPreferences,BPCountPreferences,CCCountPreferences,
            PlinthCountPreferences,CommencementCountPreferences,LayoutCountPreferences,LastStoryCountPreferences,SiteApprovalCountPreferences,EnforcementCountPreferences,PushNotificationCountPreferences,ReclassificationCountPreferences,ProposalTypePreferences;
    /**
     * onCreate assigns every editor before the saved-login branch calls doLogin, because doLogin
     * and the task callbacks write through these editors.
     */
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,RegPrefsEditor,PushNotificationCountPrefsEditor
            ,BPPrefsEditor,CCPrefsEditor,PlinthPrefsEditor,CommencementPrefsEditor,LayoutPrefsEditor,LastStoryPrefsEditor,SiteApprovalPrefsEditor,EnforcementPrefsEditor,ReclassificationPrefsEditor,ProposalTypePrefsEditor;

    private Boolean saveLogin;
    TextView AppLink_txt;
    CheckBox reminder;
    /**
     * Holds the update dialog returned by showUpdateDialog. Inside JsonAsyncAuthenticate a field
     * with the same name holds that task's progress dialog instead.
     */
    Dialog dialog;
    TextView txtversion,txtCorp;
    /**
     * Sent as the last path segment of the version-check URL, so it must be set before
     * JsonAsyncCheckVersion runs.
     */
    String VersionName;
    Button BtnLogin;
    public static final String REG_ID = "regId";
    Context applicationContext;
    String regId = "";
    GoogleCloudMessaging gcmObj;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    AsyncTask<Void, Void, String> createRegIdTask;
    public static final String EMAIL_ID = "eMailId";
    /**
     * emailID stays null unless the account scan finds a name shaped like an e-mail address.
     * versionCheckval keeps the raw version-check response and is null when the request returned
     * nothing.
     */
    String emailID = null, responseEnquiry, responseValue, versionCheckval;
    /**
     * For each proposal kind there are three values. The plain field is the server's raw count,
     * the matching field ending in 1 is that count's share of a 180-degree half circle, and the
     * total is approved plus in-process.
     */
    int CommecementApprovedval,CommecementApprovedval1,CommecementInProcessval,CommecementInProcessval1,Commecementtotal;
    int CCApprovedval,CCApprovedval1,CCInProcessval,CCInProcessval1,CCtotal;
    int PlinthApprovedval,PlinthApprovedval1,PlinthInProcessval,PlinthInProcessval1,Plinthtotal;
    int ApprovedvalPlan,ApprovedvalPlan1,InProcessvalPlan,totalPlan,InProcessvalPlan1;
    int LayoutApprovedval,LayoutApprovedval1,LayoutInProcessval,LayoutInProcessval1,Layouttotal;
    int LastStoryApprovedval,LastStoryApprovedval1,LastStoryInProcessval,LastStoryInProcessval1,LastStorytotal;
    int SiteApprovalApprovedval,SiteApprovalApprovedval1,SiteApprovalInProcessval,SiteApprovalInProcessval1,SiteApprovaltotal;
    int EnforcementApprovedval,EnforcementApprovedval1,EnforcementInProcessval,EnforcementInProcessval1,Enforcementtotal;
    int ReclassificationApprovedval,ReclassificationApprovedval1,ReclassificationInProcessval,ReclassificationInProcessval1,Reclassificationtotal;
    /**
     * Set by the authentication callback before any count task is created. Each count task reads
     * it in doInBackground to build its URL.
     */
    int personid;
    /**
     * corporation comes from the "Corporation" key of "corporationPref" and is "" when that key is
     * absent.
     */
    String LatestAPPUrl, corporation;

    /**
     * Builds the views, starts the version check when online, opens every preference file,
     * auto-logs in if a login was saved, then records the device e-mail and wires the login
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_login);

        // Replaces the process-wide default handler for uncaught exceptions on all threads,
        // including the AsyncTask worker threads used below.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
                this));

        final ColorDrawable colorDrawable = new ColorDrawable(Color
                .parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Html.fromHtml is used so the bold and white font tags take effect in the action bar
        // title.
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView)findViewById(R.id.txtVersion);
        AppLink_txt = (TextView) findViewById(R.id.editText6);
        // Assigned here, before the version check is started a few lines down, because that task
        // puts VersionName into its request path.
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        txtversion.setText("Version: " + VersionName);

        SharedPreferences spCorp;
        spCorp = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
        corporation = spCorp.getString("Corporation", "");

        // An empty link hides the view entirely, so it takes no space in the layout.
        if(AppConstant.AppLink.equalsIgnoreCase("")){
            AppLink_txt.setVisibility(View.GONE);
        }
        else{
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        VersionName = "1.0.0";

        // getActiveNetworkInfo returns null when no network is active, so null is tested first. A
        // network that is still connecting already counts as online.
        ConnectivityManager connMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (isConnected) {


            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            // The result arrives later through onPostExecute on the main thread, so the rest of
            // onCreate and any auto-login run without waiting for it.
            jaVersionCheck.execute();

        } else {
            // When offline at start only this toast appears, and the version check is not started
            // again anywhere in this class.
            Toast toast=Toast.makeText(LoginActivity.this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG);
            toast.show();
        }


        // loginPrefs holds the saveLogin flag plus the username and password written by doLogin.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        // The "Count" value in "CountPrefs" is reset to 0 with apply every time this screen is
        // created.
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.apply();

        // Each count file below is written only by the matching count task's onPostExecute.
        BPCountPreferences = getSharedPreferences("BPPrefs", MODE_PRIVATE);
        BPPrefsEditor = BPCountPreferences.edit();

        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        CommencementCountPreferences = getSharedPreferences("CommencementPrefs", MODE_PRIVATE);
        CommencementPrefsEditor = CommencementCountPreferences.edit();

        LayoutCountPreferences = getSharedPreferences("LayoutPrefs", MODE_PRIVATE);
        LayoutPrefsEditor = LayoutCountPreferences.edit();

        LastStoryCountPreferences = getSharedPreferences("LastStoryPrefs", MODE_PRIVATE);
        LastStoryPrefsEditor = LastStoryCountPreferences.edit();

        SiteApprovalCountPreferences = getSharedPreferences("SiteApprovalPrefs", MODE_PRIVATE);
        SiteApprovalPrefsEditor = SiteApprovalCountPreferences.edit();

        EnforcementCountPreferences = getSharedPreferences("EnforcementPrefs", MODE_PRIVATE);
        EnforcementPrefsEditor = EnforcementCountPreferences.edit();

        ReclassificationCountPreferences = getSharedPreferences("ReclassificationPrefs", MODE_PRIVATE);
        ReclassificationPrefsEditor = ReclassificationCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // This check is placed after every editor is assigned because doLogin writes through
        // loginPrefsEditor, and its callbacks use TragetPrefsEditor and the count editors.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            System.err.println("SAVE LOGIN CALLED");
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
            // With the box checked, doLogin rewrites the same saved values and starts
            // authentication without waiting for a tap.
            doLogin();
        }


        // Reset to "CC" on every start. The auto-login above has only queued work, and its
        // callbacks run after onCreate returns, so this value is already applied when they run.
        ProposalTypePrefsEditor.putString("ProposalType","CC");
        ProposalTypePrefsEditor.apply();

        // Pick the last device account whose name is an e-mail address
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // An empty account array, or one with no address-shaped names, leaves emailID null.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        // A manual tap goes through the same doLogin path as the auto-login.
        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
    }

    /**
     * Persists or clears the remembered login before checking the network. Then, when both fields
     * are filled, it salts and double-hashes the password and starts JsonAsyncAuthenticate.
     */
    private void doLogin(){
        String user = username.getText().toString();
        String pwd = password.getText().toString();

        // This runs even when offline, so unchecking the box and tapping login wipes the stored
        // credentials in any case.
        if (reminder.isChecked()) {
            loginPrefsEditor.putBoolean("saveLogin", true);
            loginPrefsEditor.putString("username", user);
            loginPrefsEditor.putString("password",pwd);
            loginPrefsEditor.apply();
        } else {
            // clear() empties the whole loginPrefs file, including saveLogin, so the next start
            // does not auto-login.
            loginPrefsEditor.clear();
            loginPrefsEditor.apply();
        }

        ConnectivityManager connMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        System.out.println("isConnected===>==" + isConnected);

        if (isConnected) {
            // Only empty strings are rejected; a field holding just spaces passes this check.
            if(!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")){

                // md5 gives 32 lowercase hex characters for any input.
                String md5password = md5(pwd);

                // Random number mixed into the hashed password sent to the server
                int rdn = (int)Math.ceil(Math.random() * 100);

                // The decimal number is prefixed to the hex hash. For example, rdn 7 with hash
                // "5f4d…" gives "75f4d…", which is hashed again.
                String newStr = rdn + md5password;

                String Remd5password = md5(newStr);

                // The request carries the username, the second hash and rdn; the first hash itself
                // is not sent.
                JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                jaMiscAuthenticate.execute();
            }
            else{
                Toast toast=Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        else{
            Toast toast=Toast.makeText(getApplicationContext(), "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * super.onBackPressed finishes this activity, then the home screen is started as a new task
     * and finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so destroying the login screen closes them too.
        LoginActivity.this.finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    // MD5 Function
    private static final String md5(final String password) {
        // Hashes the string's bytes in the platform default charset. Returns "" only when the MD5
        // algorithm is unavailable.
        try {

            // MD5 always produces 16 bytes, which the loop below turns into 32 hex characters.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255. For example, byte -1 becomes
                // 255, giving "ff"; without the mask toHexString(-1) gives "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so every byte takes two characters: 0x0A gives "a",
                // which becomes "0a".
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
     * One-shot task. It posts the credentials, then on a positive person id stores the person in
     * "targetPrefs" and queues the nine count tasks.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {

        String Username,Password;
        int RDN;
        ProgressDialog dialog;

        public JsonAsyncAuthenticate(String Username, String Password,int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN=RDN;
        }

        /**
         * Shows the progress dialog on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        /**
         * Builds the JSON body with keys UserName, Password, randomNo, ULBCode and EncFormat, and
         * posts it to URLlink + "/PostAuthenticate" off the main thread.
         */
        @Override
        protected String doInBackground(final String... params) {
            // Reassigned on the background thread to the same "1.0.0" that onCreate set.
            VersionName = "1.0.0";
            System.out.println("VersionName=>"+VersionName);
            String URL;
            URL = AppConstant.URLlink+"/PostAuthenticate";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = new JSONObject();
            try {
                json.put("UserName", Username);
                json.put("Password", Password);
                json.put("randomNo", RDN);
                json.put("ULBCode", AppConstant.ULBCode);
                json.put("EncFormat", AppConstant.EncFormat);
                System.out.println("JSON Created ==>" + Username);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Whatever PostAPI returns, including null, is handed unchanged to onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        /**
         * Closes the progress dialog for every outcome, then branches on PersonId: 0 shows the
         * server message, a positive value logs in, and any other value shows a generic error.
         */
        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            // A null response dismisses the dialog and does nothing else; the user stays on this
            // screen without a message.
            if (responseValue != null) {
                try {

                    // PersonId, Status, MSG and PersonName are all read before PersonId is tested.
                    // If any of them is missing, getInt or getString throws and the user sees
                    // "Connection error...", even for a refused login.
                    JSONObject c = new JSONObject(responseValue);
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;

                    // The value is not kept, but getString still throws if "Status" is absent.
                    c.getString("Status");

                    String msg = c.getString("MSG");

                    String PersonNameval = c.getString("PersonName");

                    String Name_Desig="";
                    // isNull is true both for a missing key and for JSON null. For example, name
                    // "Name" with designation "Clerk" becomes "Name\n(Clerk )", and without a
                    // designation just "Name".
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval ;
                    }

                    if (PersonId == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                msg, Toast.LENGTH_LONG);
                        toast.show();

                    } else if (PersonId > 0) {

                        // commit writes synchronously, so PersonID and the display string are on
                        // disk before the count tasks are queued.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();

                        TragetPreferences.getInt("PersonID", 0);


                        // Internet Connection Availibility method
                        if (Utils.checkNetwork(getApplicationContext())) {

                            // With the platform's default serial executor, these nine tasks run
                            // one after another in this order. The reclassification task, which
                            // opens the dashboard, therefore makes its request last.
                            JsonAsyncGetBPPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetBPPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetCCProposalCounts jaGetCCProposalCounts = new JsonAsyncGetCCProposalCounts();
                            jaGetCCProposalCounts.execute();

                            JsonAsyncGetPlinthProposalCounts jaGetPlinthProposalCounts = new JsonAsyncGetPlinthProposalCounts();
                            jaGetPlinthProposalCounts.execute();

                            JsonAsyncGetCommencementProposalCounts jaGetCommencementProposalCounts = new JsonAsyncGetCommencementProposalCounts();
                            jaGetCommencementProposalCounts.execute();

                            JsonAsyncGetLayoutProposalCounts jaGetLayoutProposalCounts = new JsonAsyncGetLayoutProposalCounts();
                            jaGetLayoutProposalCounts.execute();

                            JsonAsyncGetLastStoryProposalCounts jaGetLastStoryProposalCounts = new JsonAsyncGetLastStoryProposalCounts();
                            jaGetLastStoryProposalCounts.execute();

                            JsonAsyncGetSiteApprovalProposalCounts jaGetSiteApprovalProposalCounts = new JsonAsyncGetSiteApprovalProposalCounts();
                            jaGetSiteApprovalProposalCounts.execute();

                            JsonAsyncGetEnforcementProposalCounts jaGetGetEnforcementProposalCounts = new JsonAsyncGetEnforcementProposalCounts();
                            jaGetGetEnforcementProposalCounts.execute();

                            JsonAsyncGetReclassificationProposalCounts jaJsonAsyncGetReclassificationProposalCounts =  new JsonAsyncGetReclassificationProposalCounts();
                            jaJsonAsyncGetReclassificationProposalCounts.execute();

                        } else {
                            // If the network drops between authentication and this check, PersonID
                            // is already saved but no counts are fetched and no screen is opened.
                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "You don't have Internet connection.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Connection error...", Toast.LENGTH_LONG);
                        toast.show();
                    }

                } catch (Exception e) {
                    // This also catches a response body that is not valid JSON.
                    Toast.makeText(getApplicationContext(),
                            "Connection error...", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Fetches plan-approval counts for type/subtype 2/3 and stores them, with their degree shares,
     * in "BPPrefs".
     */
    public class JsonAsyncGetBPPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=3;
            String URL;
            // The path segments are personid, ULBCode, EncFormat, MsgTypId and MsgSubTyp. For
            // example, personid 15 gives ".../GetPlanApprovalCounts/15/<ULBCode>/<EncFormat>/2/3".
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL =>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                // A null response makes the JSONObject constructor throw, so a failed request ends
                // in the catch below.
                JSONObject c = new JSONObject(responseValue);

                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");

                totalPlan = ApprovedvalPlan + InProcessvalPlan;


                // Each share is count * 180 / total with integer division. For example, 3 approved
                // and 1 in process give total 4, so 135 and 45. 1 and 6 give 25 and 154, which sum
                // to 179 because of truncation. The zero checks also mean that when both counts
                // are 0, nothing is divided by the total of 0.
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                } else {
                    // calculating approve degree
                    ApprovedvalPlan1 = (ApprovedvalPlan * 180) / totalPlan;
                }

                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    // calculating inprogress degree
                    InProcessvalPlan1 = (InProcessvalPlan * 180) / totalPlan;
                }


                // Every count file uses these same five key names, including "InProcessPlan" and
                // "InProcessPlanDeg" for kinds other than plans.
                BPPrefsEditor.putInt("Approved", ApprovedvalPlan);
                BPPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                BPPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                BPPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                BPPrefsEditor.putInt("TotalPlan", totalPlan);
                BPPrefsEditor.commit();

            } catch (Exception e) {
                // On any failure the file is emptied, so readers find missing keys rather than the
                // previous session's counts.
                BPPrefsEditor.clear();
                BPPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Same scheme as the plan-approval task, but with type/subtype 2/10 and stored in "CCPrefs".
     */
    public class JsonAsyncGetCCProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=10;
            String URL;
            // Only the last two path segments differ from the other count tasks; personid must
            // already be set by the authentication callback.
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                CCApprovedval = c.getInt("Approved");
                CCInProcessval = c.getInt("InProcess");

                CCtotal = CCApprovedval + CCInProcessval;


                // Example: 5 approved and 5 in process give total 10, so 90 degrees each.
                if (CCApprovedval == 0) {
                    CCApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    CCApprovedval1 = (CCApprovedval * 180 / CCtotal);
                }


                if (CCInProcessval == 0) {
                    CCInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    CCInProcessval1 = (CCInProcessval * 180) / CCtotal;

                }


                CCPrefsEditor.putInt("Approved",CCApprovedval);
                CCPrefsEditor.putInt("ApprovedDeg",CCApprovedval1);

                CCPrefsEditor.putInt("InProcessPlan",CCInProcessval);
                CCPrefsEditor.putInt("InProcessPlanDeg",CCInProcessval1);

                CCPrefsEditor.putInt("TotalPlan",CCtotal);
                CCPrefsEditor.commit();


            } catch (Exception e) {
                // Clearing here removes any earlier CC values, not just this attempt's.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 2/6, stored in "PlinthPrefs" under the shared five keys.
     */
    public class JsonAsyncGetPlinthProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=6;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                PlinthApprovedval = c.getInt("Approved");
                PlinthInProcessval = c.getInt("InProcess");

                Plinthtotal = PlinthApprovedval + PlinthInProcessval;


                // A single nonzero count takes the whole half circle: 4 approved and 0 in process
                // give 180 and 0.
                if (PlinthApprovedval == 0) {
                    PlinthApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    PlinthApprovedval1 = (PlinthApprovedval * 180 / Plinthtotal);
                }


                if (PlinthInProcessval == 0) {
                    PlinthInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    PlinthInProcessval1 = (PlinthInProcessval * 180) / Plinthtotal;

                }


                PlinthPrefsEditor.putInt("Approved",PlinthApprovedval);
                PlinthPrefsEditor.putInt("ApprovedDeg",PlinthApprovedval1);

                PlinthPrefsEditor.putInt("InProcessPlan",PlinthInProcessval);
                PlinthPrefsEditor.putInt("InProcessPlanDeg",PlinthInProcessval1);

                PlinthPrefsEditor.putInt("TotalPlan",Plinthtotal);
                PlinthPrefsEditor.commit();



            } catch (Exception e) {
                // A failure empties "PlinthPrefs" and shows the same toast as the other count
                // tasks.
                PlinthPrefsEditor.clear();
                PlinthPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 2/5, stored in "CommencementPrefs".
     */
    public class JsonAsyncGetCommencementProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=5;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                CommecementApprovedval = c.getInt("Approved");
                CommecementInProcessval = c.getInt("InProcess");

                Commecementtotal = CommecementApprovedval + CommecementInProcessval;


                // Truncation example: 2 approved and 1 in process give 120 and 60, which sum
                // exactly to 180.
                if (CommecementApprovedval == 0) {
                    CommecementApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    CommecementApprovedval1 = (CommecementApprovedval * 180 / Commecementtotal);
                }


                if (CommecementInProcessval == 0) {
                    CommecementInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    CommecementInProcessval1 = (CommecementInProcessval * 180) / Commecementtotal;

                }


                CommencementPrefsEditor.putInt("Approved",CommecementApprovedval);
                CommencementPrefsEditor.putInt("ApprovedDeg",CommecementApprovedval1);

                CommencementPrefsEditor.putInt("InProcessPlan",CommecementInProcessval);
                CommencementPrefsEditor.putInt("InProcessPlanDeg",CommecementInProcessval1);

                CommencementPrefsEditor.putInt("TotalPlan",Commecementtotal);
                CommencementPrefsEditor.commit();

            } catch (Exception e) {
                CommencementPrefsEditor.clear();
                CommencementPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 1/1, stored in "LayoutPrefs".
     */
    public class JsonAsyncGetLayoutProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=1;
            int MsgSubTyp=1;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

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


                // Example: 1 approved and 2 in process give total 3, so 60 and 120.
                if (LayoutApprovedval == 0) {
                    LayoutApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    LayoutApprovedval1 = (LayoutApprovedval * 180 / Layouttotal);
                }


                if (LayoutInProcessval == 0) {
                    LayoutInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    LayoutInProcessval1 = (LayoutInProcessval * 180) / Layouttotal;

                }


                LayoutPrefsEditor.putInt("Approved",LayoutApprovedval);
                LayoutPrefsEditor.putInt("ApprovedDeg",LayoutApprovedval1);

                LayoutPrefsEditor.putInt("InProcessPlan",LayoutInProcessval);
                LayoutPrefsEditor.putInt("InProcessPlanDeg",LayoutInProcessval1);

                LayoutPrefsEditor.putInt("TotalPlan",Layouttotal);
                LayoutPrefsEditor.commit();

            } catch (Exception e) {
                LayoutPrefsEditor.clear();
                LayoutPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 2/9, stored in "LastStoryPrefs".
     */
    public class JsonAsyncGetLastStoryProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=9;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                LastStoryApprovedval = c.getInt("Approved");
                LastStoryInProcessval = c.getInt("InProcess");

                LastStorytotal = LastStoryApprovedval + LastStoryInProcessval;


                // Example: 7 approved and 2 in process give total 9, so 140 and 40.
                if (LastStoryApprovedval == 0) {
                    LastStoryApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    LastStoryApprovedval1 = (LastStoryApprovedval * 180 / LastStorytotal);
                }


                if (LastStoryInProcessval == 0) {
                    LastStoryInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    LastStoryInProcessval1 = (LastStoryInProcessval * 180) / LastStorytotal;

                }


                LastStoryPrefsEditor.putInt("Approved",LastStoryApprovedval);
                LastStoryPrefsEditor.putInt("ApprovedDeg",LastStoryApprovedval1);

                LastStoryPrefsEditor.putInt("InProcessPlan",LastStoryInProcessval);
                LastStoryPrefsEditor.putInt("InProcessPlanDeg",LastStoryInProcessval1);

                LastStoryPrefsEditor.putInt("TotalPlan",LastStorytotal);
                LastStoryPrefsEditor.commit();


            } catch (Exception e) {
                LastStoryPrefsEditor.clear();
                LastStoryPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 1/10, stored in "SiteApprovalPrefs".
     */
    public class JsonAsyncGetSiteApprovalProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=1;
            int MsgSubTyp=10;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                SiteApprovalApprovedval = c.getInt("Approved");
                SiteApprovalInProcessval = c.getInt("InProcess");

                SiteApprovaltotal = SiteApprovalApprovedval + SiteApprovalInProcessval;


                // Example: 2 approved and 7 in process give total 9, so 40 and 140.
                if (SiteApprovalApprovedval == 0) {
                    SiteApprovalApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    SiteApprovalApprovedval1 = (SiteApprovalApprovedval * 180 / SiteApprovaltotal);
                }


                if (SiteApprovalInProcessval == 0) {
                    SiteApprovalInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    SiteApprovalInProcessval1 = (SiteApprovalInProcessval * 180) / SiteApprovaltotal;

                }


                SiteApprovalPrefsEditor.putInt("Approved",SiteApprovalApprovedval);
                SiteApprovalPrefsEditor.putInt("ApprovedDeg",SiteApprovalApprovedval1);

                SiteApprovalPrefsEditor.putInt("InProcessPlan",SiteApprovalInProcessval);
                SiteApprovalPrefsEditor.putInt("InProcessPlanDeg",SiteApprovalInProcessval1);

                SiteApprovalPrefsEditor.putInt("TotalPlan",SiteApprovaltotal);
                SiteApprovalPrefsEditor.commit();


            } catch (Exception e) {
                SiteApprovalPrefsEditor.clear();
                SiteApprovalPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Counts for type/subtype 20/30, stored in "EnforcementPrefs".
     */
    public class JsonAsyncGetEnforcementProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=20;
            int MsgSubTyp=30;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                EnforcementApprovedval = c.getInt("Approved");
                EnforcementInProcessval = c.getInt("InProcess");

                Enforcementtotal = EnforcementApprovedval + EnforcementInProcessval;


                // Example: 1 approved and 3 in process give total 4, so 45 and 135.
                if (EnforcementApprovedval == 0) {
                    EnforcementApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    EnforcementApprovedval1 = (EnforcementApprovedval * 180 / Enforcementtotal);
                }


                if (EnforcementInProcessval == 0) {
                    EnforcementInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    EnforcementInProcessval1 = (EnforcementInProcessval * 180) / Enforcementtotal;

                }


                EnforcementPrefsEditor.putInt("Approved",EnforcementApprovedval);
                EnforcementPrefsEditor.putInt("ApprovedDeg",EnforcementApprovedval1);

                EnforcementPrefsEditor.putInt("InProcessPlan",EnforcementInProcessval);
                EnforcementPrefsEditor.putInt("InProcessPlanDeg",EnforcementInProcessval1);

                EnforcementPrefsEditor.putInt("TotalPlan",Enforcementtotal);
                EnforcementPrefsEditor.commit();


            } catch (Exception e) {
                EnforcementPrefsEditor.clear();
                EnforcementPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts for type/subtype 2/4, stored in "ReclassificationPrefs". It is the only count task
     * that moves on to the dashboard.
     */
    public class JsonAsyncGetReclassificationProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            int MsgTypId=2;
            int MsgSubTyp=4;
            String URL;
            URL = AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);


        }

        /**
         * Unlike the other count callbacks, its catch neither clears "ReclassificationPrefs" nor
         * navigates, so on failure the user stays on the login screen.
         */
        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);

                ReclassificationApprovedval = c.getInt("Approved");
                ReclassificationInProcessval = c.getInt("InProcess");

                Reclassificationtotal = ReclassificationApprovedval + ReclassificationInProcessval;


                // Example: 6 approved and 3 in process give total 9, so 120 and 60.
                if (ReclassificationApprovedval == 0) {
                    ReclassificationApprovedval1 = 0;
                } else {
                    // calculating approve Degree
                    ReclassificationApprovedval1 = (ReclassificationApprovedval * 180 / Reclassificationtotal);
                }


                if (ReclassificationInProcessval == 0) {
                    ReclassificationInProcessval1 = 0;
                } else {
                    // calculating inprogress degree
                    ReclassificationInProcessval1 = (ReclassificationInProcessval * 180) / Reclassificationtotal;

                }


                ReclassificationPrefsEditor.putInt("Approved",ReclassificationApprovedval);
                ReclassificationPrefsEditor.putInt("ApprovedDeg",ReclassificationApprovedval1);

                ReclassificationPrefsEditor.putInt("InProcessPlan",ReclassificationInProcessval);
                ReclassificationPrefsEditor.putInt("InProcessPlanDeg",ReclassificationInProcessval1);

                ReclassificationPrefsEditor.putInt("TotalPlan",Reclassificationtotal);
                ReclassificationPrefsEditor.commit();


                // Reached only after this task's counts are committed. Under the serial order
                // described above, the other eight callbacks have already run by then.
                Intent i = new Intent(getApplicationContext(),GridDashBoard.class);
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server whether VersionName is current. A mismatch opens the update dialog; a match
     * only warns if the network is gone.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The version is the last path segment. For example, with "1.0.0" the path ends in
            // "/CheckVersion/1.0.0".
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" +VersionName;
            System.out.println("URL===>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Stored even when null; a null response skips every check below.
            versionCheckval =responseEnquiry;
            if(responseEnquiry!=null)
            {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The flag is read as a string and compared case-insensitively, so "True" and
                    // "TRUE" count as a match. Any other text, such as "false" or "", shows the
                    // update dialog.
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");

                    // Read before the branch. If "LatestAPPUrl" is absent, getString throws and
                    // the empty catch skips the dialog even when the versions differ.
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    if(IsVersionMatch.equalsIgnoreCase("true"))
                    {
                        // Internet Connection Availibility method
                        if (!Utils.checkNetwork(getApplicationContext())) {
                            Toast toast = Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    else
                    {
                        showUpdateDialog();
                    }

                } catch (Exception e) {
                }            }

        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so back presses and outside taps do not close it;
     * only its two buttons do.
     */
    private void showUpdateDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: URI asks the system to open the store's details page for the fixed
                // package id.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+"com.softtechengr.autodcrofficial_jharkhand")));
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel finishes this activity and then brings up the home screen.
                dialog.cancel();
                finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });
        builder.setCancelable(false);
        // show() returns the created dialog, which is kept in the activity's dialog field.
        dialog = builder.show();
    }

    /**
     * Offers a direct download instead of the store. Update starts InstallTask; OK finishes this
     * activity and goes to the home screen.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);

        alertDialog.setMessage("Please update your mobile App version.");

        // On pressing Update button
        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

                // Deletes any earlier copy first; delete simply returns false when no file exists.
                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard,"APDPMS.apk");
                file.delete();


                // The task downloads from this fixed address into the same "APDPMS.apk" name
                // deleted above.
                InstallTask jd = new InstallTask("http://203.0.113.10:7073/UploadedFiles/MobileApp/APDPMS-1.0.0.apk");
                jd.execute();

            }
        });

        alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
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
     * 1,048,576 bytes, used as the read buffer size for the download.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Downloads a package to external storage on a background thread and, on success, hands it to
     * the system installer.
     */
    class InstallTask extends AsyncTask<Void, Void, String> {
        ProgressDialog mProgressDialog ;
        String url;
        public InstallTask(String url){
            this.url=url;
        }
        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the download. onPostExecute dismisses it when the
            // result is "done".
            mProgressDialog = ProgressDialog.show(LoginActivity.this, "Download", " Downloading in progress..");

        }

        /**
         * Returns "done" only when connecting, opening the file, the copy loop and the close all
         * complete. A MalformedURLException or IOException leaves the result "".
         */
        private String downloadapk() {

            String result = "";

            try {
                URL url = new URL(this.url);

                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.connect();

                File sdcard = Environment.getExternalStorageDirectory();

                File file = new File(sdcard,"APDPMS.apk");
                // FileOutputStream creates the file or truncates an existing one.
                FileOutputStream fileOutput = new FileOutputStream(file);

                InputStream inputStream = urlConnection.getInputStream();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at end of stream, so the loop stops on any value of 0 or less.
                // Each pass writes only the bytes read: a final read of 300 bytes writes 300, not
                // the full buffer.
                while ((bufferLength = inputStream.read(buffer)) > 0) {

                    fileOutput.write(buffer, 0, bufferLength);

                }
                fileOutput.close();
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
            return downloadapk();
        }
        @Override
        protected void onPostExecute(String result) {
            // Any result other than "done" shows a toast and does not call installApk.
            if (result.equals("done")) {
                mProgressDialog.dismiss();
                installApk();
            } else{
                Toast.makeText(LoginActivity.this, "Error while downloading",
                        Toast.LENGTH_LONG).show();
            }

        }
        /**
         * Opens the downloaded file with the package-archive MIME type, so the system routes it to
         * the package installer.
         */
        private void installApk() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This fixed path has to name the same file that downloadapk wrote under
            // getExternalStorageDirectory(), or the installer will not find it.
            Uri uri = Uri.fromFile(new File("/sdcard/APDPMS.apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
