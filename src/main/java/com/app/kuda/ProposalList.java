/*
 * Shows one person's proposals as a list loaded from a remote service, with a search box that
 * narrows it by file number. onCreate reads the proposal type and person id from shared
 * preferences, sets the message type pair used in every request URL, and starts loading the
 * pending list. Two image taps load the pending or the completed list again. Each load runs an
 * AsyncTask whose onPostExecute parses the JSON reply into rowItems, binds a new adapter, fills
 * the search suggestions and reapplies the current search. Flag records which list was last
 * loaded; it is read when the search is cleared and sent with each row tap.
 */
package com.app.kuda;

import android.app.Activity;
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
     * Scratch object for parsing; each task resets it and then leaves it pointing at the last row
     * parsed.
     */
    ProposalData proposalData;
    String responseEnquiry;
    /**
     * Message type and subtype, sent as the last two URL segments; set in onCreate from
     * ProposalType, and left at 0 when the type is neither CC nor OC.
     */
    int MsgTypId, MsgSubTyp;
    /**
     * Read from targetPrefs in onCreate, 0 when absent; sent as the URL segment right after the
     * endpoint name.
     */
    int personid;
    TextView txt_noProposal;
    /**
     * Rows of the list last loaded; null until a load succeeds, replaced whole by each successful
     * load, and read by the search and by row taps.
     */
    ArrayList<ProposalData> rowItems;
    ListView listView;
    TextView totalno;
    ImageView InProcess, DrawingVarified;
    TextView textView22;
    ProposalListCustomBaseAdapter adapter1;
    private AutoCompleteTextView inputSearch;
    /**
     * This initializer is overwritten in onCreate by the stored value, which is an empty string
     * when none was saved.
     */
    String ProposalType = "CC";
    /**
     * 1 after the pending list loads, 0 after the completed list loads; it starts at 1 to match
     * the first load from onCreate.
     */
    int Flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuda_activity_proposal_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);

        SharedPreferences preferences2 = getSharedPreferences("ProTypePrefs", Activity.MODE_PRIVATE);
        ProposalType = preferences2.getString("ProposalType", "");
        System.out.println("ProposalType==>" + ProposalType);


        proposalData = null;
        InProcess = (ImageView) findViewById(R.id.imageView7);
        DrawingVarified = (ImageView) findViewById(R.id.imageButton);
        totalno = (TextView) findViewById(R.id.txtTotalProposal);
        textView22 = (TextView) findViewById(R.id.textView22);
        txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);
        SharedPreferences preferences = getSharedPreferences("targetPrefs", Activity.MODE_PRIVATE);
        personid = preferences.getInt("PersonID", 0);


        inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);


        // Matching ignores case. For example, a stored "oc" gives subtype 2, so request URLs end
        // in /3/2. Any other value leaves textView22 unchanged and both ids at 0.
        if (ProposalType.equalsIgnoreCase("CC")) {
            textView22.setText("APPLICATION - All Permissions");
            MsgTypId = 3;
            MsgSubTyp = 0;
        }
        if (ProposalType.equalsIgnoreCase("OC")) {
            textView22.setText("APPLICATION - Occupancy");
            MsgTypId = 3;
            MsgSubTyp = 2;
        }


        // The ids and personid are set above because doInBackground reads them when it builds the
        // URL. Without a network only a toast is shown, and the list stays empty until a later
        // load.
        if (Utils.checkNetwork(getApplicationContext())) {

            ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
            jaGetProposalList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence cs, int arg1, int arg2, int arg3) {

                final String searchString = inputSearch.getText().toString();

                // Clearing the search text reloads the list that was showing.
                if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {
                    // Flag 0 means the completed list was loaded last, so that endpoint is called
                    // again; any other value reloads the pending list.
                    if (Flag == 0) {
                        ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new ProposalList.JsonAsyncGetProposalsCompletedList();
                        jaGetProposalCompltedList.execute();
                    } else {
                    ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                    }

                    // getCurrentFocus() can be null when no view has focus; the catch keeps the
                    // watcher from throwing in that case.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The list is unbound before searching. If rowItems is still null or empty,
                    // searchProposalList does nothing and the list stays blank until a load
                    // finishes.
                    try {
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchProposalList();
                }
                }



            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
            }


            @Override
            public void afterTextChanged(Editable cs) {
            }
        });

        // Reloads the pending list; when that succeeds, Flag becomes 1.
        InProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.checkNetwork(getApplicationContext())) {

                    ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();

                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Loads the completed list; when that succeeds, Flag becomes 0, so a later cleared search
        // reloads this list instead of the pending one.
        DrawingVarified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utils.checkNetwork(getApplicationContext())) {

                    ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new ProposalList.JsonAsyncGetProposalsCompletedList();
                    jaGetProposalCompltedList.execute();

                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    // Narrows the list to the proposal whose file number matches the search text
    private void searchProposalList() {
        // rowItems is null until a request has completed.
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            // j counts rows checked before a match, so it equals rowItems.size() only when no row
            // matched. With file numbers A1, B2, C3, the search "b2" matches at i = 1 and stops
            // with j = 1, showing only B2. The search "x" ends with j = 3, and every row is bound
            // again.
            int j = 0;
                for (int i = 0; i < rowItems.size(); i++) {

                    final ProposalData indexes = rowItems.get(i);

                    String fileNum = indexes.getFileNo();
                    String autoText = inputSearch.getText().toString();
                    inputSearch.setThreshold(1);
                    // Empty search text returns on the first row before anything is rebound, so
                    // the list keeps whatever it was showing.
                    if (autoText == null || autoText.equalsIgnoreCase("")) {
                        System.out.println("====enter proper no.");
                        return;
                    }
                    // The whole string is compared, ignoring case; a prefix such as "B" does not
                    // match "B2".
                    if (fileNum.equalsIgnoreCase(autoText)) {

                        // Only the match is shown. rowItems keeps every row, and the loop ends
                        // after the first match.
                        ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
                        matchItems.add(indexes);
                        listView = (ListView) findViewById(R.id.list);
                        // The single match is bound through the com.app.mp adapter class, not the
                        // adapter in this package that the loads use.
                        com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(this, matchItems);

                        listView.setAdapter(adapter1);

                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Animation animation = AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                        LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                        listView.setLayoutAnimation(lac);
                        // Unlike the listeners set by the loads, this one finishes this activity
                        // before opening the detail screen, passing the current Flag as
                        // SiteVisitFlag.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent intent = new Intent(ProposalList.this, com.app.kuda.ProposalDetailActivity.class);
                                // Reads the tapped row from the bound adapter, so this also fits
                                // the full list shown again after a later partial search.
                                ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
                                intent.putExtra("ProposalID", pr.getProposalID());
                                intent.putExtra("SiteVisitFlag",Flag);
                                finish();
                                startActivity(intent);
                            }
                        });
                        break;
                    } else {
                        // Counts non-matching rows; with no match every row is shown again.
                        ++j;
                    }
                }
            if (j > 0) {
                System.out.println("====enter propoer no. 1");
            }
            // Binds a new adapter over all rows when nothing matched, so a failed search shows the
            // whole list rather than an earlier match.
            if (j == rowItems.size()) {
                listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
            }
            }
        }

    /**
     * Runs the default back handling and then opens DashBoard.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(ProposalList.this, DashBoard.class);
        startActivity(intent);

    }

    /**
     * Fetches the completed list for the current person and message type, then rebuilds the screen
     * from the reply on the UI thread.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * File numbers for the search suggestions. Each load creates a new task, so this list
         * starts empty every time.
         */
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is dismissed first in onPostExecute, whatever the
            // result.
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread. The path joins endpoint, personid, key, org id, type and
            // subtype with slashes; a CC request, for example, ends in /3/0. A null reply is
            // handled as a connection failure in onPostExecute.
            String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            dialog.dismiss();

            proposalData = new ProposalData();
            // Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

            // A null reply shows the error dialog below and leaves rowItems and the list as they
            // were.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // getJSONArray throws if "response" is missing or is not an array, and
                    // getString or getInt throw on a missing key. The catch then shows the popup,
                    // and since rowItems is replaced only after the loop, the earlier rows stay.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);

                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }
                    // The total is set for every result, including an empty one.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    // An empty array skips the loop, so rowItems becomes an empty list and the
                    // list is bound empty.
                    if (proposals != null && proposals.length() != 0) {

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
                            // Every row of this list gets the same two fixed drawables; the
                            // pending load uses a different pair.
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);
                            fileNoList.add(c.getString("FileNo"));
                            // Inserting at index i appends, since newRows already holds exactly i
                            // rows.
                            newRows.add(i, proposalData);

                        }
                    }
                    rowItems = newRows;
                    // Set with the rows, so row taps report the list on screen.
                    Flag = 0;

                    // The listView field stays null until a load reaches this line; the search and
                    // the text watcher use it only after that.
                    listView = (ListView) findViewById(R.id.list);

                    ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);

                    listView.setAdapter(adapter1);

                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // rowItems is read at tap time, so the tapped position maps into the
                            // latest loaded rows. Flag is sent as SiteVisitFlag.
                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, com.app.kuda.ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            intent.putExtra("SiteVisitFlag",Flag);
                            startActivity(intent);

                        }
                    });


                    // Suggestions are this load's file numbers, in reply order; a threshold of 1
                    // shows them from the first typed character.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);

                    // Reapplies any text still in the search box to the new rows; with an empty
                    // box it returns at once and the full list stays.
                    searchProposalList();


                } catch (Exception e) {

                    Utils.showPopUp(ProposalList.this);

                }
            } else {

                // Error dialog whose single Ok button only dismisses it; the request is not
                // retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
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
     * Follows the same flow as the completed-list task, but against the pending endpoint. It sets
     * Flag to 1, uses the in-process drawables, and sets the total before checking whether the
     * array is empty.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Same URL as the completed-list task except for the endpoint name.
            String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();

            proposalData = new ProposalData();
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());

                    // The total is always set, including "[Total:0]".
                    totalno.setText("[Total:" + proposals.length() + "]");

                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);

                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }


                    // An empty array skips this loop, leaving rowItems an empty list after the
                    // assignment below.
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
                        proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
                        proposalData.setImgstatusbar(R.drawable.inprocessbar);
                        newRows.add(i, proposalData);

                        fileNoList.add(c.getString("FileNo"));

                    }
                    rowItems = newRows;
                    // Marks the pending list as loaded; a cleared search and row taps read this
                    // value.
                    Flag = 1;

                    listView = (ListView) findViewById(R.id.list);

                    ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);

                    listView.setAdapter(adapter1);

                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Like the completed list, a tap resolves its row from rowItems at tap
                            // time and opens the detail screen without finishing this one.
                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, com.app.kuda.ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            intent.putExtra("SiteVisitFlag",Flag);
                            startActivity(intent);
                        }
                    });


                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // The full list was just bound, so this call changes the display only when the
                    // search box still holds text.
                    searchProposalList();

                } catch (Exception e) {
                    Utils.showPopUp(ProposalList.this);

                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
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


}
