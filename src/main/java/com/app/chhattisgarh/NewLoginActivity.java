/*
 * Lets the user pick an entry from a ULB list fetched from a server, after the server has
 * confirmed the app version. onCreate wires the buttons and sets up the preference handles. If a
 * network is up, it also starts JsonAsyncCheckVersion. On a matching version that task starts
 * JsonAsyncULB; otherwise it shows a blocking update dialog. JsonAsyncULB fills four parallel
 * arrays from the server's Data list and binds the names to the spinner, whose selection listener
 * keeps indexval on the chosen row. Confirming Next writes the chosen corporation, ID and code to
 * preferences, passes them to AppConstant and opens LoginActivity.
 */
package com.app.chhattisgarh;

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
    Spinner Sp_ULB;
    Button btnNext;
    Button btnCancel;
    TextView textOrgSelect;
    TextView text1;
    TextView text2;
    String corp;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private SharedPreferences CorporationNamePreferences;
    private SharedPreferences.Editor CorporationNamePrefsEditor;
    private SharedPreferences TragetPreferences;
    private SharedPreferences.Editor TragetPrefsEditor;
    private SharedPreferences RegPreferences;
    private SharedPreferences.Editor RegPrefsEditor;
    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    private SharedPreferences ULBPreferences;
    private SharedPreferences.Editor ULBPreferencesEditor;
    private Boolean saveLogin;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    AsyncTask<Void, Void, String> createRegIdTask;
    Dialog dialog;
    String LatestAPPUrl;
    /**
     * Raw text of the last version-check response, stored even when it is null.
     */
    String versionCheckval;
    /**
     * Version string appended to the CheckVersion URL; it is assigned in onCreate before the
     * version task starts.
     */
    String VersionName;
    /**
     * Position of the spinner's current selection, used to index ID, Name, Port and ULBCode; it is
     * 0 until the listener runs, which matches the spinner's first row.
     */
    int indexval;
    /**
     * Parallel arrays built from the same Data element, so index i in each refers to one server
     * record; they stay null until JsonAsyncULB succeeds.
     */
    String[] Name;
    String[] ULBCode;
    String[] Port;
    int[] ID;
    String port;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chhattisgarh_activity_new_login);
        getSupportActionBar().hide();
        new AppConstant();

            BtnLogin = (Button) findViewById(R.id.button8);
            Sp_ULB = (Spinner) findViewById(R.id.spinner4);
            btnNext = (Button) findViewById(R.id.imageView15);
            btnCancel = (Button) findViewById(R.id.imageView16);
            textOrgSelect = (TextView) findViewById(R.id.textOrgSelect);
            text1 = (TextView)findViewById(com.google.android.gms.R.id.text1);
            text2 = (TextView)findViewById(androidx.media.R.id.text2);

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner has no adapter until the ULB list loads, so a press before that
                    // finds no selection and returns without a dialog.
                    if (Sp_ULB.getSelectedItem() == null) {
                        return;
                    }
                    // Captured now so the confirmation message names the row that was selected
                    // when Next was pressed.
                    corp = Sp_ULB.getSelectedItem().toString();
                    String CorpName = corp;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this,R.style.cust_dialog);

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    // The preference editors used here are assigned near the end of onCreate; this
                    // works because a click can only arrive after onCreate has returned.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                corp = Sp_ULB.getSelectedItem().toString();
                                CorporationNamePrefsEditor.putString("Corporation", corp);
                                System.out.println("Corporation List==>" + corp);
                                CorporationNamePrefsEditor.commit();
                                port = Port[indexval].toString();
                                port = "";
                                // Reads ID and ULBCode at indexval so the saved entry matches the
                                // spinner row; for example, choosing the third name gives indexval
                                // 2, and ID[2] and ULBCode[2] are used.
                                new AppConstant(port, ID[indexval],
                                        ULBCode[indexval]);
                                corp = Sp_ULB.getSelectedItem().toString();
                                System.out.println("Corporation==>" + corp);
                                System.out.println("ID==>" + String.valueOf(ID[indexval]));
                                System.out.println("ulbCode==>" + ULBCode[indexval]);
                                // Everything goes into ULBPref as strings, with the numeric ID
                                // converted through String.valueOf.
                                ULBPreferencesEditor.putString("port", port);
                                ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
                                ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);
                                ULBPreferencesEditor.commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Reached whether or not the try block threw, since the catch only
                            // prints the trace, so LoginActivity opens even if saving the
                            // selection failed.
                            Intent intent = new Intent(NewLoginActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialogInterface.dismiss();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    getSharedPreferences("corporationPref", MODE_PRIVATE)
                            .getString("Corporation", "");
                    dialog.setMessage("You have selected " + CorpName + ". Would you like to proceed further?");

                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }
            });

            // Opens LoginActivity without writing any selection, so corporation and ULB values
            // stored on an earlier run remain as they were.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewLoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });



        // Must be set before the version task runs, because its URL ends with this value.
        VersionName = "1.0.0";

        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a connection still being set up; with no active
        // network only a toast is shown, neither task starts and the spinner stays empty.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            // Not Connected!
            Toast toast = Toast.makeText(this,
                    "Your device is currently not connected to the internet.Please try again.",
                    Toast.LENGTH_LONG);
            toast.show();

        }
        // These handles are assigned after the version task was started; that is acceptable
        // because the task's onPostExecute runs on the main thread and so only after onCreate has
        // returned.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();
        CorporationNamePreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
        CorporationNamePrefsEditor = CorporationNamePreferences.edit();
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The count in CountPrefs is reset to 0 every time this screen is created.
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
        ULBPreferences = getSharedPreferences("ULBPref", MODE_PRIVATE);
        ULBPreferencesEditor = ULBPreferences.edit();
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        // ProposalType is overwritten with CC on every creation of this screen.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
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
     * Shown when the server reports a version mismatch. Because setCancelable(false) is used, back
     * or an outside touch cannot dismiss it. Update opens the store listing through a market URI,
     * and Cancel finishes this screen and goes home. On a mismatch the ULB list is therefore never
     * loaded.
     */
    private void showUpdateDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("A New Update is Available");

        dialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.softtechengr.autodcrofficial_upobpas")));
                        dialog.dismiss();
                    }
                });

        dialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.show();
    }

    /**
     * Fetches the list from BASEURL/GetULB and, on success, builds the arrays and the spinner
     * adapter. A ProgressDialog covers the screen from onPreExecute until onPostExecute, which
     * dismisses it first whatever the outcome.
     */
    public class JsonAsyncULB extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(NewLoginActivity.this,
                    "", Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.BASEURL + "/GetULB";
            System.out.println("URL for ULB=>" + URL);
            // The GetAPI result is handed on unchanged; a null result leads to the error dialog in
            // onPostExecute.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            try {
                if (responseEnquiry != null) {
                    JSONObject jo;
                    // Expects an object whose Data array holds objects with ID, Name, Port and
                    // ULBCode. A missing key or a non-integer ID throws JSONException, so only the
                    // toast is shown and no new adapter is set.
                    jo = new JSONObject(responseEnquiry);
                    JSONArray proposals = jo.getJSONArray("Data");
                    // All four arrays take Data's length; for example, three records give arrays
                    // of length 3 with indexes 0 to 2.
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

                    // Name is handed to the adapter as its list, so spinner position i shows
                    // Name[i].
                    ArrayAdapter adapter1 = new ArrayAdapter(NewLoginActivity.this, android.R.layout.simple_spinner_item, Name);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Sp_ULB.setAdapter(adapter1);

                    Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // ArrayAdapter reports each item's position as its id, so this equals
                            // the selected position.
                            indexval = (int) Sp_ULB.getSelectedItemId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);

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
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks URL_VERSIONCHECK/CheckVersion/VersionName whether this build is current, and either
     * loads the ULB list or shows the update dialog.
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
            versionCheckval = responseEnquiry;
            // On a null response nothing follows but the message: no list load, no update dialog.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    // getString throws if either key is missing, which lands in the catch below
                    // and shows the delay toast.
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

                    // Only the text true, in any letter case, counts as a match; any other value,
                    // such as false, opens the update dialog.
                    if (IsVersionMatch.equalsIgnoreCase("true")) {
                        // The network is checked again because it may have dropped during the
                        // first request; without a connection the list is not fetched.
                        boolean isConnectedToNet = Utils.checkNetwork(getApplicationContext());
                        if (isConnectedToNet == true) {
                            JsonAsyncULB jad = new JsonAsyncULB();
                            jad.execute();
                        } else {

                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "You don't have Internet connection.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        showUpdateDialog();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
}
