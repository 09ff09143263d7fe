/*
 * Lists building-permission or occupancy proposals for the person id stored in preferences, loaded
 * from a web service as either the pending or the completed site-visit list. onCreate picks the
 * message type and subtype from the stored proposal type and starts the pending load, and the two
 * image buttons reload the pending or completed list. Each AsyncTask fetches JSON off the main
 * thread, then on the main thread replaces rowItems, sets sitevisitflagval, installs the row
 * adapter, tap handler and file-number suggestions, and reapplies the search text.
 * searchProposalList and the search box listener read that shared rowItems and flag to narrow or
 * restore the list.
 */
package com.app.apiic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
     * Replaced in onCreate by the stored type; when none is stored it becomes "", which matches
     * neither branch there.
     */
    String ProposalType = "CC";
    TextView totalno, textView22, txt_noProposal, loginName;
    ListView listView;
    ImageView InProcess, DrawingVarified;
    /**
     * Read from preferences with default 0 and sent as the first path segment after the endpoint
     * name in both list URLs.
     */
    int personid;
    ProposalData proposalData;
    String responseEnquiry;
    /**
     * Full list from the last successful load. Each load swaps in a new list instead of editing
     * this one, and the search never changes it, so it is the source both for restoring the full
     * list and for row taps after a load.
     */
    ArrayList<ProposalData> rowItems = new ArrayList<ProposalData>();
    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1;
    /**
     * Last two URL path segments of both list requests: type CC gives 3 and 0, OC gives 3 and 2,
     * and any other stored type leaves both at 0.
     */
    int MsgSubTyp, MsgTypId;
    /**
     * Its suggestions are the file numbers of the last load, and its text is matched against whole
     * file numbers by searchProposalList.
     */
    private AutoCompleteTextView inputSearch;
    /**
     * 1 while the pending list was last loaded, 0 for completed. It is sent as SiteVisitFlag
     * only when a search result is tapped.
     */
    int sitevisitflagval = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apiic_activity_proposal_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  APIIC OBPMS"
                + "</font></b>"));
        // Mode 0 is private mode. The type is read on each creation, so a change made elsewhere
        // takes effect the next time this screen opens.
        SharedPreferences settings1 = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = settings1.getString("ProposalType", "");
        proposalData = null;

        InProcess = (ImageView) findViewById(R.id.imageView7);
        DrawingVarified = (ImageView) findViewById(R.id.imageButton);
        totalno = (TextView) findViewById(R.id.txtTotalProposal);
        textView22 = (TextView) findViewById(R.id.textView22);
        txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);

        loginName = (TextView) findViewById(R.id.loginName);
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", 0);
        this.personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

        // Two separate ifs, but the stored value can match at most one; if it matches neither, the
        // heading keeps its layout text.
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

        // Without a connection no task runs, rowItems stays empty and listView stays unset until a
        // button tap loads a list.
        if (Utils.checkNetwork(getApplicationContext())) {
             JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
            jaGetProposalList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Attach listener to search AutoComplete object
        inputSearch.addTextChangedListener(new TextWatcher() {

            // Runs on every edit. Only an exact whole match narrows the list, so partial text
            // shows everything: with file numbers A1 and B2 loaded, typing A finds no match and
            // the full list is shown, and typing 1 next makes A1 and shows that row alone.
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text

                String Sstring = inputSearch.getText().toString();
                // An empty box reloads the list that was showing from the server.
                if (Sstring.equalsIgnoreCase("") || Sstring.equalsIgnoreCase(null)) {
                    // Clearing the box reloads the same kind of list that was last loaded, 0
                    // meaning completed and 1 pending, so the user is not switched between lists.
                    if (sitevisitflagval == 0) {
                        new JsonAsyncGetProposalsCompletedList().execute();
                    } else {
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                    }
                    // The catch absorbs the exception thrown when no view has focus, so a keyboard
                    // failure does not undo the reload started above.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {

                    // Detaching the adapter first; the search below shows every row again if it
                    // finds no match.
                    try {
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Shows only the matching row. rowItems keeps the full list.
                    searchProposalList();
                }
            }

            // Required by TextWatcher; all the work happens in onTextChanged.
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });

        // Each tap builds a new task with its own progress dialog, since an AsyncTask instance can
        // run only once.
        InProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkNetwork(getApplicationContext())) {
                     JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads the completed list, which also sets sitevisitflagval to 0 once it parses.
        DrawingVarified.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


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
     * Fetches the completed site-visit list. It mirrors JsonAsyncGetProposalsList except for the
     * endpoint, the status icons, the flag value 0 and skipping the row loop for an empty array.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Filled per task during parsing, so the suggestions always come from the load that
         * installs them, not an earlier one.
         */
        List<String> fileNoList = new ArrayList<String>();

        /**
         * Runs on the main thread before doInBackground; the modal dialog blocks other taps until
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments go endpoint, person id, key, org id, type, subtype. For person id 42
            // and type OC the path ends in /42/, then the key and org id, then /3/2.
            String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" +
                    personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;

            // Runs on the background thread; a null return reaches onPostExecute and shows the
            // error dialog instead of parsing.
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before any parsing, so the dialog closes on success, parse failure and
            // null alike.
            dialog.dismiss();
            int p;

            proposalData = new ProposalData();
            // Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // Throws if the key is missing or not an array, which skips to the popup and
                    // leaves rowItems, the flag and the list as they were.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }


                    // The total label is set for every result, including an empty one.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    // For an empty array the loop is skipped and rowItems becomes an empty list,
                    // so the list shows no rows.
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("proposals  no.=>" + proposals.length());


                        // A row missing any of these keys makes getString or getInt throw and
                        // sends the whole load into the catch, so no partial list is installed.
                        for (p = 0; p < proposals.length(); p++) {

                            JSONObject c = proposals.getJSONObject(p);
                            proposalData = new ProposalData();


                            System.out.println("============call====" + p);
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

                            // Resource ids the adapter shows as the row icon and status bar;
                            // completed rows use these, pending rows use the in-process pair.
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);

                            fileNoList.add(c.getString("FileNo"));
                            // Index p always equals the list's current size here, so this appends.
                            newRows.add(p, proposalData);
                        }
                    }
                    rowItems = newRows;
                    // Set with the rows, so search hits report the list on screen.
                    sitevisitflagval = 0;

                    // Looked up here rather than in onCreate, so listView is null until the first
                    // load finishes or a search matches; the try in the text listener absorbs
                    // setAdapter on it before then.
                    listView = (ListView) findViewById(R.id.list);

                    // The adapter holds the same list object as rowItems, so the positions it
                    // reports index rowItems directly.
                    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);


                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    // 0.5 delays each row's slide-in by half the animation's duration after the
                    // previous row.
                    LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);// set values upto your requirements

                    listView.setLayoutAnimation(lac);
                    // Replaced on every load and by searchProposalList, so only the listener set
                    // last is active.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Reads rowItems at tap time.
                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            intent.putExtra("SiteVisitFlag", 0);
                            startActivity(intent);


                        }
                    });


                    // Threshold 1 shows suggestions from the first typed character.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // Reapplies any text left in the search box to the new rows; with an empty box
                    // it returns at once and the full list stays.
                    searchProposalList();
                } catch (Exception e) {
                    // Covers JSON errors and missing keys; the earlier list stays on screen.
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                // Reached when the request returned null. The dialog's only button just closes it,
                // so the user retries with a button.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }

    }

    /**
     * Fetches the pending site-visit list, used on start, by the in-process button and when the
     * search box is cleared after a pending load.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalList.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Same segments as the completed request; only the endpoint name differs.
            String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            int p;

            proposalData = new ProposalData();
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();


            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonObj.getJSONArray("response");

                    System.out.println("proposals  no.==>" + proposals.length());
                    // Set even for zero rows, showing "[Total:0]".
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }


                    // An empty array gives zero iterations, leaving rowItems empty.
                    for (p = 0; p < proposals.length(); p++) {

                        JSONObject c = proposals.getJSONObject(p);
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

                        newRows.add(p, proposalData);
                        fileNoList.add(c.getString("FileNo"));
                        System.out.println("FileNo==>" + c.getString("FileNo"));

                    }
                    // Swapped in only after every row parsed; a failure above leaves the previous
                    // list and flag.
                    rowItems = newRows;
                    // Makes a cleared search box and tapped search results refer to the pending
                    // list.
                    sitevisitflagval = 1;

                    listView = (ListView) findViewById(R.id.list);

                    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);


                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);// set values upto your requirements

                    listView.setLayoutAnimation(lac);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // Pending rows open the detail screen with flag 1, completed rows with
                            // 0.
                            intent.putExtra("SiteVisitFlag", 1);
                            startActivity(intent);


                        }
                    });


                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    searchProposalList();
                } catch (Exception e) {
                    System.out.println("Exception==>" + e.toString());
                    // Logs first, then shows the shared popup.
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }

    }

    // Narrows the list to the proposal whose file number equals the search text
    private void searchProposalList() {
        // Counts rows that did not match before the loop ends.
        int j = 0;
        // Nothing to search before a load or after an empty one; the list is left as it is.
        if (rowItems.size() > 0) {
            if (!rowItems.isEmpty()) {
                for (int k1 = 0; k1 < rowItems.size(); k1++) {
                    final ProposalData indexes = rowItems.get(k1);
                    // Compared case-insensitively with the whole search text: "ab12" matches AB12,
                    // but "AB1" or "AB12 " matches nothing.
                    String fileNum = indexes.getFileNo();
                    // Read on each pass. An empty box returns on the first pass, before the
                    // restore step, so the current adapter stays.
                    String autoText = inputSearch.getText().toString();
                    inputSearch.setThreshold(1);

                    if (autoText == null || autoText.equalsIgnoreCase("")) {
                        System.out.println("====enter proper no.");
                        return;
                    } else if (fileNum.equalsIgnoreCase(autoText)) {
                        // Only the match is shown. rowItems keeps every row, and the loop ends
                        // after the first match.
                        ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();

                        matchItems.add(indexes);

                        listView = (ListView) findViewById(R.id.list);
                        com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Animation animation = AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                        LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);// set values upto your requirements

                        listView.setLayoutAnimation(lac);
                        // Replaces the listener set at load time and stays in force when the full
                        // list is restored below, since that only swaps the adapter.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
                                // Uses the row tapped, which is the match or, after a search
                                // that found none, any row of the full list.
                                intent.putExtra("ProposalID", ((ProposalData) parent.getItemAtPosition(position)).getProposalID());
                                // 1 if the in-process list was last loaded, 0 if the completed
                                // list was.
                                intent.putExtra("SiteVisitFlag", sitevisitflagval);
                                // Finishing first takes this list off the back stack, so backing
                                // out of the detail screen does not return here.
                                finish();
                                startActivity(intent);

                            }
                        });
                        // Stops at the first matching row, so when two rows share a file number
                        // only the earlier one is shown.
                        break;
                    } else {
                        j++;
                    }


                }
                // j counts the rows passed before a match, or all rows when none match. So this
                // also logs after a successful match. With no match every row is shown again.
                if (j > 0) {
                    System.out.println("====enter propoer no. 1");
                }
                // A match breaks before j is increased, so j equals the size only when nothing
                // matched: with 3 rows and a match at index 1, j is 1; with no match, j is 3 and
                // the full list returns.
                if (j == rowItems.size()) {
                    listView.setAdapter(new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
                }
            }
        }
    }

    /**
     * The default back handling closes this screen, and DashBoard is then started as a new screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);
    }

}
