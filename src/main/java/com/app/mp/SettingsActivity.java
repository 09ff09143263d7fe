/*
 * Loads the list of corporations from the GetcorporationList service when the screen opens and
 * lets the user pick one from a spinner, which shows that corporation's server URL. onCreate
 * checks the network and starts JsonAsyncCorporationList. Its onPostExecute parses the response
 * into four parallel arrays, binds the full names to the spinner, and installs a selection
 * listener that reads the URL array at the chosen index. The arrays, s_index and s_path are
 * instance state filled by the task and the listener, so the listener works only after parsing has
 * filled them.
 */
package com.app.mp;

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
    Spinner sp_Corporation;
    TextView textURL;
    Button btnSave,btnCancel;
    String responseEnquiry;
    /**
     * Parallel arrays of equal length, one slot per corporation in response order; index i in each
     * describes the same entry.
     */
    String[] Org_name, org_fullname, org_shortName, serverUrl;
    /**
     * s_path and s_index keep the URL and position of the last spinner selection.
     */
    String s_path;
    int s_index;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
        sp_Corporation = (Spinner) findViewById(R.id.spinner);
        textURL = (TextView) findViewById(R.id.textUrl);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        if (Utils.checkNetwork(getApplicationContext())) {
            // Without a network only a toast appears, and the spinner stays empty.
            new JsonAsyncCorporationList().execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoginActivity without finishing this activity or using the current
                // selection.
                Intent i = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });
    }

    public class JsonAsyncCorporationList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The authentication key is appended as the last path segment of a GET request.
            String URL = AppConstant.URLlink1 + "/GetcorporationList/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            JSONArray proposals = null;
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            try {
                if (responseEnquiry != null) {
                    JSONObject jorsonObject = new JSONObject(responseEnquiry);
                    // getJSONArray throws JSONException when the key is absent or not an array,
                    // which lands in the catch and shows the popup.
                    proposals = jorsonObject.getJSONArray("response");

                    // An empty list shows the popup and leaves the spinner without an adapter.
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(SettingsActivity.this);
                    } else {
                        System.out.println("query count=>" + proposals.length());
                        Org_name = new String[proposals.length()];
                        org_fullname = new String[proposals.length()];
                        org_shortName = new String[proposals.length()];
                        serverUrl = new String[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            // getString throws if any of the four keys is missing in any entry;
                            // that stops the loop at that entry and jumps to the catch before the
                            // adapter is set.
                            Org_name[i] = c.getString("Org_name");
                            org_fullname[i] = c.getString("org_fullname");
                            org_shortName[i] = c.getString("org_shortName");
                            serverUrl[i] = c.getString("serverUrl");

                        }
                        // The spinner shows full names, so spinner position i maps to slot i of
                        // every array.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_spinner_item, org_fullname);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_Corporation.setAdapter(adapter);

                        sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                System.out.println("SelectedValue==>" + sp_Corporation.getSelectedItemId());
                                // For an ArrayAdapter the item id equals the position. Example:
                                // with two corporations, picking the second gives index 1, and
                                // serverUrl[1] is shown and stored.
                                int index = (int) sp_Corporation.getSelectedItemId();
                                s_index = index;
                                System.out.println("Text==>" + org_fullname[index]);
                                s_path = serverUrl[index];
                                textURL.setText(serverUrl[index]);
                                // Hands the chosen URL to the AppConstant constructor; the created
                                // object is not kept here.
                                new AppConstant(serverUrl[index]);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } else {
                    // A null response shows a dismissible error alert instead of the popup used
                    // for empty or unparsable responses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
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
            } catch (JSONException e) {
                Utils.showPopUp(SettingsActivity.this);
            }
        }
    }
}
