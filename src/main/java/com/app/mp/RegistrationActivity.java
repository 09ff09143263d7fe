/*
 * Collects a name, contact number and email, posts them with a device identifier to the
 * PersonRegistration service, and records the outcome in shared preferences. The register button
 * checks the fields and the network, then starts JsonAsynchRegisterNewUser. That task shows a
 * progress dialog and builds and posts the JSON off the UI thread. In onPostExecute it stores
 * IsReg and, on success, the identifier, then opens LoginActivity. The field values and IMEINO are
 * instance state written by the click handler and doInBackground and read later in the task, so
 * they are set before the task reads them.
 */
package com.app.mp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    private Button btnRegister, btnReset;
    private EditText edtName, edtContactNo, edtEmail;
    /**
     * Set by the register click handler and read by the background task; IMEINO holds whichever
     * identifier was actually sent, device id or contact number, so onPostExecute can persist it.
     */
    String name, contactNo, emailId,IMEINO;
    /**
     * Static, so these refer to the "targetPrefs" file and editor opened by the most recent
     * onCreate of any instance.
     */
    public static SharedPreferences IMEIPreferences;
    public static SharedPreferences.Editor IMEIPrefsEditor;
    /**
     * Holds the IsReg flag: "yes" after a completed registration and "no" after any other
     * response.
     */
    private SharedPreferences ISRegPreferences;
    private SharedPreferences.Editor ISRegPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_registration);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnReset = (Button) findViewById(R.id.btnReset);
        edtName = (EditText) findViewById(R.id.edtName);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        IMEIPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        IMEIPrefsEditor = IMEIPreferences.edit();
        ISRegPreferences = getSharedPreferences("isregPrefs", Context.MODE_PRIVATE);
        ISRegPrefsEditor = ISRegPreferences.edit();

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edtName.getText().toString();
                contactNo = edtContactNo.getText().toString();
                emailId = edtEmail.getText().toString();

                // All three fields must be non-empty before the network check and request run;
                // otherwise only a toast is shown.
                if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(null) &&
                        !contactNo.equalsIgnoreCase("") && !contactNo.equalsIgnoreCase(null) &&
                        !emailId.equalsIgnoreCase("") && !emailId.equalsIgnoreCase(null)) {
                    if (Utils.checkNetwork(getApplicationContext())) {
                        new JsonAsynchRegisterNewUser().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the typed values in place and starts LoginActivity on top of this
                // activity without finishing it.
                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });
    }

    public class JsonAsynchRegisterNewUser extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=ProgressDialog.show(RegistrationActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving Details ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/PersonRegistration";
            System.out.println("URL==>" + URL);
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Stays null if getDeviceId throws SecurityException, for example without phone-state
            // permission, or if it returns null; the contact number is then sent instead.
            String IMEIno = null;
            try {
                IMEIno = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                json.put("sName", name);
                json.put("sContactNo", contactNo);
                json.put("sEmailID", emailId);
                // Example: contact number 9876543210 with no device id gives sIMEIno 9876543210,
                // and that same value is what gets saved as IMEINo on success.
                if(IMEIno==null){
                    json.put("sIMEIno", contactNo);
                    IMEINO=contactNo;
                }else{
                    json.put("sIMEIno", IMEIno);
                    IMEINO=IMEIno;
                }
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("JSON Created ==>" + json.toString());
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            // Success is recognised only by the substring "Registration Completed" anywhere in the
            // response. A null response falls to the failure branch, whose toast then reads "null"
            // through String.valueOf.
            if (responseValue != null && responseValue.contains("Registration Completed")) {
                IMEIPrefsEditor.putString("IMEINo", IMEINO);
                IMEIPrefsEditor.commit();
                ISRegPrefsEditor.putString("IsReg", "yes");
                ISRegPrefsEditor.commit();

                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(i);
                Toast.makeText(RegistrationActivity.this, responseValue, Toast.LENGTH_SHORT).show();
            } else {
                ISRegPrefsEditor.putString("IsReg", "no");
                ISRegPrefsEditor.commit();
                Toast.makeText(RegistrationActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
