/*
 * Runs the login screen: it restores remembered credentials and, on the button press, checks
 * connectivity and salts and hashes the password. It then authenticates in the background through
 * JsonAsyncAuthenticate. A positive person id is saved to the shared field personid and to
 * "targetPrefs", and only then is JsonAsyncGetPlanApprovalCounts started, because that task reads
 * the id into its URL. The counts it gets back are stored with their 180-degree gauge shares in
 * "CCPrefs" before DashBoard_new opens.
 */
package com.app.panjab;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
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
  EditText username, password;
  CheckBox reminder;
  private SharedPreferences loginPreferences;
  private SharedPreferences.Editor loginPrefsEditor;

  private SharedPreferences CCCountPreferences, OCCountPreferences,
          ProposalTypePreferences, PushNotificationCountPreferences, TragetPreferences, RegPreferences;
  private SharedPreferences.Editor CCPrefsEditor, OCPrefsEditor,
          ProposalTypePrefsEditor, PushNotificationCountPrefsEditor, TragetPrefsEditor, RegPrefsEditor;

  private SharedPreferences PlinthCountPreferences;
  private SharedPreferences.Editor PlinthPrefsEditor;
  /**
   * personid is written by the authenticate task's onPostExecute and read by the counts task's
   * doInBackground; the fields ending in 1 hold gauge degrees, not counts.
   */
  int personid, ApprovedvalPlan, InProcessvalPlan, totalPlan, InProcessvalPlan1, ApprovedvalPlan1;
  private Boolean saveLogin;

  String VersionName, corporation;
  Button BtnLogin;
  /**
   * Holds the name of the last device account that matches the email pattern, or stays null if
   * none matches.
   */
  String emailID = null;
  TextView txtCorp, changeULB;
  public static final String REG_ID = "regId";
  public static final String EMAIL_ID = "eMailId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.panjab_activity_login);
    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
    getSupportActionBar().setBackgroundDrawable(colorDrawable);
    getSupportActionBar().hide();
    BtnLogin = (Button) findViewById(R.id.button8);
    reminder = (CheckBox) findViewById(R.id.checkBox);
    username = (EditText) findViewById(R.id.editText);
    password = (EditText) findViewById(R.id.editText3);
    txtCorp = (TextView) findViewById(R.id.textView47);

    changeULB = (TextView) findViewById(R.id.changeULB);
    changeULB.setPaintFlags(changeULB.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    changeULB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(LoginActivity.this, NewLoginActivity.class));
      }
    });

    // The corporation name comes from "corporationPref" and is shown as is, so an unset value
    // leaves the label empty.
    SharedPreferences preferencescorporation = getSharedPreferences("corporationPref", 0);

    corporation = preferencescorporation.getString("Corporation", "");
    txtCorp.setText(corporation);
    VersionName = "1.0.0";
    ConnectivityManager conMgr = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    conMgr.getActiveNetworkInfo();
    loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
    loginPrefsEditor = loginPreferences.edit();
    TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
    TragetPrefsEditor = TragetPreferences.edit();
    // This opens the same "targetPrefs" file as TragetPreferences, so both editors write to one
    // store.
    RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
    RegPrefsEditor = RegPreferences.edit();
    PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
    PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
    // The push notification counter is reset to 0 each time this screen is created.
    PushNotificationCountPrefsEditor.putInt("Count", 0);
    PushNotificationCountPrefsEditor.commit();
    CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
    CCPrefsEditor = CCCountPreferences.edit();

    ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
    ProposalTypePrefsEditor = ProposalTypePreferences.edit();
    saveLogin = loginPreferences.getBoolean("saveLogin", false);
    // Only a stored saveLogin of true fills the fields; otherwise both stay blank and the box
    // unchecked.
    if (saveLogin == true) {
      username.setText(loginPreferences.getString("username", ""));
      password.setText(loginPreferences.getString("password", ""));
      reminder.setChecked(true);
    }
    // Each time the screen is created, the proposal type in "ProTypePrefs" is set back to "CC".
    ProposalTypePrefsEditor.putString("ProposalType", "CC");
    ProposalTypePrefsEditor.commit();
    Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
    Account[] accounts = AccountManager.get(this).getAccounts();
    // Every account is tested, so a later match overwrites an earlier one.
    for (Account account : accounts) {
      if (gmailPattern.matcher(account.name).matches()) {
        emailID = account.name;
      }
    }
    BtnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String user = username.getText().toString();
        final String pwd = password.getText().toString();
        // The remember choice is saved before the network check, so it sticks even when login then
        // fails. Unchecking clears every key in "loginPrefs", saveLogin included.
        if (reminder.isChecked()) {
          loginPrefsEditor.putBoolean("saveLogin", true);
          loginPrefsEditor.putString("username", user);
          loginPrefsEditor.putString("password", pwd);
          loginPrefsEditor.commit();
        } else {
          loginPrefsEditor.clear();
          loginPrefsEditor.commit();
        }
        boolean isConnected = false;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplication().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null test must come
        // first.
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        System.out.println("isConnected===>==" + isConnected);
        if (isConnected) {
          // Only the empty string is refused; a value of spaces still goes on to the server.
          if (!(user.equalsIgnoreCase("")) && !(pwd.equalsIgnoreCase(""))) {
            // Salted double MD5: md5(rdn + md5(password))
            String md5password = md5(pwd);
            // Math.random() is in [0,1), so ceil of it times 100 lies from 1 to 100, with 0 only
            // when random returns exactly 0. For example, with rdn 42, newStr is "42" followed by
            // the 32 hex digits of md5(pwd).
            int rdn = (int) Math.ceil(Math.random() * 100);
            String newStr = rdn + md5password;
            String Remd5password = md5(newStr);
            // The plain rdn goes with the salted hash so both reach the server in one request.
            JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, Remd5password, rdn);
            jaMiscAuthenticate.execute();

          } else {
            Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).
                    show();
          }

        } else {
          Toast.makeText(getApplicationContext(), "Your device is currently not connected to the internet.Please try again.",
                  Toast.LENGTH_LONG).
                  show();
        }

      }
    });
  }
  @Override
  public void onBackPressed() {
    // Besides finishing, this starts the home screen, so Back leaves the app instead of going to
    // an earlier activity.
    super.onBackPressed();
    finish();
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
   * Sends the login request off the UI thread. It shows a progress dialog before the call and
   * reacts to the returned JSON on the UI thread.
   */
  public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
    String Username, Password;
    ProgressDialog dialog;
    int RDN;


    public JsonAsyncAuthenticate(String username, String password, int RDN) {

      this.Username = username;
      this.Password = password;
      this.RDN = RDN;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is created here on the UI thread, and onPostExecute dismisses it on every
      // result, null included.
      dialog = ProgressDialog.show(LoginActivity.this, "", Html.fromHtml("<font color='black'  >" + "<big>" + "Authenticating ..." + "</big>" + "</font>"));
      dialog.setIndeterminateDrawable(getResources()
              .getDrawable(R.drawable.progress_medium));

    }


    @Override
    protected String doInBackground(String... params) {
      System.out.println("Username=>" + Username);
      TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      // Only the username is Uri-encoded; the password part is already lowercase hex and rdn is a
      // plain integer.
      String URL = AppConstant.URLlink + "/Authenticate/"
              + Uri.encode(Username) + "/"
              + Password + "/"
              + RDN + "/"
              + AppConstant.ULBCode + "/"
              + AppConstant.EncFormat;
      String response = ServiceConnection.GetAPI(URL);
      return response;
    }

    @Override
    protected void onPostExecute(String responseValue) {
      // Close progress dialog
      dialog.dismiss();
      // A null response dismisses the dialog without any message.
      if (responseValue != null) {
        try {

          JSONObject c = new JSONObject(responseValue);

          // Storing  JSON item in a Variable
          int PersonId = c.getInt("PersonId");
          // The id is copied to the field before it is checked, since the counts task reads
          // personid and not the prefs.
          personid = PersonId;
          // MSG is read before the branch, so a reply without it throws to the catch and shows
          // "Login failed" even for a positive id.
          String msg = c.getString("MSG");
          if (PersonId == 0) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).
                    show();
          } else {
            if (PersonId > 0) {
              // A positive id means success: it is kept under "PersonID" in "targetPrefs", and a
              // negative id falls to "Connection error...".
              TragetPrefsEditor.putInt("PersonID", PersonId);
              TragetPrefsEditor.commit();
              if (Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
                jaMiscgetprposalcount.execute();
              } else {
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).
                      show();
            }
          }
        } catch (Exception e) {
          Toast.makeText(getApplicationContext(), "Login failed. Please try again.", Toast.LENGTH_LONG).show();
        }
      }
    }
  }
  /**
   * Fetches the approved and in-process plan counts for personid, converts them to gauge degrees,
   * stores them and opens the dashboard.
   */
  public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
      // The path puts personid before the ULB code, encoding format, message type id and subtype.
      String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"
              + personid + "/"
              + AppConstant.ULBCode + "/"
              + AppConstant.EncFormat + "/"
              + AppConstant.MsgTypId + "/"
              + AppConstant.MsgSubTyp;
      System.out.println("URL =>" + URL);
      String response = ServiceConnection.GetAPI(URL);
      return response;
    }

    @Override
    protected void onPostExecute(String responseValue) {
      try {

        JSONObject c = new JSONObject(responseValue);
        ApprovedvalPlan = c.getInt("Approved");
        InProcessvalPlan = c.getInt("InProcess");
        // When both counts are 0 the total is 0, but the two zero branches below skip the
        // division, so there is no division by zero.
        totalPlan = ApprovedvalPlan + InProcessvalPlan;
        // Shares are stored as degrees of a 180-degree gauge
        if (ApprovedvalPlan == 0) {
          ApprovedvalPlan1 = 0;
        } else {
          // Integer division truncates, for example: Approved 1 and InProcess 6 give total 7,
          // 180/7 = 25 and 1080/7 = 154. The two degrees then sum to 179, not 180.
          ApprovedvalPlan1 = (ApprovedvalPlan) * 180 / totalPlan;
        }
        if (InProcessvalPlan == 0) {
          InProcessvalPlan1 = 0;
        } else {
          InProcessvalPlan1 = (InProcessvalPlan) * 180 / totalPlan;
        }
        // Raw counts and degrees are committed together before the dashboard starts, so it reads
        // this pass's values.
        CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
        CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
        CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
        CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
        CCPrefsEditor.putInt("TotalPlan", totalPlan);
        CCPrefsEditor.commit();
        Intent i = new Intent(getApplicationContext(), DashBoard_new.class);
        startActivity(i);
      } catch (Exception e) {
        Toast.makeText(getApplicationContext(), "Unable to load details. Please try again.", Toast.LENGTH_LONG).show();
      }
    }
  }
  /**
   * Returns the MD5 of s as 32 lowercase hex characters, or "" if the MD5 algorithm is
   * unavailable.
   */
  private static final String md5(final String s) {
    final String MD5 = "MD5";
    try {

      MessageDigest digest = MessageDigest
              .getInstance(MD5);
      // getBytes() uses the platform default charset, so non-ASCII input hashes by that encoding.
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();


      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
        String h = Integer.toHexString(0xFF & messageDigest[i]);
        // toHexString drops leading zeros, so the byte 0x0A gives "a", and this pads it to "0a" to
        // keep two digits per byte.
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

}
