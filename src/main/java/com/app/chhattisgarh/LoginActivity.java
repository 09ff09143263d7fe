/*
 * Login screen that checks the app version with the server, restores saved credentials and signs
 * the user in. The typed password is hashed with MD5, then hashed again with a random number
 * prepended, and posted to the authenticate endpoint along with that number. On success the
 * returned person id is stored in the personid field and in "targetPrefs", and four count requests
 * are started. Each request reads personid, turns the approved and in-process counts into shares
 * of 180, and writes them to its own SharedPreferences file. The occupancy request then opens
 * DashBoard.
 */
package com.app.chhattisgarh;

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
 * Each request below is an inner AsyncTask, so its onPostExecute runs on the UI thread and writes
 * this activity's fields and preference editors directly.
 */
public class LoginActivity extends AppCompatActivity {
    EditText username, password;
    Button BtnLogin, BtnRegister, BtnSetting;
    TextView txtversion, changeULB, AppLink_txt,txtCorp;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private SharedPreferences loginPreferences,CCCountPreferences;
    private SharedPreferences.Editor loginPrefsEditor,CCPrefsEditor;
    /**
     * Holds the signed-in person's id and display name for later screens, under the keys PersonID
     * and Person_name_desig.
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;

    /**
     * Each file stores the same five keys (Approved, ApprovedDeg, InProcessPlan, InProcessPlanDeg,
     * TotalPlan) for one proposal kind, so readers can use one key set for all four.
     */
    private SharedPreferences PlinthCountPreferences,OCCountPreferences,LayoutCountPreferences,ProposalTypePreferences;
    private SharedPreferences.Editor PlinthPrefsEditor,OCPrefsEditor,LayoutPrefsEditor, ProposalTypePrefsEditor;
    /**
     * Mirrors the saveLogin flag read in onCreate.
     */
    private Boolean saveLogin;
    CheckBox reminder;

    ZoomControls zoom;

    Dialog dialog;

    AsyncTask<Void, Void, String> createRegIdTask;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

    /**
     * Names ending in 1 hold the 180-scaled share of the matching raw count, while the total
     * fields hold approved plus in-process.
     */
    int ApprovedvalPlan,InProcessvalPlan,totalPlan,ApprovedvalPlan1,InProcessvalPlan1,PlanApprovedvalPlan1,RejectedvalPlan1;
    int PlinthApprovedval,PlinthRejectedval,PlinthInProcessval,PlinthApprovedval1,PlinthRejectedval1,PlinthInProcessval1,Plinthtotal;
    int OCApprovedval,OCRejectedval,OCInProcessval,OCApprovedval1,OCRejectedval1,OCInProcessval1,OCtotal;
    int LayoutApprovedval,LayoutInProcessval,Layouttotal,LayoutApprovedval1,LayoutInProcessval1;

    String VersionName,LatestAPPUrl;


    GoogleCloudMessaging gcmObj;
    /**
     * emailID stays null unless an account name on the device matches the email pattern in
     * onCreate.
     */
    String regId = "", responseValue,versionCheckval, emailID = null, responseEnquiry,DistrictValue;


    String[] Name;
    String[] ULBCode;
    String[] Value;
    String[] Text;
    String[] Port;
    int[] ID;

    String corporation;
    String AUTHENTICATION_KEY = "YOUR_AUTHENTICATION_KEY";

    Context applicationContext;

    private static final int MEGABYTE = 1048576;

    String port;
    /**
     * Stays 0 until an authenticate response with a positive PersonId sets it, and every count URL
     * embeds it, so count tasks must start after that point.
     */
    int personid;

    ProgressDialog  mProgressDialog;

