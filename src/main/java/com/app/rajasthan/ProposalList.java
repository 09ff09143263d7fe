/*
 * Fetches the proposals for the saved person from a web service and shows them as a list with a
 * count, a file-number search box and two image buttons that switch between the pending and
 * completed lists. Each button starts its own AsyncTask, which builds a GET URL from personid and
 * the list type, parses the "response" array into ProposalData rows plus parallel file-number and
 * ID arrays, and then installs new adapters on the ListView and the search box. rowItems, fileNo,
 * ProposalID and state are shared by the tasks, the search and the click listeners, and each
 * successful load replaces them. A search narrows the list to one row, and tapping a row opens
 * ProposalDetailsActivity with that row's ProposalID. The action bar's logout item clears the
 * login preferences and returns to LoginActivity.
 */
package com.app.rajasthan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the proposals for the PersonID in targetPrefs. It has two tabs, pending ("pen") and
 * completed ("com"), and the tab whose rows are shown is mirrored into proposalListTypePref under
 * the key "state".
 */
public class ProposalList extends AppCompatActivity {
    /**
     * Tapping this view reloads the pending list, which is also the list that onCreate loads
     * first.
     */
    ImageView InProcess;
    ImageView imageSearch;
    /**
     * Tapping this view loads the completed list.
     */
    ImageView DrawingVarified;
    /**
     * Shows "[Total:n]" for the last load that parsed at least one row. An empty or failed load
     * leaves the previous count in place.
     */
    TextView totalno;
    ProposalData proposalData;
    /**
     * Rows of the most recently requested list, in response order, and the set that
     * searchProposalList scans. Each load replaces it with a new empty list before looking at the
     * response, so after a null or empty response it stays empty.
     */
    ArrayList<ProposalData> rowItems;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * File numbers offered as suggestions by autoCompleteTextView, one per row, in the same order
     * as rowItems.
     */
    String[] fileNo;
    int[] ProposalID;
    /**
     * Read once in onCreate from targetPrefs. It is 0 when no PersonID was saved, and that 0 is
     * still sent in the URL.
     */
    int personid;
    ListView listView;
    private SharedPreferences proposalListTypePref;
    private SharedPreferences.Editor proposalListTypePrefEditor;
    /**
     * Each task's doInBackground sets this on a worker thread just before building its URL, so it
     * holds the type of the request started most recently. The "state" preference, by contrast,
     * changes only after a successful parse.
     */
    String state = "pen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_proposal_list);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        proposalData = null;

        InProcess = findViewById(R.id.imageView7);
        DrawingVarified = findViewById(R.id.imageButton);
        totalno = findViewById(R.id.txtTotalProposal);
        autoCompleteTextView = findViewById(R.id.inputSearch);
        imageSearch=findViewById(R.id.imageSearch);

        // commit() writes synchronously, so the stored "state" is already "pen" before any load
        // starts.
        proposalListTypePref = getSharedPreferences("proposalListTypePref",MODE_PRIVATE);
        proposalListTypePrefEditor = proposalListTypePref.edit();

        SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = targetPrefs.getInt("PersonID", 0);

        proposalListTypePrefEditor.putString("state",state);
        proposalListTypePrefEditor.commit();

