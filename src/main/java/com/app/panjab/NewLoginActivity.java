/*
 * Lets the user pick a district and then a local body within it before going on to the login
 * screen. On creation the activity checks connectivity and, if online, fetches the district list
 * in the background. Each district selection clears the second spinner and fetches that district's
 * bodies, whose ID, name, port and code are stored in four parallel arrays indexed by spinner
 * position. Confirming the choice writes the district and body names to one preferences file and
 * the chosen row's port, ID and code to another, then opens the login screen. Each creation also
 * resets a notification count and a proposal type in preferences.
 */
package com.app.panjab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
    Spinner sp_Corporation, Sp_ULB;
    /**
     * Text holds the district labels shown in the first spinner and Value the matching keys sent
     * to the server; both are filled from the same response, so index i of one matches index i of
     * the other.
     */
    String[] Text, Value;
    /**
     * ID, Name, Port and ULBCode are parallel arrays rebuilt together from each body-list
     * response; indexval picks one row across all four.
     */
    int[] ID;
    String[] Name;
    String[] Port;
    String[] ULBCode;
    String corp,corpName,port;
    /**
     * Raw reply of the version check, stored as received, including null.
     */
    String versionCheckval;
    String VersionName;
    /**
     * Key of the selected district, assigned before each body request and appended to its URL.
     */
    String DistrictValue;
    Button BtnLogin;
    /**
     * Position of the current body selection; it starts at 0, is updated only by the body
     * spinner's listener and is read by the Yes handler to choose the row to save.
     */
    int indexval;
    Button btnCancel,btnNext;
    /**
     * Download address taken from the version check reply.
     */
    String LatestAPPUrl;
    private SharedPreferences loginPreferences,TragetPreferences,RegPreferences;
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,RegPrefsEditor;

    private SharedPreferences CorporationNamePreferences;
    private SharedPreferences.Editor CorporationNamePrefsEditor;
    private SharedPreferences ULBPreferences;
    private SharedPreferences.Editor ULBPreferencesEditor;
    private SharedPreferences CCCountPreferences;
    private SharedPreferences.Editor CCPrefsEditor;
    private SharedPreferences PlinthCountPreferences;
    private SharedPreferences.Editor PlinthPrefsEditor;
    private SharedPreferences OCCountPreferences;
    private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    private SharedPreferences PushNotificationCountPreferences;
    private SharedPreferences.Editor PushNotificationCountPrefsEditor;

    TextView text1, text2, textOrgSelect;
    private Boolean saveLogin;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_new_login);
        getSupportActionBar().hide();
        AppConstant app=new AppConstant();
        BtnLogin = findViewById(R.id.button8);
        sp_Corporation = findViewById(R.id.spinner3);
        Sp_ULB=findViewById(R.id.spinner4);
        btnNext=findViewById(R.id.imageView15);
        btnCancel=findViewById(R.id.imageView16);
        textOrgSelect=(TextView)findViewById(R.id.textOrgSelect);
        text1 =findViewById(com.google.android.gms.R.id.text1);
        text2 = findViewById(androidx.media.R.id.text2);


        // Next asks for confirmation before saving anything; answering No stores nothing and
        // leaves the user on this screen.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both spinners are expected to hold a selection here, because getSelectedItem()
                // returns null on an empty spinner; until then Next does nothing. The values are
                // read again on Yes, since the user may change them while the dialog is open.
                if (Sp_ULB.getSelectedItem() == null || sp_Corporation.getSelectedItem() == null) {
                    return;
                }
                // Example: district "D1" and body "U1" give the text "D1>>U1", which is shown in
                // the dialog message.
                corp=Sp_ULB.getSelectedItem().toString();
                corpName=sp_Corporation.getSelectedItem().toString();
                String CorpName=corpName+">>"+corp;
                AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this,R.style.cust_dialog);
                alert.setNegativeButton("No", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            corp = Sp_ULB.getSelectedItem().toString();
                            corpName = sp_Corporation.getSelectedItem().toString();

                            // The same "district>>body" string shown in the dialog is saved under
                            // Corporation. commit writes it synchronously before the next screen
                            // starts, and it is saved even if reading the row below fails.
                            CorporationNamePrefsEditor.putString("Corporation", corpName+">>"+corp);
                            System.out.println("Corporation==>"+corpName+">>"+corp);
                            CorporationNamePrefsEditor.commit();

                            // indexval points into the arrays from the latest body response.
                            // Example: if three bodies are returned and the second is selected,
                            // indexval is 1, so Port[1], ID[1] and ULBCode[1] are saved. If the
                            // arrays are null or shorter than indexval, the exception is caught
                            // and printed and none of the three values is committed.
                            port = Port[indexval].toString();

                            AppConstant app = new AppConstant(port, ID[indexval], ULBCode[indexval]);
                            corp = Sp_ULB.getSelectedItem().toString();
                            System.out.println("Corporation==>" + corp);
                            System.out.println("ID==>" + String.valueOf(ID[indexval]));
                            System.out.println("ulbCode==>" + ULBCode[indexval]);
                            ULBPreferencesEditor.putString("port", port);
                            // The ID is stored as a decimal string, so code that reads it must
                            // parse it back to a number.
                            ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
                            ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);

                            ULBPreferencesEditor.commit();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The start call sits outside the try, so the login screen opens whether
                        // or not saving succeeded.
                        Intent intent = new Intent(NewLoginActivity.this, com.app.panjab.LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.setMessage("You have selected "+CorpName +". Would you like to proceed further?");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
            }

        });

        // Cancel opens the login screen without storing a selection, so values saved earlier in
        // corporationPref and ULBPref remain as they were.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewLoginActivity.this, com.app.panjab.LoginActivity.class);
                startActivity(i);
            }
        });

        // Version string sent by the version check request.
        VersionName = "1.0.0";


        // Only the district list is fetched here. Offline, the user gets a toast and both spinners
        // stay empty, so Next returns early.
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            JsonAsyncDistrictList jad = new JsonAsyncDistrictList();
            jad.execute();

        } else {
            Toast.makeText(NewLoginActivity.this, "Your device is currently not connected to the internet." +
                    "Please try again.", Toast.LENGTH_LONG).show();
        }



        // The editors are assigned after the fetch has started. This works because click handlers
        // and the task's onPostExecute both run on the main thread, and they can run only after
        // onCreate returns.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor=TragetPreferences.edit();
        // RegPreferences opens the same targetPrefs file as TragetPreferences, so writes through
        // either editor go to one store.
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor=RegPreferences.edit();
        CorporationNamePreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
        CorporationNamePrefsEditor=CorporationNamePreferences.edit();

        PushNotificationCountPreferences= getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor=PushNotificationCountPreferences.edit();
        // The notification count is reset to zero every time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();

        CCCountPreferences= getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor=CCCountPreferences.edit();
        PlinthCountPreferences= getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor=PlinthCountPreferences.edit();
        OCCountPreferences= getSharedPreferences("OCPrefs", MODE_PRIVATE);
        OCPrefsEditor=OCCountPreferences.edit();

        ProposalTypePreferences=getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor=ProposalTypePreferences.edit();

        ULBPreferences=getSharedPreferences("ULBPref", MODE_PRIVATE);
        ULBPreferencesEditor=ULBPreferences.edit();


        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        // The proposal type is reset to CC on every creation, which overwrites any earlier value.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

    }

    /**
     * Back finishes this screen and then launches the home screen with FLAG_ACTIVITY_CLEAR_TOP
     * set, instead of returning to a previous activity.
     */
    @Override
    public void onBackPressed() {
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
     * Shown by the district task when the server returns an empty Data array.
     */
    private void showPopUp(){
        AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Data not available");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Fetches the district list in the background. The result is handled on the main thread, where
     * it fills the first spinner and links each selection to a body-list fetch.
     */
    public class JsonAsyncDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.BASEURL + "/GetDistrictList";
            System.out.println("URL=>" + URL);

            // A null return is treated in onPostExecute as a failure to reach the server.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);

            try {

                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // getJSONArray throws JSONException when Data is absent or not an array. That
                    // goes to the catch below and shows a toast rather than the empty-data popup.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    // Because getJSONArray never returns null, only an empty array reaches
                    // showPopUp.
                    if (proposals!=null && proposals.length()!=0){
                        Text = new String[proposals.length()];
                        Value = new String[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Text[i] = c.getString("Text");
                            Value[i] = c.getString("Value");
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(NewLoginActivity.this,
                                android.R.layout.simple_spinner_item, Text);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_Corporation.setAdapter(adapter);
                        // A spinner reports its initial selection once it is laid out with an
                        // adapter, so the first district's bodies are fetched without a tap.
                        sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // ArrayAdapter item IDs equal positions, so index is a position in
                                // both Text and Value. Example: choosing the third district gives
                                // index 2 and sends Value[2].
                                final int index = (int) sp_Corporation.getSelectedItemId();
                                corpName=sp_Corporation.getSelectedItem().toString();
                                DistrictValue = Value[index];
                                // The old body list is cleared before the new request, so
                                // getSelectedItem on it returns null and Next returns early until
                                // the new list arrives.
                                Sp_ULB.setAdapter(null);
                                if (Utils.checkNetwork(getApplicationContext())){
                                    JsonAsyncULB ja = new JsonAsyncULB();
                                    ja.execute();
                                }else{
                                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }else {
                        showPopUp();
                    }

                } else {
                    // app is taking much time in connecting the api
                    AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Application is taking some time in connecting. "
                            + "Sorry for inconvenience caused, please try after sometime.");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Sends VersionName to the version endpoint. Only when IsVersionMatch equals "true", ignoring
     * case, does it go on to fetch the district list; otherwise it just keeps the reply and
     * LatestAPPUrl.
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
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // getString throws if either key is missing; the broad catch then shows the
                    // connection toast and no list is fetched.
                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    System.out.println("LatestAPPUrl===>" + LatestAPPUrl);


                    if (IsVersionMatch.equalsIgnoreCase("true")) {
                        if (Utils.checkNetwork(getApplicationContext())){
                            JsonAsyncDistrictList jad = new JsonAsyncDistrictList();
                            jad.execute();
                        }else{
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    public class JsonAsyncULB extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on every
         * outcome, including a null reply or bad JSON.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute(); dialog = ProgressDialog.show(NewLoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));
        }

        @Override
        protected String doInBackground(String... params) {
            // DistrictValue is read when the background work runs, so the request uses the key
            // from the most recent district selection at that moment.
            String URL = AppConstant.BASEURL + "/GetULBByDistrict/"+ DistrictValue;
            System.out.println("URL for ULB=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            try {

                if (responseEnquiry != null) {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    // All four arrays are replaced together and sized from the same response,
                    // which keeps each position aligned across them. An empty Data array gives an
                    // empty spinner here, not the popup used for districts.
                    ID = new int[proposals.length()];
                    Name = new String[proposals.length()];
                    Port = new String[proposals.length()];
                    ULBCode = new String[proposals.length()];
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        // getInt throws if ID is missing or not numeric. The catch then shows a
                        // toast, and the new arrays stay partly filled without being attached to
                        // the spinner.
                        ID[i] = c.getInt("ID");
                        Name[i] = c.getString("Name");
                        Port[i] = c.getString("Port");
                        ULBCode[i] = c.getString("ULBCode");

                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(NewLoginActivity.this,
                            android.R.layout.simple_spinner_item, Name);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Sp_ULB.setAdapter(adapter);

                    // The new adapter's initial selection fires this listener, so indexval becomes
                    // 0 for a fresh list.
                    Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // indexval tracks the spinner position, which is the same row in ID,
                            // Name, Port and ULBCode.
                            indexval = (int) Sp_ULB.getSelectedItemId();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    // app is taking much time in connecting the api
                    AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Application is taking some time in connecting. "
                            + "Sorry for inconvenience caused, please try after sometime.");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
