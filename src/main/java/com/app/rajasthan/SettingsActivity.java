/*
 * Lets the user pick a corporation and shows that corporation's server URL. On creation, and only
 * with a network, JsonAsyncCorporationList GETs the list from URLlink1 + "/GetcorporationList/"
 * plus the authentication key. It parses the reply's "response" array into four parallel arrays
 * and shows the full names in the spinner. Selecting an entry uses the spinner position to look up
 * serverUrl, shows it, keeps it in s_path and passes it to an AppConstant constructor. Cancel
 * returns to LoginActivity.
 */
package com.app.rajasthan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class SettingsActivity extends AppCompatActivity {

    TextView textURL;
    Spinner sp_Corporation;
    /**
     * Spinner labels; index i matches the same element in the other three arrays.
     */
    String[] org_fullname;
    /**
     * Spinner position of the last selection, used to index all four arrays.
     */
    int s_index;
    Button btnSave,btnCancel;
    /**
     * Parallel arrays with one slot per element of the reply's "response" array, filled in reply
     * order.
     */
    String[] serverUrl, org_shortName, Org_name;
    /**
     * Last chosen server URL, written only by the spinner listener.
     */
    String s_path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        sp_Corporation = findViewById(R.id.spinner);
        textURL = findViewById(R.id.textUrl);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        // Offline, no request is made and the spinner stays without entries.
        if (Utils.checkNetwork(getApplicationContext())) {
            new JsonAsyncCorporationList().execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Starts LoginActivity without storing the selection.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(SettingsActivity.this,
                        LoginActivity.class);
                startActivity(login);
            }
        });

    }

    /**
     * Fetches on a background thread and parses and updates views in onPostExecute on the UI
     * thread.
     */
    public class JsonAsyncCorporationList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // fetch the corporation list
            String URL = AppConstant.URLlink1 + "/GetcorporationList/" + AppConstant.AUTHENTICATION_KEY;
            // The logged URL leaves out the authentication key that the real request carries.
            System.out.println("URL=>" + AppConstant.URLlink1 + "/GetcorporationList/");
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            try {
                // A null result skips parsing and shows the connection error dialog in the else
                // branch.
                if (responseEnquiry != null) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseEnquiry);
                    // getJSONArray throws JSONException when "response" is missing or not an
                    // array, which lands in the catch and shows the same popup as an empty list.
                    JSONArray proposals = jsonObject
                            .getJSONArray("response");
                    if (proposals == null || proposals.length() == 0) {

                        Utils.showPopUp(SettingsActivity.this);

                    } else {
                        System.out.println("query count=>"
                                + proposals.length());
                        // All four arrays get the same length before the loop, so any index valid
                        // for one is valid for all.
                        Org_name = new String[proposals.length()];
                        org_fullname = new String[proposals.length()];
                        org_shortName = new String[proposals.length()];
                        serverUrl  = new String[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            org.json.JSONObject c = proposals.getJSONObject(i);
                            // A missing key in any element throws and aborts the loop, leaving
                            // later slots null and the spinner unset.
                            Org_name[i] = c.getString("Org_name");
                            org_fullname[i] = c.getString("org_fullname");
                            org_shortName[i] = c.getString("org_shortName");
                            serverUrl[i] = c.getString("serverUrl");
                        }

                        // Built from org_fullname, so adapter position i lines up with
                        // serverUrl[i].
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this,
                                android.R.layout.simple_spinner_item, org_fullname);
                        // set the adapter to the corporation spinner
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_Corporation.setAdapter(adapter);
                        sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                System.out.println("SelectedValue==>"
                                        + sp_Corporation.getSelectedItemId());
                                // ArrayAdapter reports an item's position as its id, so choosing
                                // the third entry gives id 2 and serverUrl[2].
                                s_index = (int) sp_Corporation
                                        .getSelectedItemId();
                                System.out.println("Text==>"
                                        + org_fullname[s_index]);
                                s_path = serverUrl[s_index];
                                textURL.setText(serverUrl[s_index]);
                                // The new instance is not kept, so any effect comes from the
                                // constructor call itself.
                                new AppConstant(serverUrl[s_index]);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
                    // The Ok button only dismisses the dialog; no retry is made.
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            } catch (JSONException e) {
                // Any parse failure shows the same popup used for an empty list.
                Utils.showPopUp(SettingsActivity.this);
            }
        }
    }
}
