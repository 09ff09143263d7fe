/*
 * Shows the signed-in person's proposals, fetched from a remote service, as either the pending or
 * the completed site-visit list. onCreate reads the proposal type from shared preferences to set
 * the title and the two type ids, then starts the pending loader; two image buttons start the
 * pending or completed loader again. Each loader parses the JSON "response" array off the UI
 * thread's result, replaces rowItems, records which list is showing in sitevisitflagval, binds the
 * adapter and row click handler, loads file-number suggestions and then reapplies the search text.
 * Typing runs searchProposalList over the loaded rows, and clearing the box reloads whichever list
 * the flag names. Tapping a row opens ProposalDetailActivity with the proposal id and the list's
 * flag.
 */
package com.app.tsb_pass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.AutoCompleteArrayAdapter;
import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalList extends AppCompatActivity

{
    /**
     * Stays null until a loader finishes; both loaders and the search look it up again before
     * binding.
     */
    ListView listView;
    TextView txt_noProposal;
    private AutoCompleteTextView inputSearch;
    ProposalData proposalData;
    /**
     * The full set of rows from the last successful load, read by the search and by the loaders'
     * row click handlers; null until then.
     */
    ArrayList<ProposalData> rowItems;
    ProposalListCustomBaseAdapter adapter1;
    /**
     * The two type ids are set from ProposalType in onCreate and end every loader URL; they stay 0
     * when the type matches none of the three values. personid comes from the "targetPrefs" store,
     * defaulting to 0.
     */
    int MsgSubTyp, MsgTypId, personid;
    String ProposalType = "CC";// "CC", "OC" or "Layout"
    /** 1 while the pending list is shown, 0 for the completed list; a search hit passes it on. */
    int sitevisitflagval = 1;
    /**
     * InProcess starts the pending loader and DrawingVarified the completed one.
     */
    ImageView DrawingVarified, InProcess;
    TextView textView22;
    /**
     * Shows the row count of the last response as "[Total:n]".
     */
    TextView totalno;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.ghmc_activity_proposal_list);
        // This handler becomes the default for every thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        rootLay = findViewById(R.id.root_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
        // Overwrites the field's initial "CC"; a missing preference gives "", so none of the three
        // branches below sets a title or type ids.
        ProposalType = getSharedPreferences("ProTypePrefs", 0).getString("ProposalType", "");
        System.out.println("ProposalType==>" + ProposalType);
        this.proposalData = null;
        InProcess = findViewById(R.id.imageView7);
        DrawingVarified = findViewById(R.id.imageButton);
        totalno = findViewById(R.id.txtTotalProposal);
        textView22 = findViewById(R.id.textView22);
        txt_noProposal = findViewById(R.id.txt_noProposal);
        personid = getSharedPreferences("targetPrefs", 0).getInt("PersonID", 0);
        this.inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

        // The checks ignore case, so a stored "oc" gives MsgTypId 3 and MsgSubTyp 2, the same as
        // "OC".
        if (ProposalType.equalsIgnoreCase("CC")) {
            textView22.setText("APPLICATION - Building Permission");
            MsgTypId = 3;
            MsgSubTyp = 0;
        }
        if (ProposalType.equalsIgnoreCase("OC")) {
            textView22.setText("APPLICATION - Occupancy");
            MsgTypId = 3;
            MsgSubTyp = 2;
        }
        if (ProposalType.equalsIgnoreCase("Layout")) {
            textView22.setText("APPLICATION - Layout");
            MsgTypId = 1;
            MsgSubTyp = 1;

        }

        // The first load is always the pending list; with no network nothing loads and rowItems
        // stays null.
        if (Utils.checkNetwork(getApplicationContext())) {
            ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
            jaGetProposalList.execute("");
        }

        // Fires on every edit, including when a suggestion picked from the dropdown fills the box.
        this.inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = inputSearch.getText().toString();
                // Clearing the search box reloads the list that was showing.
                if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {

                    if (Utils.checkNetwork(getApplicationContext())) {
                        // The flag tells which list was on screen: after the completed button it
                        // is 0, so clearing the box reloads the completed list.
                        if (sitevisitflagval == 0) {
                            new ProposalList.JsonAsyncGetProposalsCompletedList().execute();
                        } else {
                        ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
                        jaGetProposalList.execute("");
                        }
                    }
                    // getCurrentFocus can return null when no view holds focus; the resulting
                    // exception ends in the catch and the keyboard stays open.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {
                    try {
                        // The list is emptied before searching; an exact match shows that row
                        // and anything else shows every row again.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Searches only the rows of the last load; no request is made while typing.
                    searchProposalList();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Each tap builds a new task because an AsyncTask instance can be executed only once.
        InProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkNetwork(getApplicationContext())) {
                    ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
                    jaGetProposalList.execute("");
                }
            }
        });
        DrawingVarified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.checkNetwork(getApplicationContext())) {
                    ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new ProposalList.JsonAsyncGetProposalsCompletedList();
                    jaGetProposalCompltedList.execute("");
                }

            }
        });
    }

    RelativeLayout rootLay;



    /**
     * Loads the completed site-visit list for personid and the current type ids. fileNoList
     * belongs to the task instance, so each run starts with an empty suggestion list.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before doInBackground runs; onPostExecute dismisses it first,
            // whatever the response.
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(ProposalList.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path is the endpoint, person, key, organisation and the two type ids; for type
            // "OC" it ends in "/3/2".
            String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID +
                    "/" + MsgTypId + "/" + MsgSubTyp;
            // Runs off the UI thread; a null result sends onPostExecute to the error dialog.
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            proposalData = new ProposalData();
            // Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();


            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // getJSONArray throws when "response" is missing or not an array, which lands
                    // in the popup catch below with the old rows kept.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    // Set before the rows are parsed, so a failure inside the loop still leaves
                    // the new total on screen.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }
                    // An empty array skips the loop, so newRows stays empty and the list below is
                    // cleared.
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("proposals  no.=>" + proposals.length());

                        for (int i = 0; i < proposals.length(); i++) {

                            // getString and getInt throw on a missing key or wrong type, failing
                            // the whole load rather than skipping the row.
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
                            // Completed rows get the approved icon and complete bar; the pending
                            // loader uses the in-process pair.
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);
                            // Suggestions are added in row order, so suggestion i is the file
                            // number of row i.
                            fileNoList.add(c.getString("FileNo"));
                            // Index i always equals the list's size here, so this appends.
                            newRows.add(i, proposalData);


                        }
                    }


                    ProposalList.this.rowItems = newRows;
                    // Set with the rows, so the flag always belongs to the list on screen.
                    sitevisitflagval = 0;
                    listView = (ListView) findViewById(R.id.list);
                    // The adapter and the click handler below share the field's list.
                    ProposalListCustomBaseAdapter adapter = new ProposalListCustomBaseAdapter(ProposalList.this, ProposalList.this.rowItems);
                    listView.setAdapter(adapter);


                    // With a delay of 0.5, each row starts sliding in half an animation length
                    // after the one before it.
                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
                    listView.setLayoutAnimation(lac);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is read from the field at click time.
                            ProposalData pr = ProposalList.this.rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // 0 marks the completed list for the detail screen; the pending loader
                            // sends 1.
                            intent.putExtra("SiteVisitFlag", 0);
                            startActivity(intent);
                        }
                    });

                    // Suggestions are this load's file numbers; a threshold of 1 shows them after
                    // one typed character.
                    AutoCompleteArrayAdapter adapter1 = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter1);
                    inputSearch.setThreshold(1);
                    // Reapplies any text already in the box to the new rows; with empty text the
                    // search breaks at once and the full list stays.
                    searchProposalList();

                } catch (Exception ex) {
                    // Any parse or view error is reported through Utils.showPopUp instead of
                    // reaching the thread's exception handler.
                    Utils.showPopUp(ProposalList.this);

                }

            } else {
                // A null response means the request gave nothing back; the user gets a
                // dismiss-only alert and the list is left as it was.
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
     * Loads the pending site-visit list; same flow as the completed loader apart from the
     * endpoint, status images and SiteVisitFlag.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(ProposalList.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Same path layout as the completed loader, with the pending endpoint.
            String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID +
                    "/" + MsgTypId + "/" + MsgSubTyp;
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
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
                    // As in the completed loader, the total is set even when it is 0.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }
                    // Runs no times for an empty array, so no separate empty check is needed
                    // before it.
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
                        // The in-process icon and bar mark each row as awaiting a site visit.
                        proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
                        proposalData.setImgstatusbar(R.drawable.inprocessbar);
                        newRows.add(i, proposalData);
                        fileNoList.add(c.getString("FileNo"));

                    }


                    ProposalList.this.rowItems = newRows;
                    // Set only after a successful parse, so a failed pending load leaves the
                    // earlier flag in place.
                    sitevisitflagval = 1;
                    listView = (ListView) findViewById(R.id.list);
                    ProposalListCustomBaseAdapter adapter = new ProposalListCustomBaseAdapter(ProposalList.this, ProposalList.this.rowItems);
                    listView.setAdapter(adapter);


                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
                    listView.setLayoutAnimation(lac);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ProposalData pr = ProposalList.this.rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // 1 marks the pending list for the detail screen.
                            intent.putExtra("SiteVisitFlag", 1);
                            startActivity(intent);


                        }
                    });

                    AutoCompleteArrayAdapter adapter1 = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter1);
                    inputSearch.setThreshold(1);
                    // Keeps an active search applied after a reload, e.g. from the pending button
                    // while text is in the box.
                    searchProposalList();


                } catch (Exception ex) {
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
     * Exact search by file number, ignoring case. The first match is shown alone, while rowItems
     * keeps every row; empty text stops at once; with no match every row is shown again. j counts
     * misses, for logging and that rebind.
     */
    private void searchProposalList() {
        // Returns with nothing changed when no load has succeeded yet or the last one returned no
        // rows.
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            int j = 0;
            for (int i = 0; i < rowItems.size(); i++) {

                final ProposalData indexes = rowItems.get(i);
                String fileNum = indexes.getFileNo();
                // Read on every pass, though it cannot change during the loop.
                String autoText = inputSearch.getText().toString();
                inputSearch.setThreshold(1);

                // Empty text breaks on the first row with j at 0, so the rebind at the end does
                // not run.
                if (autoText != null && !autoText.equalsIgnoreCase("")) {
                    // Only a whole file number matches: "ab123" finds "AB123", but "ab" finds
                    // nothing.
                    if (fileNum.equalsIgnoreCase(autoText)) {
                        // Shows only this row; rowItems keeps the loaded rows, so a later search
                        // can still match another file number.
                        ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
                        matchItems.add(indexes);
                        listView = (ListView) findViewById(R.id.list);
                        com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Animation animation = AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                        LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
                        listView.setLayoutAnimation(lac);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Sends the flag of the list the hit was found in, as the
                                // handlers set by the loaders do.
                                ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
                                Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                                intent.putExtra("ProposalID", pr.getProposalID());
                                intent.putExtra("SiteVisitFlag", sitevisitflagval);
                                // This screen is closed before the detail opens, so it is not left
                                // under the detail screen.
                                finish();
                                startActivity(intent);

                            }
                        });

                        // Stops at the first match, so j holds the number of rows before it; a
                        // later duplicate file number is never shown.
                        break;

                    } else j++;
                } else {

                    System.out.println("====enter proper no.");
                    break;
                }
            }
            if (j > 0) {
                System.out.println("====enter propoer no. 1");

            }
            // With 3 rows and no match j reaches 3 and every row is bound again; a match at index
            // 1 leaves j at 1 and the single row stays.
            if (j == rowItems.size()) {
                listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
            }
        }
    }





    @Override
    public void onBackPressed() {
        // The base call finishes this screen; a new DashBoard is then started in its place.
        super.onBackPressed();
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);
    }

}
