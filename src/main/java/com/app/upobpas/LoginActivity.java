/*
 * Runs the sign-in screen. On start it shows saved settings, restores remembered credentials and,
 * when online, asks the server whether the app version is current. An out-of-date version gets a
 * blocking update dialog. On login the password is MD5-hashed, salted with a random number, hashed
 * again and posted with that number to the authentication endpoint. A positive person id is stored
 * in "targetPrefs" and kept in the personid field, which the two count tasks then put into their
 * request URLs. Each count task writes approved and in-process totals and half-circle degrees to
 * its own preference file, and the occupancy task then opens DashBoard.
 */
package com.app.upobpas;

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
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested AsyncTask classes are inner classes so they can read and write this activity's
 * fields, chiefly personid, VersionName and the preference editors, from their onPostExecute
 * callbacks on the main thread.
 */
public class LoginActivity extends AppCompatActivity {

    Button BtnLogin, BtnSetting, BtnRegister;
    EditText username, password;
    CheckBox reminder;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Read once in onCreate; true only if the remember-me box was ticked at the last login
     * attempt.
     */
    private Boolean saveLogin;
    /**
     * Zero until JsonAsyncAuthenticate gets a positive PersonId; both count tasks embed this value
     * in their URLs, so it must be set before they are executed.
     */
    int personid;
    String responseValue, versionCheckval;
    ProgressDialog mProgressDialog;
    String AUTHENTICATION_KEY = "YOUR_AUTHENTICATION_KEY";
    /**
     * Holds the name of the last device account that matches an email pattern, or stays null when
     * none matches.
     */
    String emailID = null;
    String regId = "";
    /**
     * Backed by the "targetPrefs" file, which receives PersonID and Person_name_desig after a
     * successful login.
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    /**
     * Opens the same "targetPrefs" file as TragetPreferences, so writes through either editor land
     * in one file.
     */
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

    private SharedPreferences CCCountPreferences, PushNotificationCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor, PushNotificationCountPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    /**
     * Raw counts and their degree shares of a 180-degree half circle for plan approvals; the
     * fields ending in 1 hold degrees.
     */
    int ApprovedvalPlan, InProcessvalPlan;
    int ApprovedvalPlan1, InProcessvalPlan1;
    int totalPlan, PlanApprovedvalPlan1;
    /**
     * Occupancy counterparts of the plan fields. Only the OC total, approved and in-process fields
     * and their degree values are assigned in this class.
     */
    int Plinthtotal, OCtotal;
    int PlinthApprovedval, OCApprovedval;
    int PlinthInProcessval, OCInProcessval;
    int PlinthRejectedval, OCRejectedval;
    int PlinthApprovedval1, OCApprovedval1;
    int PlinthInProcessval1, OCInProcessval1;
    int PlinthRejectedval1, OCRejectedval1;
    int RejectedvalPlan1;

