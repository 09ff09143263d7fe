/*
 * Logs a person in and prepares the dashboard figures. onCreate binds the form, opens the four
 * preference files ("loginPrefs", "targetPrefs", "CCPrefs", "OCPrefs") and refills remembered
 * credentials. A click saves or clears those credentials, checks the network and empty fields,
 * hashes the password twice with a random number, and runs JsonAsyncAuthenticate. A positive
 * PersonId is stored with the display name, then the CC count task and the OC count task run in
 * turn. Each count task stores the Approved and InProcess counts, their total and their shares of
 * 180 degrees. Only a successful OC reply opens DashBoard.
 */
package com.app.huda;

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
 * Login screen opened by SplashActivity. A good login stores PersonID in "targetPrefs" and the
 * CC and OC counts that Tab1 and Tab2 read, then opens DashBoard.
 */
public class LoginActivity extends AppCompatActivity {

    EditText username, password;
    String VersionName;
    TextView txtversion;
    CheckBox reminder;
    Button BtnLogin;
    int personid;
    /**
     * Backs the "targetPrefs" file, which DashBoard reads for PersonID and Person_name_desig.
     */
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    /**
     * CC counts from the server; the fields ending in 1 hold the matching share of 180 degrees,
     * not a count.
     */
    int ApprovedvalPlan,ApprovedvalPlan1;
    int InProcessvalPlan,InProcessvalPlan1;
    int totalPlan;
    /**
     * OC counterparts of the CC fields above, filled by the occupancy count task.
     */
    int OCApprovedval,OCApprovedval1;
    int OCInProcessval,OCInProcessval1;
    int OCtotal;
    private Boolean saveLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_activity_login);
        getSupportActionBar().hide();
        new AppConstant();

        //BtnLogin button declaration
        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        // Txt View For App Version Number
        txtversion = (TextView) findViewById(R.id.txtVersion);
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        txtversion.setText("Version: "+VersionName);
        //Login Prefernce
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        //for CC Count
        CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();
        //for OC Count
        OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();
        // Restore saved user name and password
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }
        //BT Click Listner
        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String user = username.getText().toString();
                String pwd = password.getText().toString();

                // Remembering is applied before the network and empty-field checks, so any click
                // updates the stored credentials, and unchecking wipes the whole "loginPrefs"
                // file.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pwd);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }
                //  Network connection check
                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // True only when an active network exists and is connected or still connecting.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                if (isConnected) {

                    // Only zero-length fields are rejected; a field of spaces passes to the
                    // server.
                    if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();
                    } else {
                        String md5password = md5(pwd);
                        System.out.println("username===>==" + user);

                        // Salt the hash with a random number sent along to the server
                        int rdn = (int) Math.ceil(Math.random() * 100);
                        String newStr = rdn + md5password;
                        String Remd5password = md5(newStr);
                        // The username is sent raw and encoded later, while the hash is hex and
                        // needs no encoding; rdn travels with it so the server can repeat the same
                        // step.
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password,rdn);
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
        // Besides closing this screen, finishAffinity closes every activity in the task, and the
        // HOME intent then shows the launcher instead of any earlier screen.
        super.onBackPressed();
        finish();
        finishAffinity();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // MD5 hash of the input as lowercase hex
    private static final String md5(final String password) {
        // Returns 32 lowercase hex digits, or "" if MD5 is not available. getBytes uses the
        // platform's default charset.
        try {

            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask turns a signed byte such as -1 into 255 ("ff"), and the loop pads short
                // results, so byte 0x0a becomes "0a".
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

    //WebService Call for Proposal Counts for CC proposal
    public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // The CC and OC requests differ only in this last path segment, 0 here and 2 in the
            // occupancy task.
            int MsgTypId = 3;
            int MsgSubTyp = 0;
            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/"+ MsgTypId + "/"+ MsgSubTyp;
            System.out.println("URL=>" + URL);
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }


        @Override
        protected void onPostExecute(String responseValue) {
            // Any failure, whether a bad or missing reply or a missing key, falls to the catch,
            // which wipes the CC file so stale counts are not kept.
            try {
                JSONObject json = new JSONObject(responseValue);
                ApprovedvalPlan = json.getInt("Approved");
                InProcessvalPlan = json.getInt("InProcess");
                totalPlan = ApprovedvalPlan+InProcessvalPlan;

                // Each share is scaled to a 180 degree range
                if(ApprovedvalPlan == 0)
                {
                    ApprovedvalPlan1=0;
                }
                else
                {
                    ApprovedvalPlan1 = (ApprovedvalPlan*180)/totalPlan;
                }
                if(InProcessvalPlan == 0)
                {
                    InProcessvalPlan1=0;
                }
                else
                {
                    InProcessvalPlan1 = (InProcessvalPlan*180)/totalPlan;
                }
                // The OC task writes the same key names to "OCPrefs", so the two files differ only
                // by name.
                CCPrefsEditor.putInt("Approved",ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                CCPrefsEditor.commit();
            } catch (Exception ex) {
                // A CC failure still lets the OC task run and open the dashboard with the CC file
                // empty.
                CCPrefsEditor.clear();
                CCPrefsEditor.commit();
                Toast.makeText(getApplicationContext(),"Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }

    //WebService Call for Proposal Counts for OC proposal
    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            int MsgTypId = 3;
            int MsgSubTyp = 2;

            String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat + "/"+ MsgTypId + "/"+ MsgSubTyp;
            System.out.println("URL=>" + URL);
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }


        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject json = new JSONObject(responseValue);
                OCApprovedval = json.getInt("Approved");
                OCInProcessval = json.getInt("InProcess");
                OCtotal = OCApprovedval+OCInProcessval;
                if(OCApprovedval == 0)
                {
                    OCApprovedval1=0;
                }
                else
                {
                    // Uses the same 180-degree scaling and zero checks as the CC task.
                    OCApprovedval1 = (OCApprovedval*180)/OCtotal;
                }
                if(OCInProcessval == 0)
                {
                    OCInProcessval1=0;
                }
                else
                {
                    OCInProcessval1 = (OCInProcessval*180)/OCtotal;
                }
                OCPrefsEditor.putInt("Approved",OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();


                // The dashboard opens only here, after the OC counts are committed; if this reply
                // fails, the user stays on the login screen with a toast.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                startActivity(i);

            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(),"Connection error...", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Async Authenticate webservice Calling
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        /**
         * Holds the request values; Password is the salted hash, not the typed text.
         */
        ProgressDialog dialog;
        String Username;
        String Password;
        int RDN;
        public JsonAsyncAuthenticate(String Username, String Password,int RDN) {
            this.Username = Username;
            this.Password = Password;
            this.RDN = RDN;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
            dialog.setIndeterminateDrawable(LoginActivity.this.getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Path order is username, hash, rdn, ULB code, EncFormat; only the username needs URI
            // encoding, because it is free text.
            String URL = AppConstant.URLlink + "/Authenticate/" + Uri.encode(Username) + "/" + Password + "/" + RDN + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat;
            String value = ServiceConnection.GetAPI(URL);
            return value;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // The dialog is closed first, so it also goes away on a null reply or a parse failure.
            dialog.dismiss();
            if(responseValue !=null)
            {
                try {
                    JSONObject json = new JSONObject(responseValue);
                    int PersonId = json.getInt("PersonId");
                    // The field is set before the count tasks start because their URLs read
                    // personid.
                    personid=PersonId;
                    String msg = json.getString("MSG");
                    String PersonNameval =json.getString("PersonName");
                    String Name_Desig ;

                    // isNull is true both for a missing key and for JSON null; the name then shows
                    // alone, otherwise with the designation on a second line in parentheses.
                    if(!json.isNull("DesignationName")) {
                        String DesignationNameval = json.getString("DesignationName");

                        Name_Desig = PersonNameval + "\n(" + DesignationNameval + " )";
                    }
                    else
                    {
                        Name_Desig = PersonNameval;
                    }

                    // A PersonId of 0 means the server refused the login and its MSG is shown; a
                    // negative id gets a generic error.
                    if (PersonId == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } else if (PersonId > 0) {

                        // The commit happens before the count tasks run, so DashBoard finds
                        // PersonID once the OC task opens it.
                        TragetPrefsEditor.putInt("PersonID",PersonId);
                        TragetPrefsEditor.putString("Person_name_desig",Name_Desig);
                        TragetPrefsEditor.commit();
                        System.out.println("personid=>"+personid);

                        JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount =new JsonAsyncGetPlanApprovalCounts();
                        jaMiscgetprposalcount.execute();
                        // AsyncTask runs tasks one after another, so the CC counts are stored
                        // before the OC reply opens DashBoard.
                        JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts =new JsonAsyncGetOccupancyProposalCounts();
                        jaGetOccupancyProposalCounts.execute();

                    } else {
                        Toast.makeText(getApplicationContext(),"Connection error...", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex)
                {
                    Utils.showPopUp(LoginActivity.this);
                }
            }
            else
            {
                // A null reply gets a dismiss-only error dialog instead of a toast, and no retry
                // is made.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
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

}
