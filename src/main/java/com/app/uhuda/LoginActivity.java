/*
 * Runs the login screen and the two network calls that follow a login. On create it wires the
 * views, opens the preference files and, if "saveLogin" is set, refills the saved username and
 * password. A login tap checks connectivity and hashes the password twice, the second time with a
 * random number. It then runs JsonAsyncAuthenticate. A positive PersonId from the server is stored
 * and copied into the personid field, and only then is JsonAsyncGetPlanApprovalCounts started; it
 * reads that field, stores the counts in "CCPrefs" and opens DashBoard.
 */
package com.app.uhuda;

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
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";


    Button BtnLogin;
    EditText username, password;
    /**
     * Written from the authentication response and read by the count task when it builds its URL,
     * so it must be set before that task starts.
     */
    int personid;
    private Boolean saveLogin;
    TextView txtversion;
    String VersionName;

    /**
     * Raw counts from the server, their 180 degree shares (the fields ending in 1) and their sum,
     * all filled in by the count task.
     */
    int ApprovedvalPlan;
    int InProcessvalPlan;

    int ApprovedvalPlan1;
    int InProcessvalPlan1;
    int totalPlan;

    /**
     * Each preference file and editor is opened once in onCreate and reused by the click handler
     * and both tasks.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;

    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;

    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;

    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;

    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;

    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    CheckBox reminder;
    String emailID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uhuda_new_activity_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);

        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);

        txtversion.setText("Version: " + VersionName);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        // Opens the same "targetPrefs" file as the target preferences above, so both handles see
        // the same keys.
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The push notification count is reset to zero each time this screen is created.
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

        // Only when the user last logged in with the checkbox ticked are the stored fields copied
        // back into the form.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // The proposal type is reset to "CC" on every creation of this screen.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // When several accounts have names that look like email addresses, the last one in the
        // list wins.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                emailID = account.name;
            }
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // Ticked stores the current entries for next time; unticked clears every key in
                // "loginPrefs", including "saveLogin".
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
                // Without an active network, or when it is neither connected nor connecting, only
                // a toast is shown and no request is made.
                boolean isConnected = activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {
                    // This is an emptiness check, so input made only of spaces still goes on to
                    // the request.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        String md5password = md5(pwd);

                        System.out.println("username===>==" + user);

                        // The hash is salted with a random number that is also sent to the server
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        // Math.random() times 100, rounded up, gives at most 100. For example,
                        // 0.423 gives 42.3, then 43. The second hash is taken over "43" followed
                        // by the 32 hex digits of the first hash.
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);
                        // The task receives the double hash, not the typed password, and sends the
                        // random number alongside it.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
                        jaMiscAuthenticate.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        this.finishAffinity();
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
     * Sends the credentials off the main thread and, on the main thread, routes the result to a
     * message, to storage and the count request, or to an error.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String Username;
        String Password;
        int RDN;

        public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is shown before the request and dismissed first thing in
            // onPostExecute, whatever the outcome.
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String Response = null;
            TelephonyManager m_telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Only the username is URL-encoded; the password part is hex digits and the random
            // number is decimal.
            String URL = AppConstant.URLlink + "/Authenticate/"+Uri.encode(Username)+"/"+Password+"/"+RDN+"/"+ AppConstant.ULBCode+"/"+AppConstant.EncFormat;
            System.out.println("URL=>" + URL);

            // A null result here means no response and leads to the error dialog in onPostExecute.
            Response = ServiceConnection.GetAPI(URL);

            return Response;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {

                try {
                    // A body that is not JSON, or that lacks PersonId, MSG or PersonName, throws
                    // and ends in Utils.showPopUp.
                    JSONObject c = new JSONObject(responseValue);


                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;

                    String msg = c.getString("MSG");
                    String PersonNameval = c.getString("PersonName");
                    String Name_Desig;
                    // isNull is true for a missing key as well as a JSON null. For example, "A"
                    // with designation "B" becomes "A\n(B )", while "A" with no designation stays
                    // "A".
                    if (!c.isNull("DesignationName")) {
                        System.out.println("Designation available=>");
                        String DesignationNameval = c.getString("DesignationName");
                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    } else {
                        System.out.println("Designation not available=>");
                        Name_Desig = PersonNameval;
                    }

                    // PersonId 0 shows the server's own MSG; a positive id proceeds; a negative id
                    // shows a generic connection error.
                    if (PersonId == 0) {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();

                        // Reads the committed value back into a local only for logging; the field
                        // set earlier is what the count task uses.
                        int personid = TragetPreferences.getInt("PersonID", 0);
                        System.out.println("personid=>" + personid);

                        // Started only after the id has been stored, so the count request is built
                        // with the logged-in person.
                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                        jaMiscgetprposalcount.execute();

                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Utils.showPopUp(LoginActivity.this);
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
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
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if MD5 is unavailable.
     */
    private static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1
                // becomes "ff", and byte 10 gives "a", which is padded to "0a".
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
     * Fetches approved and in-process counts for the logged-in person, stores them with their
     * degree shares, and moves on to the dashboard.
     */
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String Response = null;


            // Uses the personid field rather than reading preferences, so it depends on the
            // authentication task having set it.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"+personid+"/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
            System.out.println("URL=>" + URL);
            Response = ServiceConnection.GetAPI(URL);

            return Response;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                // A null or malformed response, or missing "Approved" or "InProcess" keys, lands
                // in the catch block, and the dashboard is not opened.
                JSONObject c = new JSONObject(responseValue);

                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");

                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Each share is scaled to a 180 degree range
                if (ApprovedvalPlan == 0) {
                    ApprovedvalPlan1 = 0;
                } else {
                    // Integer division truncates. For example, 3 and 1 give 135 and 45, but 1 and
                    // 6 give 25 and 154, which sum to 179 rather than 180.
                    ApprovedvalPlan1 = (ApprovedvalPlan * 180 / totalPlan);
                }

                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    InProcessvalPlan1 = (InProcessvalPlan * 180 / totalPlan);
                }

                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);

                // The counts are committed before DashBoard starts, so they are already saved when
                // it opens.
                CCPrefsEditor.commit();

                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }

    }

}