    /**
     * Sets up the views, starts the version check when online, prepares the preference editors,
     * restores saved credentials and wires the login button. The network work happens later in the
     * AsyncTasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chhattisgarh_activity_login);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));

        BtnLogin = findViewById(R.id.button8);
        reminder = findViewById(R.id.checkBox);
        username = findViewById(R.id.editText);
        password = findViewById(R.id.editText3);
        txtversion = findViewById(R.id.txtVersion);
        AppLink_txt = findViewById(R.id.editText6);

        // VersionName is a fixed string. JsonAsyncCheckVersion puts it in its URL, so the server's
        // match result depends only on this literal.
        VersionName= "1.0.0";

        System.out.println("VersionName chhattisgarh=>"+VersionName);

        txtversion.setText("Version: " + VersionName);

        txtCorp = (TextView) findViewById(R.id.textView47);

        changeULB = (TextView) findViewById(R.id.changeULB);
        changeULB.setPaintFlags(changeULB.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeULB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newintent = new Intent(LoginActivity.this, NewLoginActivity.class);
                startActivity(newintent);
            }
        });

        // Shows the corporation name saved under "corporationPref". It is blank if nothing has
        // been stored there yet.
        SharedPreferences Corppreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
        corporation = (Corppreferences.getString("Corporation", ""));
        txtCorp.setText(corporation);

        // The link text is hidden when AppConstant.AppLink is empty and shown with that text
        // otherwise.
        if (AppConstant.AppLink.equalsIgnoreCase("")){
            AppLink_txt.setVisibility(View.GONE);
        }else {
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        VersionName= "1.0.0";
        // Offline, only a toast is shown and the version check is skipped, so no update dialog can
        // appear until the screen is created again while connected.
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.",
                    Toast.LENGTH_LONG).show();
        }

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        // Opens the same "targetPrefs" file as TragetPreferences, so both editors write one store.
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();


        // The Count key in "CountPrefs" is reset to 0 each time this screen is created.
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

        LayoutCountPreferences = getSharedPreferences("LayoutPrefs", MODE_PRIVATE);
        LayoutPrefsEditor = LayoutCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // Fills in the stored username and password, and ticks the box, only when the last login
        // saved them.
        if (true == (saveLogin = loginPreferences.getBoolean("saveLogin", false))) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // ProposalType is set to "CC" on every creation, whatever was stored before.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        // Scans every device account. When several names match the email pattern, the last one
        // scanned wins.
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(LoginActivity.this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }


        // Validates the input, records the remember-me choice, and starts authentication only when
        // online and both fields are non-empty.
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // The remember-me choice is written before any check. Clearing the box wipes the
                // whole "loginPrefs" file, including saveLogin.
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
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                System.out.println("isConnected===>==" + isConnected);

                if (isConnected) {
                    // Empty username or password shows a toast and sends nothing.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        String md5password = md5(pwd);
                        System.out.println("username===>==" + user);

                        // Hash again with a random number, which is sent along so the server can verify it
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        // Math.ceil(Math.random() * 100) gives 1 to 100, or 0 only if Math.random
                        // returns exactly 0. For example, rdn 42 gives newStr "42" followed by the
                        // 32 hex characters of the first hash, and that 34-character string is
                        // hashed again.
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        // The task gets the second hash, not the plain password, plus rdn so the
                        // server can repeat the same steps.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Your device is currently not connected to the internet.Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * After the default back handling this launches the home screen as a new task, then finishes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so the result is always 32
     * characters. The input bytes come from the platform default charset. It returns "" when MD5
     * is unavailable.
     */
    private static final String md5(final String password) {
        try {

            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff", and the loop pads
                // single digits, so 0x0A gives "0a".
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
     * Fetches plan-approval counts with message type 2 and subtype 3, and stores them in
     * "CCPrefs".
     */
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        int MsgTypId = 2;

        int MsgSubTyp = 3;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The path segments are personid, then ULB code, then encoding format, then type, then
            // subtype. The other three count tasks use the same endpoint with different type and
            // subtype.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL =>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try{
                // An empty Approved or InProcess string counts as 0. A non-numeric string makes
                // parseInt throw, which lands in the catch below.
                JSONObject c = new JSONObject(responseValue);
                String appr = c.getString("Approved");
                System.out.println("appr=>"+appr);
                if(appr.equalsIgnoreCase("")){
                    ApprovedvalPlan = 0;
                }else {
                    ApprovedvalPlan = Integer.parseInt(appr);
                }

                String Inpr = c.getString("InProcess");
                System.out.println("Inpr=>"+Inpr);
                if(Inpr.equalsIgnoreCase("")){
                    InProcessvalPlan =0;
                }else {
                    InProcessvalPlan = Integer.parseInt(Inpr);
                }
                // Total is the sum, and each share is count * 180 / total with integer division.
                // For example, 3 approved and 1 in process gives 135 and 45, while 2 and 5 give 51
                // and 128, so truncation can leave the sum below 180.
                totalPlan = ApprovedvalPlan+InProcessvalPlan;


                // A zero count skips the division. When both counts are zero, total is 0 and
                // neither division runs.
                if (ApprovedvalPlan == 0){
                    ApprovedvalPlan1 = 0;
                }else {
                    ApprovedvalPlan1 = (ApprovedvalPlan*180)/totalPlan;
                }
                if (InProcessvalPlan == 0){
                    InProcessvalPlan1 = 0;
                }else {
                    InProcessvalPlan1 = (InProcessvalPlan*180)/totalPlan;
                }

                CCPrefsEditor.putInt("Approved",ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg",ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan",InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg",InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan",totalPlan);
                CCPrefsEditor.commit();

            }
            catch (Exception e){
                System.out.println("Exception=>"+e.toString());
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
            }
        }
    }



    /**
     * Fetches plinth counts with type 2 and subtype 6, and stores them in "PlinthPrefs" with the
     * same scaling.
     */
    public class JsonAsyncGetPlinthProposalCounts extends AsyncTask<String, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId = 2;

            int MsgSubTyp = 6;

            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try {
                JSONObject c = new JSONObject(responseValue);
                // getInt accepts a JSON number or a numeric string. A missing or non-numeric value
                // throws and the file is cleared below.
                PlinthApprovedval =c.getInt("Approved");
                PlinthInProcessval = c.getInt("InProcess");

                Plinthtotal = PlinthApprovedval+PlinthInProcessval;

                if (PlinthApprovedval == 0){
                    PlinthApprovedval1 = 0;
                }else {
                    PlinthApprovedval1 = (PlinthApprovedval*180)/Plinthtotal;
                }
                if (PlinthInProcessval == 0){
                    PlinthInProcessval1 = 0;
                }else {
                    PlinthInProcessval1 = (PlinthInProcessval*180)/Plinthtotal;
                }

                PlinthPrefsEditor.putInt("Approved",PlinthApprovedval);
                PlinthPrefsEditor.putInt("ApprovedDeg",PlinthApprovedval1);
                PlinthPrefsEditor.putInt("InProcessPlan",PlinthInProcessval);
                PlinthPrefsEditor.putInt("InProcessPlanDeg",PlinthInProcessval1);
                PlinthPrefsEditor.putInt("TotalPlan",Plinthtotal);
                PlinthPrefsEditor.commit();

            } catch (Exception e) {
                PlinthPrefsEditor.clear();
                PlinthPrefsEditor.commit();
            }
        }
    }




    /**
     * Fetches occupancy counts with type 3 and subtype 2. It is the last of the four tasks
     * started, and it is the one that opens the dashboard.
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

            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            try {
                JSONObject c = new JSONObject(responseValue);
                OCApprovedval =c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                // Uses the same 180 scaling as the plan counts: for example 1 approved and 2 in
                // process give 60 and 120.
                OCtotal = OCApprovedval+OCInProcessval;
                if (OCApprovedval == 0){
                    OCApprovedval1 = 0;
                }else {
                    OCApprovedval1 = (OCApprovedval*180)/OCtotal;
                }
                if (OCInProcessval == 0){
                    OCInProcessval1 = 0;
                }else {
                    OCInProcessval1 = (OCInProcessval*180)/OCtotal;
                }

                System.out.println("=====OCApprovedval=="+OCApprovedval);
                System.out.println("=====OCApprovedvalDeg=="+OCApprovedval1);
                System.out.println("=====OCInProcessval=="+OCInProcessval);
                System.out.println("=====OCInProcessvalDeg=="+OCInProcessval1);
                System.out.println("=====OCTotal=="+OCtotal);

                OCPrefsEditor.putInt("Approved",OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg",OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan",OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg",OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan",OCtotal);
                OCPrefsEditor.commit();

                // DashBoard starts only after these counts are committed. With AsyncTask's default
                // serial executor, the tasks started earlier have already delivered their results
                // by then.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);

            } catch (Exception e) {
                // On failure the toast is shown and the dashboard does not open. Unlike the other
                // count tasks, "OCPrefs" is left as it was.
                Toast.makeText(getApplicationContext(), "Unable to load details. Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Fetches layout counts with type 1 and subtype 2, and stores them in "LayoutPrefs" with the
     * same scaling.
     */
    public class JsonAsyncGetLayoutProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            int MsgTypId = 1;

            int MsgSubTyp = 2;

            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);
                LayoutApprovedval = c.getInt("Approved");

                LayoutInProcessval = c.getInt("InProcess");


                Layouttotal = LayoutApprovedval+LayoutInProcessval;


                if (LayoutApprovedval == 0){
                    LayoutApprovedval1 = 0;
                }else {
                    LayoutApprovedval1 = (LayoutApprovedval*180)/Layouttotal;
                }
                if (LayoutInProcessval == 0){
                    LayoutInProcessval1 = 0;
                }else {
                    LayoutInProcessval1 = (LayoutInProcessval*180)/Layouttotal;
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
            }
        }
    }


    /**
     * Posts the hashed credentials and, on a positive person id, stores the user and starts the
     * four count requests.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        String Username,Password;
        int RDN;

        public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is dismissed at the start of onPostExecute, before any check, so
            // it closes on every outcome, including a null response.
            dialog = ProgressDialog.show(
                    LoginActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(
                    LoginActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            VersionName = "1.0.0";

            System.out.println("VersionName=>" + VersionName);

            String URL = AppConstant.URLlink + "/PostAuthenticate";

            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;

            try {
                // The body carries the second-stage hash as Password and the random number as
                // randomNo. The ULB code and encoding format come from AppConstant.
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
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue1) {
            System.out.println("responseValue=>" + responseValue1);
            dialog.dismiss();
            // A null response is dropped without any message to the user.
            if (responseValue1 != null) {
                try {
                    JSONObject c = new JSONObject(responseValue1);
                    // personid is set before PersonId is checked, so a 0 or negative id also
                    // overwrites it. A missing key throws and shows "Login failed".
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;

                    c.getString("Status");
                    String msg = c.getString("MSG");
                    String PersonNameval = c.getString("PersonName");

                    String Name_Desig;

                    // A present, non-null DesignationName is added on a second line in
                    // parentheses. Otherwise only the person name is used.
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }

                    // PersonId 0 shows the server's MSG text, a positive id proceeds, and a
                    // negative id shows a generic connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {
                        // Written before the count tasks start, so screens opened from the
                        // dashboard can read the id and display name.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();
                        TragetPreferences.getInt("PersonID", 0);

                        // The four tasks are started in this order, and the occupancy one opens
                        // DashBoard, so it is kept last.
                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetPlinthProposalCounts jaJsonAsyncGetPlinthProposalCounts = new JsonAsyncGetPlinthProposalCounts();
                            jaJsonAsyncGetPlinthProposalCounts.execute();

                            JsonAsyncGetLayoutProposalCounts jaJsonAsyncGetLayoutProposalCounts = new JsonAsyncGetLayoutProposalCounts();
                            jaJsonAsyncGetLayoutProposalCounts.execute();

                            JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
                            jaGetOccupancyProposalCounts.execute();

                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Login failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Asks the version service whether VersionName is current and offers an update when it is not.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The raw response is kept in versionCheckval even when it is null or cannot be
            // parsed.
            versionCheckval = responseEnquiry;

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");

                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    // Only the string "true", in any case, counts as a match. Any other value
                    // opens the update dialog.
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

    /**
     * Shows a dialog that cannot be dismissed with back or an outside tap, so the user must choose
     * Update or Cancel.
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Update opens a store listing through a market: URI with ACTION_VIEW, then
                // dismisses the dialog while this screen stays open.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.planapproval")));

                dialog.dismiss();


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes the dialog, finishes this activity and sends the user to the home
                // screen.
                dialog.cancel();
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setCancelable(false);
       // The shown dialog is kept in the activity's dialog field.
       dialog = builder.show();
    }

}
