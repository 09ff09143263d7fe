/*
 * Shows a list of proposals downloaded from a web service, as either pending or completed site
 * visits, and lets the user narrow it to a single file number. onCreate reads PersonID from
 * preferences and starts the pending-list task. The two icons start the pending or the completed
 * task and record which one in typeFlag. Each task fetches JSON on a background thread, turns it
 * into ProposalData rows kept in allRows and rowItems, gives the file numbers to the search box's
 * suggestions, applies the current search text and binds the list. Tapping a row opens
 * ProposalDetailActivity with the proposal's ID and a SiteVisitFlag.
 */
package com.app.bhavnagar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.AutoCompleteArrayAdapter;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalList extends AppCompatActivity {

    /**
     * rowItems is the list currently bound to the ListView and read by the full-list click
     * handlers. allRows is the last full download, which searchProposalList scans.
     */
    ArrayList<ProposalData> rowItems, allRows;
    ProposalData proposalData;
    ListView listView;
    ProposalListCustomBaseAdapter adapter1;
    ImageView InProcess, DrawingVarified;
    /**
     * typeFlag stays "" until an icon is tapped, and "" is treated like "Due", so clearing the
     * search before any tap reloads the pending list.
     */
    String typeFlag = "", responseEnquiry;
    int personid;
    private AutoCompleteTextView inputSearch;
    TextView totalno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhavnagar_activity_proposal_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
        proposalData = null;
        InProcess = (ImageView) findViewById(R.id.imageView7);
        DrawingVarified = (ImageView) findViewById(R.id.imageButton);
        totalno = (TextView) findViewById(R.id.txtTotalProposal);
        inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

        // Mode 0 is MODE_PRIVATE. When PersonID was never stored, personid is 0, and that 0 goes
        // into the request paths as the person segment.
        SharedPreferences preferences = getSharedPreferences("targetPrefs", 0);
        personid = preferences.getInt("PersonID", 0);

        // The first load is always the pending list, which matches typeFlag starting as "".
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
            jaGetProposalList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String searchString = inputSearch.getText().toString();
                // Only an empty field takes this branch, because equalsIgnoreCase(null) returns
                // false. Clearing the search therefore downloads the list again instead of
                // restoring allRows.
                if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {
                    System.out.println("PressedButton==>" + typeFlag);
                    if (typeFlag.equalsIgnoreCase("Due") || typeFlag.equalsIgnoreCase("")) {
                        JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                        jaGetProposalList.execute();
                    } else {
                        JsonAsyncGetProposalsCompletedList jaGetCompletedProposalList = new JsonAsyncGetProposalsCompletedList();
                        jaGetCompletedProposalList.execute();
                    }
                    try {
                        // getCurrentFocus() can return null when no view has focus; the catch
                        // absorbs the resulting exception so the reload above still happens.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        // The list is emptied while the search runs. If nothing matches,
                        // searchProposalList binds allRows again, so the screen is not left blank.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The search runs on every keystroke, so a partial file number shows the full
                    // list until the typed text equals a whole file number.
                    searchProposalList();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // InProcess selects the pending list and DrawingVarified the completed one. The typeFlag
        // each sets also decides which list the search box reloads when cleared.
        InProcess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                {
                    typeFlag = "Due";
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                        jaGetProposalList.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        DrawingVarified.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                {
                    typeFlag = "Completed";
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
                        jaGetProposalCompltedList.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    /**
     * Keeps only the first row whose file number equals the search text, ignoring case. It is a
     * whole-string match, not a prefix match. Example: with 10 rows and a match at index 3,
     * rowItems becomes that one row; allRows keeps all 10 for the next search. With no match all
     * rows are shown again.
     */
    private void searchProposalList() {
        // allRows is null until the first successful download, so a search typed before then does
        // nothing.
        if (allRows != null && allRows.size() > 0 && !allRows.isEmpty()) {
            // The loop does not stop at a match, so j counts every row whose file number differs
            // from the text. Example: 10 rows with one match gives j = 9, and only 10 of 10
            // triggers the rebind below.
            int j = 0;
            for (int i = 0; i < allRows.size(); i++) {
                final ProposalData indexes = allRows.get(i);
                String fileNum = indexes.getFileNo();
                String autoText = inputSearch.getText().toString();
                // Threshold 1 makes suggestions appear after the first typed character.
                inputSearch.setThreshold(1);

                // An empty search text returns on the first row, so rowItems and the bound list
                // stay as they were.
                if ((autoText == null || autoText.equalsIgnoreCase(""))) {
                    System.out.println("====enter proper no.");
                    return;
                } else {

                    // Each matching row rebuilds rowItems and the adapter, so when several rows
                    // share a file number, the last match is the one shown.
                    if (fileNum.equalsIgnoreCase(autoText)) {
                        // The list shows this row only; the loaded rows stay in allRows.
                        rowItems = new ArrayList<ProposalData>();
                        rowItems.add(indexes);
                        listView = (ListView) findViewById(R.id.list);
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(this, rowItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(
                                this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                        // Like the full-list click handlers, this one sends the tapped row's
                        // SiteVisitFlag (pending rows carry the in-process icon), but it finishes
                        // this screen before opening the detail screen.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {

                                ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
                                Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                                intent.putExtra("ProposalID", pr.getProposalID());
                                // The flag is 1 only when the row carries the pending icon set by
                                // JsonAsyncGetProposalsList, so it matches the fixed values that
                                // list's own click handler sends.
                                intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
                                // Because this screen is finished first, pressing back in the
                                // detail screen does not return to this filtered list.
                                finish();
                                startActivity(intent);

                            }
                        });

                    } else {
                        // Counts rows checked before a match, or all rows when nothing matches. It
                        // drives the log line and the rebind below.
                        j++;

                    }
                }
            }

            if (j > 0) {
                System.out.println("====enter propoer no. 1");
            }
            // Only when no row matched does the full download come back onto the screen. rowItems
            // then points to the same list object as allRows.
            if (j == allRows.size()) {
                rowItems = allRows;
                listView = (ListView) findViewById(R.id.list);
                listView.setAdapter(new ProposalListCustomBaseAdapter(this, rowItems));
            }
        }

    }

    /**
     * Loads pending site visits. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread. Each tap creates a new task, because an AsyncTask can
     * only be executed once.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Starts empty for each task instance and collects the file numbers in download order for
         * the autocomplete suggestions.
         */
        List<String> fileNoList = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog field is set here and dismissed first thing in onPostExecute. AsyncTask
            // runs onPreExecute before the other steps, so the field is set by then.
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... params) {
            // The path is built from the person id, the configured key and organisation id, and
            // two trailing -1 segments. It is the same as the completed request except for the
            // endpoint name.
            String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/-1/-1";

            // A null result sends onPostExecute to the connection error dialog instead of the
            // parser.
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            JSONObject jsonObj;
            JSONArray proposals = null;
            proposalData = new ProposalData();
            // Rows are parsed into a new list that replaces rowItems only once parsing succeeds.
            // On a failed parse the list view is not rebound.
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
            if (responseEnquiry != null) {
                try {
                    jsonObj = new JSONObject(responseEnquiry);

                    // getJSONArray throws when "response" is missing or is not an array, which
                    // lands in the catch below, so rowItems, allRows and the bound list keep their
                    // previous contents.
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());
                    // The total is shown before the rows are parsed. If a later row is missing a
                    // key, the count changes but the list does not.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    for (int i = 0; i < proposals.length(); i++) {

                        JSONObject c = proposals.getJSONObject(i);

                        // A new object is made for each row so the rows do not share state. The
                        // proposalData field ends up pointing to the last row parsed.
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
                        // Every pending row gets the in-process icon and bar. The search click
                        // handler later reads this icon id to decide the SiteVisitFlag.
                        proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
                        proposalData.setImgstatusbar(R.drawable.inprocessbar);

                        // Since newRows holds exactly i items at this point, add(i, …) appends in
                        // array order.
                        newRows.add(i, proposalData);
                        fileNoList.add(c.getString("FileNo"));

                    }

                    // Both fields share one list object, so the search's no-match branch can put
                    // the full list back simply by pointing rowItems at allRows.
                    allRows = rowItems = newRows;
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // Applies any text still in the search box to the new rows. On a match
                    // rowItems becomes a one-row list, which is what the adapter below binds.
                    searchProposalList();

                    // The adapter holds whatever rowItems is after the search. This listener
                    // replaces any listener the search set, so taps from here do not finish this
                    // screen.
                    listView = (ListView) findViewById(R.id.list);
                    ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);
                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // rowItems is read when the tap happens, not when the listener was
                            // set. Because the adapter above was built from that same list, the
                            // position indexes the row that was tapped.
                            ProposalData pr = rowItems.get(position);

                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // Rows from this list always send 1, the pending site-visit flag.
                            intent.putExtra("SiteVisitFlag", 1);
                            startActivity(intent);

                        }
                    });


                } catch (Exception e) {
                    // Any JSON failure, such as a missing key or a wrong type, ends here with a
                    // pop-up and leaves the earlier rows in place.
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                // A null response means no result came back from the service. Only this branch
                // shows the "try after sometime" alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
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

        }
    }


    /**
     * Same flow as JsonAsyncGetProposalsList, but it calls the completed endpoint, tags rows with
     * the approved icon and complete bar, and sends SiteVisitFlag 0.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/-1/-1";

            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            JSONObject jsonObj;
            JSONArray proposals = null;
            proposalData = new ProposalData();
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
            if (responseEnquiry != null) {
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    // An empty array still sets "[Total:0]" before the pop-up is shown.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if ((proposals != null) && (proposals.length() != 0)) {
                        System.out.println("proposals  no.=>" + proposals.length());
                        for (int i = 0; i < proposals.length(); i++) {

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
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);
                            newRows.add(i, proposalData);
                            fileNoList.add(c.getString("FileNo"));

                        }
                    } else {
                        // An empty response shows the pop-up but execution continues. The screen
                        // then binds an empty list and gives the search box no suggestions.
                        Utils.showPopUp(ProposalList.this);
                    }
                    // Even with no rows, allRows is replaced, so a search on this screen has
                    // nothing left to match.
                    allRows = rowItems = newRows;
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    searchProposalList();

                    listView = (ListView) findViewById(R.id.list);
                    ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);
                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            ProposalData pr = rowItems.get(position);

                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // Completed rows always send 0, unlike the pending list's 1.
                            intent.putExtra("SiteVisitFlag", 0);
                            startActivity(intent);

                        }
                    });


                } catch (Exception e) {
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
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

        }
    }

    /**
     * super.onBackPressed() finishes this activity first. The dashboard is then started as a new
     * activity rather than by returning through the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);

    }
}
