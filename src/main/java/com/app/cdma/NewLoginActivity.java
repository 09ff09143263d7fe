/*
 * Lets the user pick a district and then a ULB from server-supplied lists, saves that choice, and
 * then opens LoginActivity. onCreate wires the buttons, opens the preference files and, if a
 * network is active, starts JsonAsyncCheckVersion. Only a matching version chains into
 * JsonAsyncDistrictList, whose spinner listener sets DistrictValue and starts JsonAsyncULB for
 * that district. The ULB task fills the parallel arrays ID, Name, Port and ULBCode, and the ULB
 * spinner listener stores the chosen row in indexval. Confirming the Next dialog reads those
 * arrays at indexval and writes the choice to the "corporationPref" and "ULBPref" files.
 */
package com.app.cdma;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends AppCompatActivity {

    Button BtnLogin;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    public final static String EMAIL_ID = "eMailId";
    private Boolean saveLogin;
    Spinner sp_Corporation, Sp_ULB;
    String responseEnquiry, versionCheckval, corp, corpName;
    String LatestAPPUrl;
    /**
     * ID, Name, Port and ULBCode are parallel arrays filled by JsonAsyncULB. Entry i of each
     * describes the same ULB, and Name supplies the ULB spinner's rows, so one row position
     * indexes all four.
     */
    int[] ID;
    String[] Name, Port, ULBCode;
    private static final int MEGABYTE = 1024 * 1024;
    Dialog dialog;
    TextView textOrgSelect;
    private SharedPreferences ULBPreferences;
    private SharedPreferences.Editor ULBPreferencesEditor;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    private SharedPreferences CorporationNamePreferences;
    private SharedPreferences.Editor CorporationNamePrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    Button btnNext, btnCancel;
    String VersionName;
    public final static String REG_ID = "regId";
    /**
     * DistrictValue is set by the district spinner listener and appended to the GetULBByDistrict
     * path. port holds the chosen ULB's Port value while the Yes handler saves it.
     */
    String port, DistrictValue;
    /**
     * Row position of the selected ULB, set by the ULB spinner listener and read by the Yes
     * handler to pick port, ID and ulbCode. As an int field it is 0 until that listener first
     * fires.
     */
    int indexval;
    /**
     * Parallel arrays from JsonAsyncDistrictList: Text fills the district spinner, and Value at
     * the same position becomes DistrictValue.
     */
    String[] Text, Value;
    TextView text1, text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdma_activity_new_login);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
        new AppConstant();
        BtnLogin = (Button) findViewById(R.id.button8);
        sp_Corporation = (Spinner) findViewById(R.id.spinner3);
        Sp_ULB = (Spinner) findViewById(R.id.spinner4);
        btnNext = (Button) findViewById(R.id.imageView15);
        btnCancel = (Button) findViewById(R.id.imageView16);
        textOrgSelect = (TextView) findViewById(R.id.textOrgSelect);
        text1 = (TextView) findViewById(com.google.android.gms.R.id.text1);
        text2 = (TextView) findViewById(androidx.media.R.id.text2);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spinner has no selected item while its adapter is null or empty, as before the
                // lists arrive or while Sp_ULB is cleared for a reload. Without this check the
                // toString calls below would throw a NullPointerException.
                if (Sp_ULB.getSelectedItem() == null || sp_Corporation.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(), "Please select district and ULB.", Toast.LENGTH_SHORT).show();
                    return;
                }
                corp = Sp_ULB.getSelectedItem().toString();
                corpName = sp_Corporation.getSelectedItem().toString();
                // District, then ULB, joined by ">>": district A with ULB B shows
                // "You have selected A>>B."
                String CorpName = corpName + ">>" + corp;
                // Only "Yes" saves the selection and moves on; "No" just closes the dialog and
                // leaves both preference files untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        NewLoginActivity.this, R.style.cust_dialog);
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                // store the selected corporation and ULB details, then continue to login
                                try {

                                    corp = Sp_ULB.getSelectedItem().toString();
                                    corpName = sp_Corporation.getSelectedItem().toString();
                                    // The stored value has the same district>>ULB form as the
                                    // dialog text.
                                    CorporationNamePrefsEditor.putString("Corporation", corpName + ">>" + corp);
                                    System.out.println("Corporation==>" + corpName + ">>" + corp);
                                    CorporationNamePrefsEditor.commit();
                                    // indexval selects the row in the parallel arrays, so port, ID
                                    // and ulbCode all come from the ULB currently chosen in
                                    // Sp_ULB.
                                    port = Port[indexval].toString();
                                    // The chosen port, ID and code are passed to AppConstant
                                    // before they are written to preferences.
                                    new AppConstant(port, ID[indexval], ULBCode[indexval]);
                                    corp = Sp_ULB.getSelectedItem().toString();
                                    System.out.println("Corporation==>" + corp);
                                    System.out.println("ID==>" + String.valueOf(ID[indexval]));
                                    System.out.println("ulbCode==>" + ULBCode[indexval]);
                                    ULBPreferencesEditor.putString("port", port);
                                    // The ID is stored as decimal text, for example 12 becomes
                                    // "12", so readers of "ULBPref" get a string back, not an int.
                                    ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
                                    ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);
                                    // commit writes synchronously and returns only once it is
                                    // done, so the values are saved before LoginActivity is
                                    // started below.
                                    ULBPreferencesEditor.commit();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent(NewLoginActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                SharedPreferences corporationPreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
                corporationPreferences.getString("Corporation", "");
                alert.setMessage("You have selected " + CorpName + ". Would you like to proceed further?");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        });
        // Cancel opens LoginActivity without saving anything, so LoginActivity sees whatever the
        // preference files already held.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLoginActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }
        });
        // Sent as the last path segment of the CheckVersion request. The server's answer to this
        // value decides whether the district list loads at all.
        VersionName = "1.0.0";
        ConnectivityManager cm = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        // The version check, and so every later list load, starts only when a connection is active
        // or connecting. Otherwise both spinners stay empty until the activity is created again.
        if (isConnected) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();

        } else {
            Toast.makeText(
                    this,
                    "Your device is currently not connected to the internet.Please try again.",
                    Toast.LENGTH_LONG).show();
        }

        // These editors are opened after the version task is started, but that task's
        // onPostExecute and every click handler run on the main thread after onCreate returns, so
        // the editors are ready before any of them uses them.
        loginPreferences = getSharedPreferences("loginPrefs",
                MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        RegPreferences = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();
        CorporationNamePreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
        CorporationNamePrefsEditor = CorporationNamePreferences.edit();
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs",
                MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The "Count" entry is reset to 0 each time this activity is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();
        CCCountPreferences = getSharedPreferences("CCPrefs",
                MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();
        PlinthCountPreferences = getSharedPreferences("PlinthPrefs",
                MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();
        OCCountPreferences = getSharedPreferences("OCPrefs",
                MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();
        ProposalTypePreferences = getSharedPreferences("ProTypePrefs",
                MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ULBPreferences = getSharedPreferences("ULBPref",
                MODE_PRIVATE);
        ULBPreferencesEditor = ULBPreferences.edit();
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // "ProposalType" is set to "CC" on each creation, overwriting any earlier value.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();
    }
    /**
     * After the default back handling, finish and a home-category intent send the user to the home
     * screen instead of a previous screen of the app.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        Intent intent= new Intent(Intent.ACTION_MAIN);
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
     * Opened when the server reports a version mismatch. setCancelable(false) keeps back presses
     * and outside taps from closing it, so the user must choose Update or Cancel. The shown dialog
     * is kept in the dialog field.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("A New Update is Available");
        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing through a market: URI; this activity stays open
                        // underneath.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.autodcrofficial_cdma")));
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        final int id) {
                        // Cancel closes this activity and shows the home screen, so the app cannot
                        // be used past a version mismatch.
                        dialog.cancel();
                        finish();
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });
        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.show();
    }

    /**
     * Reached when the district reply has a "Data" array with no entries. A missing "Data" key
     * makes getJSONArray throw, so that case goes to the catch block instead.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();

                    }

                });
        AlertDialog alert = helpBuilder.create();
        alert.setTitle("Alert");
        alert.setMessage("Data not available");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
    }

    /**
     * Loads the districts. The reply must be an object whose "Data" array holds objects with
     * "Text", shown in the spinner, and "Value", sent when asking for that district's ULBs. A
     * JSONException shows a message and leaves the spinner as it was.
     */
    public class JsonAsyncDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // The district list takes no parameters; it is a GET on BASEURL plus
            // "/GetDistrictList".
            String URL = AppConstant.BASEURL+"/GetDistrictList";

            System.out.println("URL=>" + URL);
            // doInBackground runs off the main thread. Its result, null or not, is handed to
            // onPostExecute on the main thread, where the views are touched.
            String result = ServiceConnection.GetAPI(URL);
            return result;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            try {


                // A null reply gets a modal error dialog, while unparseable JSON gets only the
                // toast in the catch block.
                if (responseEnquiry != null) {

                    JSONObject jsonmainobj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonmainobj.getJSONArray("Data");
                    if (proposals == null || proposals.length() == 0) {
                        showPopUp();
                    } else {
                        // New arrays replace the old ones before parsing. If a later entry lacks
                        // "Text" or "Value", the exception leaves these arrays only partly filled.
                        Text = new String[proposals.length()];
                        Value = new String[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Text[i] = c.getString("Text");
                            Value[i] = c.getString("Value");


                        }


                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                NewLoginActivity.this, android.R.layout.simple_spinner_item, Text);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        sp_Corporation.setAdapter(adapter);

                        // A Spinner also reports its initial selection once an adapter is set, so
                        // the first district's ULBs load without any tap.
                        sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {

                                // For an ArrayAdapter the item id equals the row position. For
                                // example, the third district gives index 2 and DistrictValue =
                                // Value[2].
                                int index = (int) sp_Corporation.getSelectedItemId();
                                corpName = sp_Corporation.getSelectedItem().toString();

                                DistrictValue = Value[index];
                                // Clearing the ULB adapter empties that spinner while the new
                                // district's list loads, so a ULB from the previous district
                                // cannot be confirmed. The Next guard rejects the empty selection.
                                Sp_ULB.setAdapter(null);
                                // Each district change sends a new request, and the ULB arrays and
                                // adapter are replaced when its reply arrives.
                                if (Utils.checkNetwork(getApplicationContext())) {
                                    JsonAsyncULB ja = new JsonAsyncULB();
                                    ja.execute();
                                } else {
                                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                                }

                            }

                            public void onNothingSelected(AdapterView<?> parent) {
                                return;
                            }
                        });
                    }
                } else {
                    AlertDialog.Builder helpBuilder = new AlertDialog.Builder(NewLoginActivity.this);
                    helpBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }

                            });
                    AlertDialog alert = helpBuilder.create();
                    alert.setTitle("Error");

                    alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Asks the server whether VersionName is current. Only the text "true" in IsVersionMatch, in
     * any letter case, lets the district list load; any other value opens the update dialog. A
     * null reply or a parse failure shows a message, and the spinners stay empty.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            // The version is sent in the path, for example URL_VERSIONCHECK +
            // "/CheckVersion/1.0.0" for VersionName "1.0.0".
            String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;

            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);
            return result;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // The raw reply is kept in versionCheckval, including a null.
            versionCheckval = responseEnquiry;
            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    // getString throws if "LatestAPPUrl" is missing. The catch below then shows
                    // the toast, so such a reply stops the load even when the versions match.
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    if (IsVersionMatch.equalsIgnoreCase("true")) {
                        // Connectivity is checked again because the connection may have dropped
                        // while the version request ran.
                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncDistrictList jad = new JsonAsyncDistrictList();
                            jad.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showUpdateDialog();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the ULBs of DistrictValue; each "Data" entry must carry ID as an int, Name, Port and
     * ULBCode, or a JSONException stops the load with a message.
     */
    public class JsonAsyncULB extends AsyncTask<String, Void, String> {

        /**
         * This progress dialog belongs to this task alone and hides the activity's dialog field
         * inside the task.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts. onPostExecute dismisses it
            // first, so it closes on every outcome, including a null reply and a parse failure.
            dialog = ProgressDialog.show(NewLoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));

        }

        @Override
        protected String doInBackground(String... args) {

            // DistrictValue is read here on the background thread. The district listener sets it
            // just before calling execute.
            String URL = AppConstant.BASEURL+"/GetULBByDistrict/" + DistrictValue;

            System.out.println("URL for ULB=>" + URL);
            String result = ServiceConnection.GetAPI(URL);
            return result;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            try {

                if (responseEnquiry != null) {

                    JSONObject jsonmainobj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonmainobj.getJSONArray("Data");


                    // The arrays are replaced at the new length. An empty "Data" array gives an
                    // adapter with no rows, so Sp_ULB has no selection and the Next guard shows
                    // its toast.
                    ID = new int[proposals.length()];
                    Name = new String[proposals.length()];
                    Port = new String[proposals.length()];
                    ULBCode = new String[proposals.length()];

                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        ID[i] = c.getInt("ID");
                        Name[i] = c.getString("Name");
                        Port[i] = c.getString("Port");
                        ULBCode[i] = c.getString("ULBCode");
                    }


                    // Name supplies the rows in array order, so row i of the spinner matches
                    // ID[i], Port[i] and ULBCode[i].
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                            NewLoginActivity.this, android.R.layout.simple_spinner_item, Name);

                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    Sp_ULB.setAdapter(adapter1);
                    Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // The item id equals the row position here. Choosing the third ULB
                            // sets indexval to 2, and the Yes handler then reads Port[2], ID[2]
                            // and ULBCode[2]. The initial selection is also reported, which sets 0
                            // once a non-empty list appears.
                            indexval = (int) Sp_ULB.getSelectedItemId();

                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                            return;
                        }
                    });
                } else {
                    AlertDialog.Builder helpBuilder = new AlertDialog.Builder(NewLoginActivity.this);
                    helpBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }

                            });
                    AlertDialog alert = helpBuilder.create();
                    alert.setTitle("Error");

                    alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
