/*
 * Signs a user in and fills the preferences that the dashboard reads. A tap on the login button
 * first saves or clears the remembered credentials, then hashes the password together with a
 * random number and runs JsonAsyncAuthenticate. A positive PersonId is committed to preferences
 * and copied into the personid field. The two count tasks then read that field to fetch approved
 * and in-process counts, and each stores the counts with their shares of 180 degrees. Only the
 * occupancy task's success opens DashBoard, so a failed or skipped occupancy request leaves the
 * user on this screen.
 */
package com.app.kuda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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

import org.json.JSONObject;

/**
 * Sign-in screen. A successful login stores PersonID (targetPrefs) and the person name
 * (namePrefs), then loads the building permission counts into CCPrefs and the occupancy counts
 * into OCPrefs, and opens DashBoard, whose Tab1 and Tab2 read them.
 */
public class LoginActivity extends AppCompatActivity {

    Button BtnLogin;
    EditText username, password;
    /**
     * Set from the authentication reply before either count task starts. Both tasks build their
     * URLs from it, so it must not change while they run.
     */
    int personid;

    /**
     * Each editor is opened once in onCreate and reused. Every write below is followed by commit,
     * which writes synchronously.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;

    /**
     * targetPrefs holds PersonID, which DashBoard and the site visit screen read back.
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;

    private SharedPreferences NamePreferences;
    private SharedPreferences.Editor NamePrefsEditor;

    /**
     * CCPrefs and OCPrefs share the same five keys: Approved, ApprovedDeg, InProcessPlan,
     * InProcessPlanDeg and TotalPlan.
     */
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;

    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    String VersionName;
    TextView txtversion;
    CheckBox reminder;

    /*PlanApprovalCount*/
    int ApprovedvalPlan, InProcessvalPlan, totalPlan, ApprovedvalPlan1, InProcessvalPlan1;
    /*OccupancyApprovalCount*/
    int OCApprovedval, OCInProcessval, OCtotal, OCApprovedval1, OCInProcessval1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuda_activity_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
        setTitle("KUDA");

