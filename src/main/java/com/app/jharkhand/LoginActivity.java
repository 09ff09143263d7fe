/*
 * Signs an official in against the ULB picked earlier. onCreate shows the stored ULB label, starts
 * a version check when online and refills remembered credentials. The login button saves or clears
 * those credentials, then sends a salted hash of the password to the authentication task. A reply
 * with a positive PersonId is stored and starts two count tasks, which share the personid field it
 * sets and turn each Approved/InProcess pair into half-circle degrees. Only the occupancy task
 * opens DashBoard, so a failed building-permission count clears CCPrefs yet still lets the
 * dashboard open.
 */
package com.app.jharkhand;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
 * Login for the ULB chosen in NewLoginActivity. On success it stores PersonID and
 * Person_name_desig in "targetPrefs", the CC counts in "CCPrefs" and the OC counts in "OCPrefs"
 * (read by Tab1 and Tab2), then opens DashBoard.
 */
public class LoginActivity extends AppCompatActivity {

    Button BtnLogin;
    EditText username, password;
    CheckBox reminder;
    TextView txtversion, txtCorp, changeULB, AppLink_txt;
    /**
     * Set by JsonAsyncAuthenticate from the reply before either count task runs; both tasks put it
     * into their URLs.
     */
    int personid;
    String corporation, VersionName, LatestAPPUrl;
    Dialog dialog;

    /**
     * Each editor is created once in onCreate and reused by the click handler and the tasks; every
     * batch ends with commit, which writes synchronously.
     */
    private SharedPreferences loginPreferences, TragetPreferences, CCCountPreferences, OCCountPreferences;
    private SharedPreferences.Editor loginPrefsEditor, TragetPrefsEditor, CCPrefsEditor, OCPrefsEditor;
    private Boolean saveLogin;