        // A network check is the only gate before the request. With no connection nothing is
        // fetched, the list stays empty and a toast is shown.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
            jaGetProposalList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchProposalList();
            }
        });

        InProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();

                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        DrawingVarified.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
                    jaGetProposalCompltedList.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds the first row whose file number equals the search text, ignoring case, and replaces
     * the list with that single row. With the text "ab12" and rows "AB12" and "CD34" it shows only
     * the "AB12" row. With "AB1" no row matches, because prefixes do not count, and a toast asks
     * for a proper file number.
     */
    private void searchProposalList() {
        // Returns silently before any load has finished, or after a load whose response was null
        // or empty, because those leave rowItems empty.
        if (rowItems == null || !(rowItems.size() > 0) || rowItems.isEmpty()) {
            return;
        }


        int j = 0;
        for (int i = 0; i < rowItems.size(); i++) {
            final ProposalData indexes = rowItems.get(i);
            String fileNum = indexes.getFileNo();
            // The text is read on every pass, but it is checked before any comparison, so an empty
            // box ends the search on the first row with a toast.
            String autoText = autoCompleteTextView.getText().toString();

            if (autoText == null || autoText.equalsIgnoreCase("")) {
                System.out.println("====enter propoer no.");
                Toast.makeText(getApplicationContext(), "Please enter proper File no.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison is exact apart from case, so if two rows share a file number the
            // earlier one in response order is shown.
            if (fileNum.equalsIgnoreCase(autoText)) {
                // Only the match is shown; rowItems keeps every row for the next search.
                ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
                matchItems.add(indexes);
                listView = (ListView) findViewById(R.id.list);
                ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
                listView.setAdapter(adapter1);
                LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), (float) 0.5);
                listView.setLayoutAnimation(lac);
                // This listener uses the captured row's own ID instead of looking up a position,
                // because position 0 of the one-row list does not line up with ProposalID unless
                // the match happens to be the first row.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                        Intent intent = new Intent(ProposalList.this, ProposalDetailsActivity.class);
                        intent.putExtra("ProposalID", indexes.getProposalID());
                        // Calling finish() before startActivity takes this screen off the back
                        // stack, so Back from the details screen does not return to the search
                        // result.
                        finish();
                        startActivity(intent);
                    }
                });
                return;
            } else {
                j++;
            }
        }
        // j counts rows that did not match. The loop falls through only when no row matched, so
        // with a non-empty rowItems this toast follows every failed search.
        if (j > 0) {
            System.out.println("====enter propoer no. 1");
            Toast.makeText(getApplicationContext(), "Please enter proper File no.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back leaves this screen and then opens LoginActivity as a new activity, instead of just
     * returning to whatever screen was below this one.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent intent = new Intent(ProposalList.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if
// it is present.
        getMenuInflater().inflate(R.menu.menu_mp_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Logout clears every key in loginPrefs. targetPrefs and proposalListTypePref are left as
        // they are.
        if (id == R.id.action_logout) {
            SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
            loginPrefsEditor.clear();
            loginPrefsEditor.commit();

            // Calling finish() after startActivity removes this list from the back stack.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the completed list. AsyncTask runs its steps in order: onPreExecute shows a progress
     * dialog on the UI thread, doInBackground makes the blocking GET on a worker thread, and
     * onPostExecute dismisses the dialog and rebuilds the list and the suggestions on the UI
     * thread.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Setting the shared field here is what puts the completed list type into the URL
            // path.
            state = "com";
            // The path has the form /GetProposalsList/{personid}/{key}/{state}/{subtype}. For a
            // personid of 57 it becomes .../GetProposalsList/57/{key}/com/{subtype}.
            String URL = AppConstant.URLlink1 + "/GetProposalsList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + state+ "/" + AppConstant.iMsgSubTyp;
            // onPostExecute treats a null result as a connection failure and shows the error
            // dialog.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The dialog is dismissed before any parsing, so it closes whatever the outcome.
            dialog.dismiss();
            proposalData = new ProposalData();
            rowItems = new ArrayList<>();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseEnquiry);
                    // getJSONArray throws if "response" is missing or is not an array. That case
                    // lands in the catch block and shows the same popup as an empty list.
                    JSONArray proposals = jsonObject.getJSONArray("response");
                    // A null or zero-length array shows Utils.showPopUp and leaves the previous
                    // list, count and suggestions on screen, even though rowItems is now empty.
                    if (!(proposals != null && proposals.length() != 0)) {
                        Utils.showPopUp(ProposalList.this);
                    } else {
                        System.out.println("proposals  no.=>" + proposals.length());

                        totalno.setText("[Total:" + proposals.length() + "]");
                        // fileNo and ProposalID run parallel to rowItems. List position i opens
                        // ProposalID[i], but only while the full list is shown. They are replaced
                        // only once every row has parsed.
                        String[] newFileNo = new String[proposals.length()];
                        int[] newProposalID = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            // Every field is read with getString or getInt, which throw on a
                            // missing key, so one incomplete row sends the whole load to the catch
                            // block.
                            JSONObject c = proposals.getJSONObject(i);
                            proposalData = new ProposalData();
                            System.out.println("============call====" + i);
                            proposalData.setLocation(c.getString("LocationName"));
                            proposalData.setFileNo(c.getString("FileNo"));
                            proposalData.setProposalID(c.getInt("ProposalId"));
                            proposalData.setOwnerName(c.getString("OwnerName"));
                            proposalData.setArchitectName(c.getString("ArchitectName"));
                            proposalData.setProjectType(c.getString("ProjectType"));
                            proposalData.setCaseType(c.getString("CaseType"));
                            proposalData.setFileStatus(c.getString("FileStatus"));
                            proposalData.setProperyAddress(c.getString("PropertyAddress"));
                            proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
                            // Completed rows get the approved icon and the complete bar, while the
                            // pending task sets different drawables. These are what the adapter
                            // draws to tell the two lists apart.
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);
                            // add(i, ...) on a list that already holds i rows appends, so rowItems
                            // keeps the response order.
                            rowItems.add(i, proposalData);
                            newFileNo[i] = c.getString("FileNo");
                            newProposalID[i] = c.getInt("ProposalId");
                        }
                        fileNo = newFileNo;
                        ProposalID = newProposalID;
                        // The suggestion adapter is built over fileNo, so suggestions cover the
                        // whole list even while a single search result is shown.
                        ArrayAdapter adapter = new ArrayAdapter<String>(ProposalList.this, android.R.layout.simple_list_item_1, fileNo);
                        autoCompleteTextView.setAdapter(adapter);
                        // Auto complte suggestions eill be shown lenght 1
                        autoCompleteTextView.setThreshold(1);

                        listView = (ListView) findViewById(R.id.list);
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                        listView.setAdapter(adapter1);
                        // "com" is recorded only after a successful parse, so after a failed load
                        // the preference still names the previous tab.
                        proposalListTypePrefEditor.putString("state", "com");
                        proposalListTypePrefEditor.commit();
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), (float) 0.5);
                        listView.setLayoutAnimation(lac);
                        // Position i indexes ProposalID, which matches the full rowItems order
                        // installed just above.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                Intent intent = new Intent(ProposalList.this, ProposalDetailsActivity.class);
                                intent.putExtra("ProposalID", ProposalID[i]);
                                // Unlike the pending list, the completed list finishes itself
                                // before opening the details screen, so Back from details does not
                                // return here.
                                finish();
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse errors show the same popup as an empty response. Rows parsed before
                    // the error stay in rowItems but are not displayed.
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                // A null response shows an alert that can only be dismissed, and no retry is
                // scheduled.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.setTitle("Error");
                alert11.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                alert11.show();
            }
        }
    }

    /**
     * Loads the pending list, following the same steps as JsonAsyncGetProposalsCompletedList but
     * with the pending state in the URL and the preference, pending row icons, and a row click
     * that keeps this screen on the back stack.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Puts the pending list type into the URL path, giving
            // .../GetProposalsList/{personid}/{key}/pen/{subtype}.
            state = "pen";
            String URL = AppConstant.URLlink1 + "/GetProposalsList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + state+ "/" + AppConstant.iMsgSubTyp;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            proposalData = new ProposalData();
            rowItems = new ArrayList<>();

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObject.getJSONArray("response");
                    if (!(proposals != null && proposals.length() != 0)) {
                        Utils.showPopUp(ProposalList.this);
                    } else {
                        System.out.println("proposals  no.=>" + proposals.length());

                        totalno.setText("[Total:" + proposals.length() + "]");
                        int[] newProposalID = new int[proposals.length()];
                        String[] newFileNo = new String[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            proposalData = new ProposalData();
                            proposalData.setLocation(c.getString("LocationName"));
                            proposalData.setFileNo(c.getString("FileNo"));
                            proposalData.setProposalID(c.getInt("ProposalId"));
                            proposalData.setOwnerName(c.getString("OwnerName"));
                            proposalData.setArchitectName(c.getString("ArchitectName"));
                            proposalData.setProjectType(c.getString("ProjectType"));
                            proposalData.setCaseType(c.getString("CaseType"));
                            proposalData.setFileStatus(c.getString("FileStatus"));
                            proposalData.setProperyAddress(c.getString("PropertyAddress"));
                            proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
                            // Pending rows show the site-visit-pending icon and the in-process
                            // bar.
                            proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
                            proposalData.setImgstatusbar(R.drawable.inprocessbar);
                            rowItems.add(i, proposalData);
                            newProposalID[i] = c.getInt("ProposalId");
                            newFileNo[i] = c.getString("FileNo");
                        }
                        ProposalID = newProposalID;
                        fileNo = newFileNo;

                        ArrayAdapter adapter = new ArrayAdapter<String>(ProposalList.this, android.R.layout.simple_list_item_1, fileNo);
                        autoCompleteTextView.setAdapter(adapter);
                        // Auto complte suggestions eill be shown lenght 1
                        autoCompleteTextView.setThreshold(1);

                        listView = (ListView) findViewById(R.id.list);
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                        listView.setAdapter(adapter1);
                        // "pen" is stored only once every row has parsed.
                        proposalListTypePrefEditor.putString("state", "pen");
                        proposalListTypePrefEditor.commit();
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), (float) 0.5);
                        listView.setLayoutAnimation(lac);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                                Intent intent = new Intent(ProposalList.this, ProposalDetailsActivity.class);
                                intent.putExtra("ProposalID", ProposalID[i]);
                                // There is no finish() here, so Back from the details screen
                                // returns to this pending list.
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    Utils.showPopUp(ProposalList.this);
                    System.out.println("======exception==" + e.toString());
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.setTitle("Error");
                alert11.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                alert11.show();
            }
        }
    }
}
