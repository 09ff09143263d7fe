/*
 * Shows the signed-in person's proposals in a list and lets the user narrow it by file number. The
 * rows come from a web service as either pending or completed site visits. onCreate reads the
 * proposal type and person from shared preferences, sets the message type and subtype, and starts
 * the pending load; two image buttons start the pending or the completed load again. Each load
 * task fetches JSON off the main thread and builds rows, then replaces rowItems, records in
 * sitevisitflagval which list is shown, binds the list view and autocomplete, and re-applies any
 * search text. The text watcher and searchProposalList read that shared state, so a search has
 * rows to work on only after a load has finished.
 */
package com.app.kerala;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
    ListView listView;
    /**
     * Rows of the last successful load, pending or completed. Each load task replaces the whole
     * list, and the search and the load click handlers read it; those handlers use the tapped
     * position as an index into it.
     */
    ArrayList<ProposalData> rowItems;
    ProposalData proposalData;
    TextView loginName, textView22, txt_noProposal, totalno;
    ImageView DrawingVarified;
    /**
     * Replaced in onCreate by the stored preference before it is read; an absent preference gives
     * an empty string, not this initial value.
     */
    String ProposalType = "CC";
    /**
     * MsgTypId and MsgSubTyp become the last two path segments of both service URLs; both stay 0
     * if the stored type is neither CC nor OC.
     */
    int personid, MsgTypId, MsgSubTyp;
    /**
     * 1 while the pending list is shown and 0 while the completed list is; it starts at 1 to match
     * the pending load begun in onCreate. It decides which list clearing the search box reloads
     * and which flag a search match passes to the detail screen.
     */
    int sitevisitflagval = 1;
    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1;
    private AutoCompleteTextView inputSearch;
    ArrayList<Integer> ProposalIDList3;
    ImageView InProcess, scrutinized, Rejected;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_proposal_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        // Mode 0 opens private preferences; a missing ProposalType key yields an empty string.
        SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = ProTypePrefs.getString("ProposalType", "");
        System.out.println("ProposalType==>" + ProposalType);

        proposalData = null;
        InProcess = (ImageView) findViewById(R.id.imageView7);
        DrawingVarified = (ImageView) findViewById(R.id.imageButton);
        totalno = (TextView) findViewById(R.id.txtTotalProposal);
        textView22 = (TextView) findViewById(R.id.textView22);
        txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);
        loginName = (TextView) findViewById(R.id.loginName);

        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", 0);
        // PersonID defaults to 0 when nothing is stored, and that value goes into both service
        // URLs unchanged.
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

        // Both checks ignore case. Example: a stored "oc" fails the first check and passes the
        // second, so the URLs end in /3/2 and the heading reads Occupancy.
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

        // Only the pending list loads at start. Without a network nothing is fetched and rowItems
        // stays null, so searches do nothing until a button load succeeds.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
            jaGetProposalList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // onTextChanged fires on every edit, including when the autocomplete fills in a chosen
        // suggestion.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String searchString = inputSearch.getText().toString();

                // Any non-empty text searches the current rows; clearing the box reloads the
                // list that was shown before.
                if (!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null)) {
                    try {
                        // Unbinds the list before searching: a match then binds one row, and no
                        // match rebinds every row. An exception here is only logged, and the
                        // search still runs.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchProposalList();
                } else {
                    // Reloads from the service rather than from rowItems, so clearing the box also
                    // refreshes the data of whichever list was shown last.
                    if (sitevisitflagval == 0) {
                        JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
                        jaGetProposalCompltedList.execute();
                    } else {
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                    }

                    try {
                        // getCurrentFocus may return null when no view has focus; the exception
                        // that follows is caught, so hiding the keyboard cannot stop the reload
                        // already started.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });

        // Reloads the pending list; that task sets sitevisitflagval to 1 only once its rows are
        // bound.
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
        // Switches to the completed list; the flag follows once its rows are shown.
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
     * Shows a 200 by 150 pixel popup built from popup_layout, pinned to the top right of the
     * window with no offset. Because a non-null root is passed to inflate, the new views are
     * attached to that container and the container itself is returned.
     */
    private void showPopup(final Activity context) {
        int popupWidth = 200;
        int popupHeight = 150;

        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // Creating the PopupWindow
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // A focusable popup takes key input while it is shown.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    /**
     * Keeps only the row whose file number equals the typed text, ignoring case; a prefix is not
     * enough, so "AB/1" does not match "AB/12". With no match every row is shown again.
     */
    private void searchProposalList() {
        // Counts rows whose file number differs from the search text.
        int count = 0;
        // rowItems is null until a load has finished.
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            for (int i = 0; i < rowItems.size(); i++) {
                final ProposalData indexes = rowItems.get(i);
                String fileNum = indexes.getFileNo();
                // The text is read again on every pass but cannot change during the loop. With an
                // empty box the method returns at the first row and leaves the bound list as it
                // is.
                String autoText = inputSearch.getText().toString();
                // A threshold of 1 shows suggestions after one typed character.
                inputSearch.setThreshold(1);
                if (autoText != null && !autoText.equalsIgnoreCase("")) {
                    if (fileNum.equalsIgnoreCase(autoText)) {
                        // Only the match is shown; rowItems keeps every row for the next search.
                        ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
                        matchItems.add(indexes);

                        // Looks the list view up again because a search can run before any load
                        // has bound it.
                        listView = (ListView) findViewById(R.id.list);
                        // A local adapter holding only the match; the adapter1 field is left as it
                        // was.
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
                        // Replaces the listener set by the load task. While the single match is
                        // shown, a tap opens it, passes the flag of the list it came from and
                        // finishes this screen.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
                                Intent intent = new Intent(ProposalList.this, com.app.jharkhand.ProposalDetailActivity.class);
                                intent.putExtra("ProposalID", pr.getProposalID());
                                intent.putExtra("SiteVisitFlag", sitevisitflagval);
                                // This screen finishes before the detail screen starts, so backing
                                // out of the details does not return to this list.
                                finish();
                                startActivity(intent);
                            }
                        });
                        // Stops at the first equal file number, so with duplicates the first row
                        // wins. After a match, count stays below the row count.
                        break;
                    } else {
                        // Counts rows that did not match; when none matched, every row is shown
                        // again below.
                        count = count + 1;
                    }
                } else {
                    // Reached when the box is empty, for example when a load ends with no search
                    // text; the list that load bound is kept.
                    System.out.println("====enter proper no.");
                    return;
                }
            }
            if (count > 0) {
                System.out.println("====enter propoer no. 1");

            }
            // Example: with 3 rows and no match, count reaches 3 and all rows are bound again.
            // After a match the loop broke early, so count is smaller. The click listener from the
            // last load or search stays in place.
            if (count == rowItems.size()) {
                listView.setAdapter(new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
            }
        }
    }

    /**
     * Loads the completed site-visit list. An AsyncTask instance can run only once, so each click
     * builds a new task, and with it a fresh fileNoList.
     */
    public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * File numbers in response order, used as the autocomplete suggestions.
         */
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it, on success or
            // failure.
            dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The path segments are person id, authentication key, organisation id, message type
            // and subtype. For an OC application the last two are 3 and 2.
            String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
            // Runs off the main thread. A null result is treated as a connection failure in
            // onPostExecute.
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            JSONObject jsonObj = null;
            JSONArray proposals = null;

            proposalData = new ProposalData();
            // Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
            if (responseEnquiry != null) {
                try {
                    // Any JSON problem, such as a missing key or a ProposalId that is not an
                    // integer, jumps to the catch below. rowItems, sitevisitflagval and the bound
                    // list then stay as they were.
                    jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                        totalno.setText("[Total:0]");
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }
                    if (proposals != null && proposals.length() != 0) {

                        System.out.println("proposals  no.=>" + proposals.length());
                        // An empty result sets [Total:0] above.
                        totalno.setText("[Total:" + proposals.length() + "]");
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

                            // Completed rows get the approved icon and the complete bar; pending
                            // rows get the in-process pair instead.
                            proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                            proposalData.setImgstatusbar(R.drawable.completebar);
                            fileNoList.add(c.getString("FileNo"));

                            // Index i always equals the current size, so this appends.
                            newRows.add(i, proposalData);
                        }
                    }

                    rowItems = newRows;
                    // Marks the completed list as shown; the text watcher and the search click
                    // read this flag.
                    sitevisitflagval = 0;
                    listView = (ListView) findViewById(R.id.list);
                    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);
                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The position indexes rowItems, which matches the adapter just bound;
                            // the detail screen gets SiteVisitFlag 0 and this screen stays in the
                            // back stack.
                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, com.app.jharkhand.ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            intent.putExtra("SiteVisitFlag", 0);
                            startActivity(intent);
                        }

                    });

                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // Re-applies any text left in the search box to the new rows; with an empty
                    // box it returns at once.
                    searchProposalList();

                } catch (Exception e) {
                    // Parsing or binding failed: a popup is shown and the previous rows remain.
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                // A null response means the request returned nothing. Only an error dialog is
                // shown, and the previous list stays bound.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ProposalList.this);
                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.setTitle("Error");
                alert11.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert11.setIcon(android.R.drawable.ic_dialog_alert); //set alert icon
                alert11.show();
            }
        }
    }

    /**
     * Loads the pending site-visit list, the screen's default. It differs from the completed task
     * in its endpoint, status icons and flag value 1, and it sets the total before the row loop.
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

            String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            JSONObject jsonObj = null;
            JSONArray proposals = null;
            proposalData = new ProposalData();
            ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
            if (responseEnquiry != null) {
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());
                    // The total and the empty message come from the array length before any row is
                    // parsed. An empty array shows [Total:0] and binds an empty list.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if (proposals.length() == 0) {
                        txt_noProposal.setVisibility(View.VISIBLE);
                    } else {
                        txt_noProposal.setVisibility(View.GONE);
                    }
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
                        System.out.println("FileNo==>" + c.getString("FileNo"));
                    }
                    rowItems = newRows;
                    // Marks the pending list as shown, so clearing the search box reloads this
                    // list.
                    sitevisitflagval = 1;
                    listView = (ListView) findViewById(R.id.list);
                    com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
                    listView.setAdapter(adapter1);
                    Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ProposalData pr = rowItems.get(position);
                            Intent intent = new Intent(ProposalList.this, com.app.jharkhand.ProposalDetailActivity.class);
                            intent.putExtra("ProposalID", pr.getProposalID());
                            // Opens the detail screen with SiteVisitFlag 1 and, unlike a search
                            // match, keeps this screen in the back stack.
                            intent.putExtra("SiteVisitFlag", 1);
                            startActivity(intent);
                        }

                    });
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    searchProposalList();

                } catch (Exception e) {
                    // Logged before the same popup the completed task shows; the rows bound
                    // earlier remain.
                    System.out.println("Exception==>" + e.toString());
                    Utils.showPopUp(ProposalList.this);
                }
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ProposalList.this);
                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.setTitle("Error");
                alert11.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert11.setIcon(android.R.drawable.ic_dialog_alert); //set alert icon
                alert11.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes this screen, and then the dashboard is started as a
        // new screen rather than returned to.
        super.onBackPressed();
        Intent intent = new Intent(ProposalList.this, DashBoard.class);
        startActivity(intent);

    }
}
