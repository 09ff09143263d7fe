/*
 * Shows a proposal's site visits fetched from the server and lets the user add a new visit with a
 * date and a remark. onCreate reads the file number and proposal id from the launching intent, the
 * person id from "targetPrefs", and a flag from "SiteVisitFlagPrefs" that shows or hides the add
 * button, then starts the list fetch when a network is available. The add button swaps the list
 * layout for the entry form, and submit checks both fields before starting the save task. A
 * successful save opens the image upload screen, reloads the list and brings the list layout back.
 * The fields proposalid, personid, sitevisitdateval and remarkval are set on the UI thread and
 * read by the tasks' background work.
 */
package com.app.apiic;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteVisitListActivity extends AppCompatActivity {
    String fileno;
    TextView loginName;
    String username;
    ListView listView;
    String responseEnquiry;
    String responseValue;
    /**
     * Rebuilt from scratch on every successful list load, one item per visit holding its formatted
     * date and remark.
     */
    List<com.app.jharkhand.RowItemForDisplaySolvedQuery> rowItems;
    Button SubmitQuery;
    LinearLayout layAddSiteVisit,laySiteVisitList;
    /**
     * Taken from the "Proposalid" intent extra, 0 when absent, and used in every request this
     * screen sends.
     */
    int proposalid;
    int personid;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    EditText SiteVisitDate;
    EditText remark;
    /**
     * The two entry values are captured when submit is pressed and then read by the save task's
     * background thread.
     */
    ImageView newsitevisit;String sitevisitdateval,remarkval;

    /**
     * Parallel arrays filled by the list task, each indexed by the visit's position in the
     * server's response array.
     */
    String[] Remark;
    String[] VisitedOn;
    int[] ProposalID;
    int[] ID;
    /**
     * Read only by the notification task, as its subject and body.
     */
    String Bodyval,Subval;

    int SiteVisitFlagVal;

    /**
     * Parallel lists handed to the adapter by reference, which uses them for row clicks; they are
     * cleared and refilled on each load, so index i in each list describes the same visit.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apiic_activity_sitevisit_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);

        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));

        // Holds the file number under the key "Fileno" so other screens can read it from shared
        // preferences.
        filenoPreferences = getSharedPreferences(
                "filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        loginName=(TextView)findViewById(R.id.loginName);

        SharedPreferences myPrefs1 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefs1.getInt("SiteVisitFlag",0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
        remark=(EditText)findViewById(R.id.edt_remark);
        SubmitQuery=(Button)findViewById(R.id.button);

        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno", fileno);
        // commit writes synchronously, so the file number is stored before anything else on this
        // screen runs.
        filenoPrefsEditor.commit();

        proposalid = getIntent().getIntExtra("Proposalid",0);
        newsitevisit=(ImageView)findViewById(R.id.newAdd);

        // The fetch runs asynchronously, so the listeners below are in place before its result
        // reaches onPostExecute on the UI thread.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Only a stored flag of exactly 1 shows the add button; 0, the default when the flag was
        // never saved, hides it.
        if(SiteVisitFlagVal==1){
            //Visible New Button
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else
        {
            //Invisible New Button
            newsitevisit.setVisibility(View.GONE);
        }

        // Shared by the date listener and the click handler, so reopening the picker starts at the
        // last chosen date, or today at first.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This MM/dd/yyyy text is what the save task parses back, so the two patterns must
                // stay the same.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                @SuppressWarnings("deprecation")

                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                mDatePicker.show();
                // Caps the picker at the current time so that a future visit date cannot be
                // chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }

        });

        SharedPreferences myPrefs = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        // Defaults to 0 when no person id was stored; the value goes into both the list URL and
        // the save request.
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        username = getSharedPreferences("loginPrefs", MODE_PRIVATE).getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {



                remarkval = remark.getText().toString();
                sitevisitdateval=  SiteVisitDate.getText().toString();


                // The date is checked first, so when both fields are empty only the date message
                // appears.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();

                }  else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();

                } else {

                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();

                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        // Shows the entry form in place of the list; the list layout returns only after a
        // successful save.
        newsitevisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Shared alert for a list response that is empty or cannot be parsed, and for a notification
     * response that cannot be parsed.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();

    }
    /**
     * Loads the visit list for the current proposal and person, then fills the shared lists and
     * binds a new adapter.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {


        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {


            // Showing progress dialog before sending http request
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this
                    .getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... urls) {

            // Path segments in order: proposal id, authentication key, person id and a fixed
            // trailing 0.
            String URL = AppConstant.URLlink1+ "/GetSiteVisitsList/" +proposalid + "/" +AppConstant.AUTHENTICATION_KEY+ "/" +personid + "/0";

            System.out.println("URL=>"+URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before any parsing so that the progress dialog closes on every outcome.
            dialog.dismiss();
            if (result != null) {
                try {


                    // The body must be an object with a "response" array; a missing key throws and
                    // ends in the "Data not available" popup.
                    JSONArray proposals = new JSONObject(result).getJSONArray("response");

                    // An empty array shows the popup and leaves the adapter already on the list
                    // untouched.
                    if (proposals != null && proposals.length() != 0) {

                        String results;
                        long date_value;
                        VisitedOn = new  String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new  int[proposals.length()];
                        ProposalID  = new int[proposals.length()];
                        Date myDate;
                        SimpleDateFormat sdf;
                        String date;

                        for (int i = 0; i < proposals.length(); i++) {
                            // Getting json object
                            JSONObject c = proposals.getJSONObject(i);

                            // VisitedOn comes as "/Date(<millis>+<offset>)/"
                            String jsonDate = c.getString("VisitedOn");
                            // Worked example: "/Date(1600000000000+0530)/" loses its prefix, and
                            // the substring up to '+' leaves "1600000000000" for parseLong. With
                            // no '+' present, indexOf returns -1 and substring throws, which
                            // reaches the popup.
                            results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            date_value = Long.parseLong(results);
                            myDate = new Date(date_value);
                            // Formats in the device's default time zone; the adapter parses this
                            // dd-MM-yyyy text back when it draws each row.
                            sdf = new SimpleDateFormat("dd-MM-yyyy");
                            date = sdf.format(myDate);

                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // Both ids are read as text and then parsed, so a non-integer value
                            // throws and shows the popup.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] =Integer.parseInt(c.getString("ProposalID"));

                        }

                        rowItems = new ArrayList<com.app.jharkhand.RowItemForDisplaySolvedQuery>();

                        for (int i = 0; i < proposals.length(); i++) {
                            com.app.jharkhand.RowItemForDisplaySolvedQuery item= new com.app.jharkhand.RowItemForDisplaySolvedQuery(VisitedOn[i],Remark[i]);
                            rowItems.add(item);
                        }

                        // The list is reloaded after each save, so drop the previous entries
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();

                        for (int i = 0; i < proposals.length(); i++) {
                            IDList.add(ID[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            ProposalIDList.add(ProposalID[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            VisitDateList.add(VisitedOn[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            RemarkList.add(Remark[i]);
                        }

                        listView = (ListView) findViewById(R.id.listView);
                        // Arguments follow the constructor's order of ID, ProposalID, visit date
                        // and remark; swapping them would send the wrong values from row clicks.
                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
                        listView.setAdapter(adapter1);

                        // Rows slide in from the bottom, each starting half an animation's length
                        // after the previous one.
                        Animation listview_anim = AnimationUtils.loadAnimation(SiteVisitListActivity.this,
                                androidx.appcompat.R.anim.abc_slide_in_bottom);
                        LayoutAnimationController lac = new LayoutAnimationController(
                                listview_anim, 0.5f);
                        listView.setLayoutAnimation(lac);

                    } else {
                        showPopUp();
                    }


                } catch (Exception e) {

                    // Any failure while parsing or binding, including a bad date or id, ends here
                    // with the same popup.
                    showPopUp();
                }










            } else {
                // A null result from GetAPI means no usable reply, which is reported as a
                // connection delay rather than as missing data.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog
                        .setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }
        }

    }
    /**
     * Posts the entered visit and, when the server returns a positive id, opens image upload for
     * that visit.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override

        protected void onPreExecute() {

            // Showing progress dialog before sending http request
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this.getResources()
                    .getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... urls) {

            // Posted to URLlink1, the same base that the list request uses.
            String URL = AppConstant.URLlink1 +"/saveSiteVisit/0";
            System.out.println("URL ==>" + URL.toString());


            JSONObject json = null;
            try {

                // Parses with the same MM/dd/yyyy pattern that the date picker writes, at midnight
                // in the device's default zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(sitevisitdateval);


                // Create JSON object with parameters
                json = new JSONObject();

                json.put("ProposalId", proposalid);
                // Sent as "/Date(<millis>+0530)/", the form the list response uses; the offset
                // text is fixed whatever the device zone is.
                json.put("Dates", "/Date(" +date.getTime() + "+0530)/");
                json.put("TargetID",personid);
                json.put("Remark",remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A ParseException is thrown before json is created, so json stays null and nothing is
            // posted; onPostExecute then shows the not-created message.
            if (json == null) {
                return null;
            }

            String response = ServiceConnection.PostAPI(URL, json.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Close progress dialog
            dialog.dismiss();
            // A null result shows the not-created message too.
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The response must carry an integer SiteVisitId. A missing key throws and shows
                    // the not-created message, and only a value above 0 counts as created.
                    int chackListid = obj.getInt("SiteVisitId");
                    if (chackListid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...",Toast.LENGTH_SHORT).show();
                        // The new visit id goes to the upload screen together with the proposal
                        // and person ids.
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", chackListid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);

                        // Reloads the list in the background so the new visit is shown when the
                        // user comes back.
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();

                        // Resets the screen to the list view and empties both fields for the next
                        // entry.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        SiteVisitDate.setText("");
                        remark.setText("");
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Posts a notification for the proposal with mode 1, status 0 and the subject and body fields,
     * to URLlink rather than URLlink1.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override

        protected void onPreExecute() {

            // Showing progress dialog before sending http request
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this.getResources()
                    .getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... urls) {

            String URL = AppConstant.URLlink + "/SendNotification";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                // json is created before any put, so even if a put throws it is non-null and its
                // toString below still runs.
                json = new JSONObject();

                json.put("ProposalId", proposalid);

                json.put("Mode", 1);
                json.put("Subject",Subval);
                json.put("Status",0);
                json.put("Body",Bodyval);

                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {

                e.printStackTrace();
            }

            String response = ServiceConnection.PostAPI(URL, json.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Close progress dialog
            dialog.dismiss();
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The reply is read the same way as a save reply: a positive SiteVisitId opens
                    // image upload.
                    int chackListid = obj.getInt("SiteVisitId");
                    if (chackListid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", chackListid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // A reply that cannot be parsed shows the "Data not available" popup, not a
                    // toast.
                    showPopUp();
                }

            } else {

                // A null reply gets its own connection-delay error dialog.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog
                        .setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }
        }

    }
}