    /**
     * Raw counts, degree shares (the names ending in 1) and totals for the CC reply (Plan names)
     * and the OC reply (OC names).
     */
    int ApprovedvalPlan, InProcessvalPlan, ApprovedvalPlan1, InProcessvalPlan1, totalPlan;
    int OCApprovedval, OCInProcessval, OCApprovedval1, OCInProcessval1, OCtotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.txtVersion);
        AppLink_txt = (TextView) findViewById(R.id.editText6);
        txtCorp = (TextView) findViewById(R.id.textView47);
        changeULB = (TextView) findViewById(R.id.changeULB);

        // This fixed version string is what the CheckVersion endpoint receives, so the server's
        // reply decides whether this build counts as current.
        VersionName = "1.0.0";
        txtversion.setText("Version: " + VersionName);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags.
        changeULB.setPaintFlags(changeULB.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeULB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays under NewLoginActivity in the back
                // stack.
                Intent i = new Intent(LoginActivity.this, NewLoginActivity.class);
                startActivity(i);
            }
        });

        // "District>>ULB" as stored by NewLoginActivity.
        SharedPreferences CorpoPref = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
        corporation = CorpoPref.getString("Corporation", "");
        txtCorp.setText(corporation);

        // An empty AppLink hides the text view; otherwise the view shows the link.
        if (AppConstant.AppLink.equalsIgnoreCase("")) {
            AppLink_txt.setVisibility(View.GONE);
        } else {
            AppLink_txt.setText(AppConstant.AppLink);
            AppLink_txt.setVisibility(View.VISIBLE);
        }

        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            // The version check runs alongside the form and the login button does not wait for it;
            // only a mismatch reply shows the update dialog.
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }

        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();

        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // The fields are refilled only when the last login had the remember box checked; otherwise
        // they start empty.
        if (saveLogin) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // Credentials are saved or cleared on every tap, before the network and
                // empty-field checks, so they change even when no request is sent. Unchecking
                // clears the whole loginPrefs file, saveLogin included.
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
                if (isConnected) {
                    // Both fields must be non-empty, and whitespace alone counts as filled.
                    if (!user.equalsIgnoreCase("") && !pwd.equalsIgnoreCase("")) {
                        // The MD5 of the password is salted with a random number and hashed again
                        String md5password = md5(pwd);
                        // Math.random is in [0, 1), so rdn is 1 to 100, or 0 only on an exact 0.0.
                        // For example, 0.4237 gives 42.37, which rounds up to 43, and the hash
                        // sent is the MD5 of "43" followed by the password's hex MD5.
                        int rdn = (int) Math.ceil((Math.random() * 100.0));
                        String Remd5password = md5(rdn + md5password);

                        // The task never receives the typed password itself, only the salted hash
                        // and rdn.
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
        // super.onBackPressed already finishes the activity; the home intent then sends the user
        // to the launcher instead of any screen beneath.
        super.onBackPressed();
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Returns the lowercase hex MD5 of s, 32 characters long, encoding s with the platform default
     * charset. Masking each byte with 0xFF stops negative bytes from sign-extending to eight hex
     * digits, and the loop pads single digits, so byte 0x0A gives "0a". If MD5 is unavailable the
     * result is "".
     */
    private static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick Update, which
     * opens the store listing, or Cancel, which closes this screen and goes to the launcher. The
     * dialog is kept in the dialog field.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.autodcrofficial_jharkhand")));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
        dialog = builder.show();
    }

    /**
     * Unlike NewLoginActivity's check, this one blocks nothing: a match does nothing, a null reply
     * or any parse error is ignored, and login stays available.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    // Any value other than "true", ignoring case, counts as outdated.
                    if (!IsVersionMatch.equalsIgnoreCase("true")) {
                        showUpdateDialog();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Carries the username, salted hash and rdn built in the click handler, and shows a progress
     * dialog while the request runs.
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
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the username is URL-encoded, since the hash is hex digits and rdn a number; for
            // example, user "a b" is sent as "a%20b". ULBCode and EncFormat come from AppConstant.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // Dismissed first so the dialog closes whatever the reply holds.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject c = new JSONObject(responseValue);
                    // PersonId, MSG and PersonName must all be present even in a failed-login
                    // reply, because all three are read before PersonId is checked; a missing one
                    // leads to Utils.showPopUp.
                    int PersonId = c.getInt("PersonId");
                    personid = PersonId;
                    String msg = c.getString("MSG");

                    String PersonNameval = c.getString("PersonName");
                    String Name_Desig;
                    // isNull is true for a missing or JSON-null designation. With PersonName
                    // "Name" and DesignationName "Engineer" the result is "Name", a newline, then
                    // "(Engineer )".
                    if (!c.isNull("DesignationName")) {
                        Name_Desig = PersonNameval + "\n" + "(" + c.getString("DesignationName") + " )";
                    } else {
                        Name_Desig = PersonNameval;
                    }

                    // 0 means rejected and the server's MSG is shown, and a positive id is a
                    // login; a negative id falls through to the generic connection toast.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {
                        // Committed before the count tasks start, so DashBoard finds PersonID and
                        // the display name already saved.
                        TragetPrefsEditor.putInt("PersonID", PersonId);
                        TragetPrefsEditor.putString("Person_name_desig", Name_Desig);
                        TragetPrefsEditor.commit();

                        // Both tasks read personid, which is already set above. On API 11 and
                        // later, execute queues tasks on one serial thread, so the OC request is
                        // sent only after the CC request returns.
                        if (Utils.checkNetwork(getApplicationContext())) {
                            // CC counts, then OC counts; the OC task opens the dashboard.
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
                } catch (Exception e) {
                    Utils.showPopUp(LoginActivity.this);
                }
            } else {
                // A null reply from ServiceConnection.GetAPI shows an error dialog and leaves the
                // form as it was.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }

    // CC (building permission) counts: the same message type as the CC proposal list (3/0).
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Takes the message type and subtype from AppConstant, while the OC task hardcodes its
            // pair.
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + AppConstant.MsgTypId + "/" + AppConstant.MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                // A null or malformed reply, or a missing Approved or InProcess key, lands in the
                // catch.
                JSONObject c = new JSONObject(responseValue);
                ApprovedvalPlan = c.getInt("Approved");
                InProcessvalPlan = c.getInt("InProcess");
                totalPlan = ApprovedvalPlan + InProcessvalPlan;

                // Shares as degrees of a half circle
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

                // InProcess is stored under "InProcessPlan" and its share under
                // "InProcessPlanDeg"; OCPrefs uses the same five keys.
                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();
            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());
                // Clearing CCPrefs keeps an earlier login's counts from being shown, so readers
                // get their defaults instead.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Toast.makeText(getApplicationContext(), "Unable to load counts.", Toast.LENGTH_LONG).show();
            }
        }
    }

    // OC (occupancy) counts: the same message type as the OC proposal list (3/2).
    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            int MsgTypId = 3, MsgSubTyp = 2;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject c = new JSONObject(responseValue);
                OCApprovedval = c.getInt("Approved");
                OCInProcessval = c.getInt("InProcess");
                OCtotal = OCApprovedval + OCInProcessval;

                // Same integer half-circle split as the CC task, with the same zero guards; for
                // example, 2 approved and 2 in process give 90 and 90.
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

                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();

                // The dashboard opens only here, after OCPrefs is written. This activity is not
                // finished, and an OC failure leaves the user on the login form with OCPrefs still
                // holding any earlier login's values.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);
            } catch (Exception e) {
                System.out.println("Exception=>" + e.toString());
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
