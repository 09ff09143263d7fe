/*
 * Lets the user pick a ULB before signing in, after first checking with a server that this build's
 * version is current. onCreate wires the buttons, opens several preference files and, when a
 * network is up, starts JsonAsyncCheckVersion. A matching version chains into JsonAsyncULB, which
 * fills four parallel arrays and the spinner, while a mismatch shows a blocking update dialog.
 * Choosing Next and confirming stores the selected entry's name, port, ID and code in preferences,
 * using indexval to pick the same position from each array, then opens LoginActivity. Both tasks
 * deliver their results on the main thread, so they share fields with the click handlers without
 * locking.
 */
package com.app.upobpas;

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
    String  versionCheckval;
    Button BtnLogin;
    Spinner Sp_ULB;
    String corp;
    String LatestAPPUrl;
    Button btnNext,btnCancel;
    TextView textOrgSelect ,text1, text2;
    /**
     * Parallel arrays filled by JsonAsyncULB from the same JSON entries, so index i in each refers
     * to the same ULB. They stay null until that task parses a response.
     */
    String[] Name,Port,ULBCode;
    int[] ID;
    String port;
    Dialog dialog;
    AsyncTask<Void, Void, String> createRegIdTask;
    private Boolean saveLogin;
    private SharedPreferences TragetPreferences, CCCountPreferences,PlinthCountPreferences,OCCountPreferences,loginPreferences,CorporationNamePreferences,RegPreferences,PushNotificationCountPreferences,ProposalTypePreferences, ULBPreferences;
    private SharedPreferences.Editor loginPrefsEditor,TragetPrefsEditor,CCPrefsEditor,PlinthPrefsEditor,OCPrefsEditor, CorporationNamePrefsEditor, RegPrefsEditor,PushNotificationCountPrefsEditor,ProposalTypePrefsEditor, ULBPreferencesEditor;
    String VersionName;
    /**
     * Spinner position of the chosen ULB, used to index Name, Port, ID and ULBCode. It starts at 0
     * and is updated by the spinner's selection listener.
     */
    int indexval = 0;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_new_login);
        getSupportActionBar().hide();
        new AppConstant();
        //---set view--------------------------------------------------------------------------------------------

        BtnLogin =(Button)findViewById(R.id.button8);
        Sp_ULB =(Spinner)findViewById(R.id.spinner4);
        btnNext =(Button)findViewById(R.id.imageView15);
        btnCancel =(Button)findViewById(R.id.imageView16);
        textOrgSelect = (TextView)findViewById(R.id.textOrgSelect);
        text1 = (TextView)findViewById(com.google.android.gms.R.id.text1);
        text2 = (TextView)findViewById(androidx.media.R.id.text2);

        //----Next Button Navigate to Login Page-----------------------------------------------------------
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs the ULB list to have loaded. Before that the spinner has no selected
                // item, and Next does nothing.
                if (Sp_ULB.getSelectedItem() == null) {
                    return;
                }
                corp = Sp_ULB.getSelectedItem().toString();

                String CorpName = corp;

                // The dialog asks for confirmation, and only Yes saves the choice and moves on; No
                // just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this,R.style.cust_dialog);
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {

                                    // The visible name is saved under corporationPref before the
                                    // ULB details, and commit writes synchronously before the next
                                    // activity is started.
                                    corp =Sp_ULB.getSelectedItem().toString();
                                    CorporationNamePrefsEditor.putString("Corporation", corp);
                                    System.out.println("Corporation List==>"+corp);
                                    CorporationNamePrefsEditor.commit();

                                    // Example: choosing the third spinner entry gives indexval 2,
                                    // so Port[2], ID[2] and ULBCode[2] are stored together under
                                    // ULBPref.
                                    port=Port[indexval].toString();

                                    new AppConstant(port,ID[indexval], ULBCode[indexval]);

                                    corp =Sp_ULB.getSelectedItem().toString();

                                    System.out.println("Corporation==>"+corp);
                                    System.out.println("ID==>"+String.valueOf(ID[indexval]));
                                    System.out.println("ulbCode==>"+ULBCode[indexval]);

                                    ULBPreferencesEditor.putString("port", port);
                                    ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
                                    ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);
                                    ULBPreferencesEditor.commit();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                Intent i = new Intent(NewLoginActivity.this, LoginActivity.class);
                                startActivity(i);
                                dialog.dismiss();


                            }
                        });
                AlertDialog dialog = builder.create();
                getSharedPreferences("corporationPref", Context.MODE_PRIVATE).getString("Corporation", "");


                dialog.setMessage("You have selected "+CorpName+". Would you like to proceed further?");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips choosing a ULB and goes straight to LoginActivity, leaving any
                // earlier stored selection as it was.
                Intent i = new Intent(NewLoginActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });
        //--------Get version Name-------------------------------------------------------------
        VersionName = "1.0.0";
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // With no network neither task runs, so the spinner stays empty and Next does nothing.
        if (isConnected) {

          // The task's callbacks run on the main thread only after onCreate returns, so the
          // preference editors assigned below are ready before any result or click uses them.
          JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();
        } else {
            Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        // RegPreferences opens the same targetPrefs file as TragetPreferences, so both editors
        // write to one store.
        RegPreferences= getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();


        CorporationNamePreferences = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
        CorporationNamePrefsEditor = CorporationNamePreferences.edit();


        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", Context.MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // The count in CountPrefs is reset to 0 every time this screen is created.
        PushNotificationCountPrefsEditor.putInt("Count", 0);


        PushNotificationCountPrefsEditor.commit();


        CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();


        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        OCPrefsEditor=OCCountPreferences.edit();

        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalTypePrefsEditor=ProposalTypePreferences.edit();

        ULBPreferences = getSharedPreferences("ULBPref", Context.MODE_PRIVATE);
        ULBPreferencesEditor=ULBPreferences.edit();


        saveLogin = loginPreferences.getBoolean("saveLogin", false);

        // ProposalType is set to CC each time this screen is created, replacing any earlier value.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        ProposalTypePrefsEditor.commit();

    }
    //----backpress------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // After the default back handling the activity finishes and the home screen is started,
        // rather than returning to an earlier screen.
        super.onBackPressed();
        finish();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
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
     * Asks the server whether VersionName is current, and loads the ULB list only when it is.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Example: with VersionName 1.0.0 the request path ends in /CheckVersion/1.0.0.
            String URL = AppConstant.URL_VERSIONCHECK+"/CheckVersion/" +VersionName;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            versionCheckval=responseEnquiry;
            if (responseEnquiry != null) {

                JSONObject jsonObj;
                String IsVersionMatch;
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    // A missing key or a malformed body throws, and the catch shows a message.
                    IsVersionMatch=jsonObj.getString("IsVersionMatch");
                    LatestAPPUrl=jsonObj.getString("LatestAPPUrl");
                    System.out.println("IsVersionMatch===>"+IsVersionMatch);
                    System.out.println("LatestAPPUrl===>"+LatestAPPUrl);

                    // Only a value equal to true, ignoring case, counts as a match. Any other
                    // value, including false, leads to the update dialog.
                    if (IsVersionMatch.equalsIgnoreCase("true"))
                    {
                        // The network is checked again because it may have dropped since onCreate
                        // started this task.
                        if(Utils.checkNetwork(getApplicationContext()))
                        {
                            JsonAsyncULB jad = new JsonAsyncULB();
                            jad.execute();
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }


                    }
                    else {
                        //-----Show up Update and Cancel options----------------------------------------------------------------------------------------------------------------
                        showUpdateDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                            Toast.LENGTH_LONG).show();
                }} else {
                Toast.makeText(getApplicationContext(),
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }
        }

    }
    //-----Show up Dialog Update and Cancel-----------------------------------------------------------------------------------------------------------------------------------------------------

    private void showUpdateDialog() {
        // Shows the update prompt and keeps it in the field dialog. Update opens the app's store
        // page, while Cancel closes this activity and shows the home screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="+ "com.softtechengr.autodcrofficial_upobpas")); //----For UPOBPAS application
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        finish();
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);

                    }
                });

        // With cancelable set to false, back presses and outside taps do not close it, so only the
        // two buttons can.
        builder.setCancelable(false);
        dialog = builder.show();
    }
    //----Get ULB Data JSON Parsing-------------------------------------------------------------------------------------------------------------------------

    public  class JsonAsyncULB extends AsyncTask<String, Void, String> {
        /**
         * Shows a progress dialog while the ULB list loads, then fills the parallel arrays and
         * binds Name to the spinner. This ProgressDialog field shadows the activity's dialog
         * field.
         */
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(
                    NewLoginActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.BASEURL +"/GetULB" ;
            System.out.println("URL for ULB=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissed first so the progress dialog closes on every path, including null
            // responses and parse errors.
            dialog.dismiss();
            try {
                if (responseEnquiry != null) {
                    JSONObject jsonObj;

                    jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    // All four arrays get the same length as Data, which keeps their indexes
                    // aligned. An empty Data array gives an empty spinner with no selection.
                    ID = new int[proposals.length()];
                    Name = new String[proposals.length()];
                    Port=new String[proposals.length()];
                    ULBCode=new String[proposals.length()];

                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);

                        // A missing key throws JSONException. The catch below shows a message,
                        // leaving the arrays partly filled and no adapter set.
                        ID[i] = c.getInt("ID");
                        Name[i] = c.getString("Name");
                        Port[i] = c.getString("Port");
                        ULBCode[i] = c.getString("ULBCode");




                    }


                    // Name is the adapter's backing array, so spinner position i shows Name[i] and
                    // maps to the same index in the other three arrays.
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(NewLoginActivity.this, android.R.layout.simple_spinner_item,Name);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Sp_ULB.setAdapter(adapter1);


                    Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For an ArrayAdapter the item id is the position, so indexval ends up
                            // equal to the selected position.
                            indexval = (int) Sp_ULB.getSelectedItemId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                }
                else {
                    // Only a null response reaches this dialog. Malformed JSON is handled by the
                    // catch below.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            NewLoginActivity.this);

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    dialog.dismiss();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Error");
                    dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                }
            }catch (JSONException e){
                e.printStackTrace();
                Toast.makeText(NewLoginActivity.this,
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
                        Toast.LENGTH_LONG).show();
            }

        }

    }

}