    Dialog dialog;
    GoogleCloudMessaging gcmObj;
    String corporation;
    TextView txtversion, txtCorp, changeULB, AppLink_txt;
    String[] Text;
    String[] Value;
    String[] Name;
    String[] Port;
    String[] ULBCode;
    String VersionName;
    String DistrictValue;
    String port;
    String responseEnquiry;
    String LatestAPPUrl;
    private static final int MEGABYTE = 1024 * 1024;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context applicationContext;
    AsyncTask<Void, Void, String> createRegIdTask;
    ZoomControls zoom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_login);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + "<font color='#ffffff'>" + "  " + "UPOBPAS" + "</font>" + "</b>"));

        BtnLogin = (Button) findViewById(R.id.button8);

        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        AppLink_txt = (TextView) findViewById(R.id.editText6);

        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        txtversion.setText("Version: " + VersionName);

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
        // Mode 0 is the same as MODE_PRIVATE. An empty corporation name is shown when nothing was
        // saved.
        SharedPreferences CorpoPref = getSharedPreferences("corporationPref", 0); // 0 - for private mode
        corporation = CorpoPref.getString("Corporation", "");
        txtCorp.setText(corporation);

        // The link text view is hidden when the configured link is empty and shown with the link
        // otherwise.
        if (AppConstant.AppLink.equalsIgnoreCase(""))
        {
            AppLink_txt.setVisibility(View.GONE);
        }
        else
        {
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        // VersionName is the value JsonAsyncCheckVersion appends to its URL, so it has to be set
        // before the task is executed below.
        VersionName = "1.0.0";

        // The version check runs only when an active network is connected or connecting; otherwise
        // only a toast appears and no update dialog can be shown.
        ConnectivityManager cm = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {

            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {

            Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }

        loginPreferences = getSharedPreferences("loginPrefs",
                MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", 0);
        TragetPrefsEditor = TragetPreferences.edit();

        RegPreferences = getSharedPreferences("targetPrefs", 0);
        RegPrefsEditor = RegPreferences.edit();

        // The push notification counter is reset to 0 every time this activity is created.
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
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

        // Credentials were written in plain form by the login handler when remember-me was ticked;
        // they are copied back into the fields here.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }


        // Proposal type is reset to "CC" on every creation of this screen.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();


        // Every account is checked and later matches overwrite earlier ones, so the last matching
        // account name wins.
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }


        // The remember-me choice is saved before the network check, so it is stored even when the
        // device is offline or the fields are empty.
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user = username.getText().toString();
                String pwd = password.getText().toString();

                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();

                } else {
                    // clear() removes every key in loginPrefs, including saveLogin, so the next
                    // start shows empty fields and an unticked box.
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

                ConnectivityManager cm = (ConnectivityManager) getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting();

                System.out.println("isConnected===>==" + isConnected);

                if (isConnected) {
                    // equalsIgnoreCase("") is true only for the empty string, so both fields must
                    // hold at least one character.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {

                        String md5password = md5(pwd);
                        System.out.println("username===>==" + user);

                        // The MD5 hash is salted with a random number and hashed again
                        int rdn = (int) Math.ceil((Math.random() * 100.0));
                        // Example: if Math.random() returns 0.4213, rdn is ceil(42.13) = 43, and
                        // the string hashed again is "43" followed by the 32 hex digits of the
                        // first hash. rdn falls in 1..100 unless Math.random() returns exactly 0.
                        String newStr = (rdn + md5password);
                        String Remd5password = md5(newStr);

                        // The plain rdn travels with the double hash as randomNo, and the
                        // remembered password is never sent itself.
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

        // After the default back handling, the home screen is launched and this activity is
        // finished, so back leaves the app rather than showing earlier screens.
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
        // finishAffinity() also finishes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the digest as lowercase hex, 32 characters for MD5's 16 bytes, or "" when MD5 is
     * unavailable. The bytes come from the platform default charset.
     */
    private static final String md5(final String password) {
        try {

            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff" instead of
                // "ffffffff". A byte such as 0x0A gives "a", which the loop pads to "0a" so every
                // byte uses two digits.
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
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose Update,
     * which opens the store page, or Cancel, which finishes this screen and goes home.
     */
    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.autodcrofficial_upobpas")));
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
        // builder.show() both creates and displays the dialog; the returned Dialog is kept in the
        // activity's dialog field.
        dialog = builder.show();
    }

    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The version is a path segment, e.g. ".../CheckVersion/1.0.0".
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;

            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // Runs on the main thread; a null response, meaning no body, leaves the screen
            // unchanged.
            versionCheckval = responseEnquiry;

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);


                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    // Both IsVersionMatch and LatestAPPUrl must be present: getString throws on a
                    // missing key, and the exception skips the update dialog.
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);
                    // Only the text "true", in any case, counts as a match; any other value, such
                    // as "false", brings up the update dialog.
                    if (IsVersionMatch.equalsIgnoreCase("true")) {

                        // When the version matches, the only action is a toast if the network has
                        // dropped since the request.
                        if (Utils.checkNetwork(getApplicationContext())) {


                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        showUpdateDialog();

                    }

                } catch (final Exception e) {

                }
            }
        }
    }

    /**
     * Posts the salted double hash and receives the person record; a positive id continues into
     * the count requests.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username, Password;
        int RDN;

        /**
         * Password here is already the double hash, and RDN is the salt used to build it.
         */
        public JsonAsyncAuthenticate(final String Username, final String Password, final int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before the request and closed first
            // thing in onPostExecute.
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Reassigning VersionName here has no effect on this request, whose body does not
            // include it.
            VersionName = "1.0.0";
            System.out.println("VersionName=>" + VersionName);

            String URL = AppConstant.URLlink + "/PostAuthenticate";

            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;


            try {
                json = new JSONObject();
                json.put("UserName", Username);
                json.put("Password", Password);
                json.put("randomNo", RDN);
                json.put("ULBCode", AppConstant.ULBCode);
                json.put("EncFormat", AppConstant.EncFormat);

                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // PostAPI gets the body as a JSON string with keys UserName, Password, randomNo,
            // ULBCode and EncFormat.
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(final String responseValue) {
            // Dismissing before the null check closes the progress dialog on every outcome,
            // including a null response.
            dialog.dismiss();
            if (responseValue != null) {
                try {


                    JSONObject c = new JSONObject(responseValue);

                    // PersonId, Status, MSG and PersonName are all required; a missing one makes
                    // getInt or getString throw, and the user sees the "Login failed" toast.
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;

                    c.getString("Status");
                    String msg = c.getString("MSG");

                    String PersonNameval = c.getString("PersonName");
                    String Name_Desig;

                    // isNull is true for a missing key or a JSON null. Example: PersonName "A"
                    // with DesignationName "Officer" gives "A\n(Officer )".
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        final String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n" + "(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }

                    // The id picks the outcome: 0 shows the server's MSG, a positive id logs in,
                    // and a negative id shows a connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                    } else if (PersonId > 0) {

                        // commit() writes synchronously, so PersonID is stored before the count
                        // tasks start.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();
                        TragetPreferences.getInt("PersonID", 0);

                        if (Utils.checkNetwork(getApplicationContext())) {
                            // Both tasks are created only after personid is assigned above,
                            // because they read it when they build their URLs.
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
                            jaGetOccupancyProposalCounts.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }

                } catch (final Exception e) {
                    Toast.makeText(getApplicationContext(), "Login failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * The message type and subtype are the last two path segments; the occupancy task sends 3
         * and 2 instead.
         */
        int MsgTypId = 2, MsgSubTyp = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Example path: /GetPlanApprovalCounts/{personid}/{ULBCode}/{EncFormat}/2/3.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL =>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(final String responseValue) {

            try {

                JSONObject c = new JSONObject(responseValue);

                String appr = c.getString("Approved");
                System.out.println("appr=>" + appr);
                // The counts arrive as strings; an empty string counts as 0, and any other text is
                // parsed as an int.
                if (appr.equalsIgnoreCase("")) {
                    ApprovedvalPlan = 0;
                } else {
                    ApprovedvalPlan = Integer.parseInt(appr);
                }

                String Inpr = c.getString("InProcess");
                System.out.println("Inpr=>" + Inpr);
                if (Inpr.equalsIgnoreCase("")) {
                    InProcessvalPlan = 0;
                } else {
                    InProcessvalPlan = Integer.parseInt(Inpr);
                }

                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Share of the total as degrees of a half circle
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

                // The key names match those the occupancy task writes to OCPrefs, so the two files
                // share one layout.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();

            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());
                // Any failure, including a response that fails to parse or a non-numeric count,
                // empties CCPrefs instead of leaving old counts.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
            }

        }
    }

    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Same endpoint as the plan counts, with type 3 and subtype 2, so the server sends
            // occupancy figures.
            int MsgTypId = 3, MsgSubTyp = 2;

            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseValue) {


            try {
                JSONObject c = new JSONObject(responseValue);

                // getInt needs values that convert to numbers; an empty string makes it throw, and
                // the failure toast is shown.
                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");

                OCtotal = OCApprovedval + OCInProcessval;

                if (OCApprovedval == 0) {
                    OCApprovedval1 = 0;
                } else {
                    // The degree shares use the same rule as the plan counts: 180 times the count,
                    // divided by the total, truncated, and 0 for a zero count.
                    OCApprovedval1 = (OCApprovedval * 180) / OCtotal;
                }

                if (OCInProcessval == 0) {
                    OCInProcessval1 = 0;
                } else {
                    OCInProcessval1 = (OCInProcessval * 180) / OCtotal;
                }


                System.out.println("=====OCApprovedval==" + OCApprovedval);
                System.out.println("=====OCApprovedvalDeg==" + OCApprovedval1);
                System.out.println("=====OCInProcessval==" + OCInProcessval);
                System.out.println("=====OCInProcessvalDeg==" + OCInProcessval1);
                System.out.println("=====OCTotal==" + OCtotal);

                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();

                // The dashboard is started only from here, after OCPrefs is committed; on any
                // failure the user stays on this screen and OCPrefs keeps its previous values.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);
            } catch (final Exception e) {
                Toast.makeText(getApplicationContext(), "Unable to load details. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
