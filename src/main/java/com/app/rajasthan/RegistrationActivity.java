/*
 * Registers the device user with the server and records whether registration succeeded. The
 * Register click reads the three fields and requires all of them to be filled. With a network, it
 * starts JsonAsynchRegisterNewUser, which POSTs a JSON body with the user's details, a device
 * identifier and the authentication key to URLlink1 + "/PersonRegistration". On a reply containing
 * "Registration Completed", it stores the identifier under "IMEINo" in "targetPrefs" and "IsReg" =
 * "yes" in "isregPrefs", then opens LoginActivity; any other outcome stores "no". The click
 * handler fills name, contactNo and emailId before the task starts, and the task reads them on its
 * background thread.
 */
package com.app.rajasthan;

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
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Filled from the body of a status-200 reply and returned by doInBackground; null until such a
     * reply has been read.
     */
    String responseValue;
    /**
     * Public static, reassigned in every onCreate from the "targetPrefs" file; onPostExecute
     * writes "IMEINo" through the matching editor.
     */
    public static SharedPreferences IMEIPreferences;
    public static SharedPreferences.Editor IMEIPrefsEditor;
    /**
     * Identifier actually sent as "sIMEIno", set in doInBackground and saved to preferences only
     * on success.
     */
    String IMEINO;

    private Button btnRegister, btnReset;
    private EditText edtName, edtContactNo, edtEmail;
    /**
     * Captured on the UI thread at click time and read later by the background task, so edits made
     * after clicking are not sent.
     */
    String name, contactNo, emailId;
    /**
     * Holds the "IsReg" flag, written as "yes" or "no" after each registration attempt.
     */
    private SharedPreferences ISRegPreferences;
    private SharedPreferences.Editor ISRegPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_registration);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnReset = (Button) findViewById(R.id.btnReset);

        edtName = (EditText) findViewById(R.id.edtName);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);

        // Store IMEI Number in Share Preferences
        IMEIPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        IMEIPrefsEditor = IMEIPreferences.edit();

        ISRegPreferences = getSharedPreferences("isregPrefs", MODE_PRIVATE);
        ISRegPrefsEditor = ISRegPreferences.edit();

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                name = edtName.getText().toString();
                contactNo = edtContactNo.getText().toString();
                emailId = edtEmail.getText().toString();

                // All three fields must be non-empty; for example, name "A", contact "" and any
                // email shows "Please fill all fields" and sends nothing.
                if (!name.equalsIgnoreCase("")
                        && !name.equalsIgnoreCase(null)
                        && !contactNo.equalsIgnoreCase("")
                        && !contactNo.equalsIgnoreCase(null)
                        && !emailId.equalsIgnoreCase("")
                        && !emailId.equalsIgnoreCase(null)) {

                    //server call
                    if (Utils.checkNetwork(getApplicationContext())) {
                        // Started only after the network check, so an offline tap gives a toast
                        // and no request.
                        new JsonAsynchRegisterNewUser().execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegistrationActivity.this,
                            "Please fill all fields",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens LoginActivity and leaves the typed values in the fields untouched.
        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent registration = new Intent(RegistrationActivity.this,
                        LoginActivity.class);
                startActivity(registration);
            }
        });

    }

    /**
     * Inner, non-static class, so it reads the activity's name, contactNo and emailId and writes
     * its IMEINO and responseValue fields.
     */
    public class JsonAsynchRegisterNewUser extends
            AsyncTask<String, Void, String> {

        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the request starts and dismissed first thing in
            // onPostExecute, whatever the outcome.
            dialog = ProgressDialog.show(RegistrationActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving Details ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Building Parameters
            String URL = AppConstant.URLlink1 + "/PersonRegistration";
            System.out.println("URL==>" + URL);
            final TelephonyManager tm = (TelephonyManager) RegistrationActivity.this
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String IMEIno = null;
            // getDeviceId throws SecurityException when the phone-state permission is not granted;
            // the catch leaves IMEIno null so the fallback below is used.
            try {
                IMEIno = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("sName", name);
                json.put("sContactNo", contactNo);
                json.put("sEmailID", emailId);
                // Without a device ID the contact number doubles as the identifier, e.g. contact
                // "12345" sends sIMEIno "12345" and saves "12345" as IMEINo.
                if (IMEIno == null) {
                    json.put("sIMEIno", contactNo);
                    IMEINO = contactNo;
                } else {
                    json.put("sIMEIno", IMEIno);
                    IMEINO = IMEIno;
                }
                // The key travels inside the JSON body, not as a header.
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("JSON Created");
            HttpClient httpclient = new DefaultHttpClient();
            try {
                StringEntity se = new StringEntity(json.toString());
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Only status 200 reads the body; any other code logs a message and returns
                // responseValue as it already stands.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    System.out.println("responseValue==>" + responseValue);
                }

                else {
                     System.out.println("Failed to register.Please try again.");
                }
            } catch (IOException e) {
                    e.printStackTrace();
            } finally {
                // Runs on every path, releasing the client's connections after success, a non-200
                // status or an exception.
                httpclient.getConnectionManager().shutdown();
            }

            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            // Success is detected by the substring anywhere in the raw body, not by parsing JSON.
            if (responseValue != null && responseValue.contains("Registration Completed")) {
                // Add IMEI NO in SP
                IMEIPrefsEditor.putString("IMEINo", IMEINO);
                // commit writes synchronously on the UI thread, so the values are on disk before
                // LoginActivity starts.
                IMEIPrefsEditor.commit();

                ISRegPrefsEditor.putString("IsReg", "yes");
                ISRegPrefsEditor.commit();

                Intent login = new Intent(RegistrationActivity.this,
                        LoginActivity.class);
                startActivity(login);

                // The toast shows the server's raw reply text.
                Toast.makeText(RegistrationActivity.this,
                        responseValue, Toast.LENGTH_SHORT)
                        .show();

            } else {
                // Any failure, including a null reply, records "no", overwriting an earlier "yes".
                ISRegPrefsEditor.putString("IsReg", "no");
                ISRegPrefsEditor.commit();
                // String.valueOf turns a null reply into the text "null" instead of throwing.
                Toast.makeText(RegistrationActivity.this,
                        String.valueOf(responseValue), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
}