        new AppConstant();

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);

        // The version label is a fixed string and is not read from the installed package.
        VersionName = "1.0.0";
        txtversion.setText("Version: " + VersionName);

        // Mode 0 is MODE_PRIVATE.
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", 0);
        TragetPrefsEditor = TragetPreferences.edit();

        NamePreferences = getSharedPreferences("namePrefs", 0);
        NamePrefsEditor = NamePreferences.edit();

        CCCountPreferences = getSharedPreferences("CCPrefs", 0);
        CCPrefsEditor = CCCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", 0);
        OCPrefsEditor = OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", 0);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // When remembering is on, the username, the password exactly as typed earlier and the
        // checkbox are restored.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        // Building permission until a tab commits the type the user picks.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // The remember choice is stored before the network and empty-field checks, so it
                // is updated even when no request follows.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.putBoolean("saveLogin", false);
                    loginPrefsEditor.putString("username", "");
                    loginPrefsEditor.putString("password", "");
                    loginPrefsEditor.commit();
                }

                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // isConnectedOrConnecting also accepts a network that is still connecting.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected == true) {

                    // equalsIgnoreCase("") is true only for an empty string, so input made only of
                    // spaces still passes.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // The server expects md5(random + md5(password)) together with the random value
                        String md5password = md5(pwd);
                        // Math.random() is in [0, 1), so rdn is 1 to 100 unless it returns exactly
                        // 0. For example 0.417 gives ceil(41.7) = 42, and the second hash then
                        // covers "42" followed by the 32-character hex digest.
                        int rdn = (int) Math.ceil((Math.random() * 100));
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);

                        // The task receives the hashed value and rdn, not the typed password.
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
        this.finish();
        // super has already finished this activity. finishAffinity also finishes the activities
        // below it in the task, and the HOME intent then moves to the launcher.
        this.finishAffinity();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or an empty string if MD5 is unavailable.
     */
    private static final String md5(String password) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte to 0 to 255. For example byte -1 gives
                // "ff", and byte 10 gives "a", which the loop below pads to "0a" so every byte
                // takes two digits.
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
     * Captures the username, hashed password and rdn at click time, so later edits to the fields
     * do not change the request.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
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
            dialog = ProgressDialog.show(LoginActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the username is URL-encoded. The hash is hex and rdn is a number, so neither
            // needs encoding.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseValue) {
            // The dialog is closed first so it disappears on every outcome below.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    // PersonId and MSG are both read before branching, so a reply lacking either
                    // key ends in Utils.showPopUp.
                    int PersonId = c.getInt("PersonId");
                    // This must be set here, before the count tasks are executed, since their
                    // doInBackground reads it.
                    personid = PersonId;

                    String msg = c.getString("MSG");

                    // 0 means rejected and shows the server's MSG. A negative id shows a generic
                    // connection error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.commit();

                        // Shown as the subtitle of the site visit list
                        NamePrefsEditor.putString("PersonName", c.getString("PersonName"));
                        NamePrefsEditor.commit();

                        // Without a network at this point, neither count task runs and DashBoard
                        // is never opened, even though PersonID is already stored.
                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                            jaMiscgetprposalcount.execute();

                            JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
                            jaGetOccupancyProposalCounts.execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing PersonName, lands here. PersonID may
                    // already have been committed by then.
                    Utils.showPopUp(LoginActivity.this);
                }
            } else {
                // A null reply is treated as a connection failure.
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

    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // This request differs from the occupancy one only in MsgSubTyp, which is 0 here and 2
            // there. Both call GetPlanApprovalCounts.
            int MsgTypId = 3;
            int MsgSubTyp = 0;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseValue) {
            try {
                // A reply that is null, is not JSON, or lacks Approved or InProcess drops to the
                // catch.
                JSONObject c = new JSONObject(responseValue);
                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Share of each count on a 180 degree chart
                if (ApprovedvalPlan == 0) {
                    // The zero checks also keep two zero counts from dividing by a zero total.
                    ApprovedvalPlan1 = 0;
                } else {
                    // Integer division truncates. Approved 1 and InProcess 6 give a total of 7,
                    // then 180/7 = 25 and 1080/7 = 154, so the two angles can sum to less than
                    // 180.
                    ApprovedvalPlan1 = (ApprovedvalPlan * 180) / totalPlan;
                }

                if (InProcessvalPlan == 0) {
                    InProcessvalPlan1 = 0;
                } else {
                    InProcessvalPlan1 = (InProcessvalPlan * 180) / totalPlan;
                }

                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();

            } catch (Exception e) {
                // On failure every key in CCPrefs is removed, so readers see their defaults. This
                // task never opens DashBoard on either path.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
            }
        }
    }

    /**
     * Runs after the building permission counts (AsyncTask runs them one after the other) and
     * opens DashBoard once the occupancy counts are stored.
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
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseValue) {
            try {
                // The parsing and angles match the building permission task: Approved 3 and
                // InProcess 1 give a total of 4, ApprovedDeg 135 and InProcessDeg 45.
                JSONObject c = new JSONObject(responseValue);
                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                OCtotal = OCApprovedval + OCInProcessval;

                if (OCApprovedval == 0) {
                    OCApprovedval1 = 0;
                } else {
                    OCApprovedval1 = (OCApprovedval * 180) / OCtotal;
                }

                if (OCInProcessval == 0) {
                    OCInProcessval1 = 0;
                } else {
                    OCInProcessval1 = (OCInProcessval * 180) / OCtotal;
                }

                // Written under the same key names as CCPrefs, including InProcessPlan for the
                // in-process count.
                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();

                // This is the only place that opens DashBoard, and it runs only after OCPrefs is
                // committed. LoginActivity is not finished, so it stays below DashBoard.
                Intent i = new Intent(LoginActivity.this, DashBoard.class);
                startActivity(i);

            } catch (Exception e) {
                // On failure no DashBoard is started and OCPrefs keeps whatever it held before.
                Utils.showPopUp(LoginActivity.this);
            }
        }
    }

}
