/*
 * Android screen that loads the site visits recorded for one proposal from a web service, shows
 * them as date-and-remark rows, and lets the user add a new visit. onCreate reads the file number
 * and proposal id from the launching intent, and reads the person id, username, display name and a
 * flag from shared preferences. It then starts the list fetch if the network check passes.
 * Submitting the form runs a save task; a positive returned id opens the image upload screen,
 * switches back to the list, clears the form and fetches the list again. The background tasks read
 * the activity's fields directly, so those fields must be set before each task is executed.
 */
package com.app.ghmc;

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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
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
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String fileno;
    EditText SiteVisitDate,remark;
    Button SubmitQuery;
    LinearLayout layAddSiteVisit,laySiteVisitList;
    String responseValue,sitevisitdateval,remarkval,responseEnquiry,Subval,Bodyval;
    List<RowItemForDisplaySolvedQuery> rowItems;
    ListView listView;
    /**
     * proposalid comes from the intent extra and personid from targetPrefs, both defaulting to 0
     * when absent; both go into every request URL or body, and SiteVisitFlagVal decides whether
     * the add icon is shown.
     */
    int proposalid, personid,SiteVisitFlagVal;
    LinearLayout rootLay;
    ImageView newsitevisit;

    /**
     * Parallel arrays rebuilt on each non-empty list response, one slot per response element,
     * indexed by the element's position in the response array.
     */
    int[] ID,ProposalID,SiteVisitNumber;
    /**
     * These lists are cleared and refilled in place from the arrays on each non-empty load, so the
     * adapter receives lists of equal length in response order.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    String[] VisitedOn,Remark;
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
   String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghmc_activity_sitevisit_list);
        // Replaces the process-wide default handler for uncaught exceptions on every thread,
        // pointing it at this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(SiteVisitListActivity.this));
        rootLay = (LinearLayout)findViewById(R.id.root_layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);

        SharedPreferences namePrefs = getSharedPreferences("namePrefs", 0);
        String prsnName =  namePrefs.getString("PersonName", "");
        // The stored PersonName, or an empty string if it was never saved, is wrapped in a font
        // tag so that the subtitle renders in white.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>" +prsnName + "</font>"));

        filenoPreferences = getSharedPreferences("filenoPrefs",0);
        filenoPrefsEditor = filenoPreferences.edit();

        SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal =  SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        // The intent's file number is stored under "Fileno"; commit() writes it synchronously
        // before onCreate continues.
        filenoPrefsEditor.putString("Fileno",fileno);
        filenoPrefsEditor.commit();
        proposalid = getIntent().getIntExtra("Proposalid",0);

        getSharedPreferences("filenoPrefs",0);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);

        // The list is fetched only when the network check passes; otherwise the list area stays
        // empty and no message is shown.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        }

        // The add icon appears only when the stored flag equals exactly 1; any other value,
        // including the default 0 when the key is missing, hides it.
        if(SiteVisitFlagVal==1)
        {
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else
        {
            newsitevisit.setVisibility(View.GONE);
        }

            //  SiteVisitDate

            final Calendar myCalendar = Calendar.getInstance();



            // The picked fields are written into the shared calendar and shown as MM/dd/yyyy in
            // Locale.US. For example, month index 2 and day 5 give text starting "03/05/". The
            // save task parses this same pattern back.
            final DatePickerDialog.OnDateSetListener date =new DatePickerDialog.OnDateSetListener() {

                @Override

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    myCalendar.set(Calendar.DATE, dayOfMonth);

                    String myFormat = "MM/dd/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                    SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

                }

            };




            // The dialog opens on the calendar's current fields, so reopening it starts at the
            // last picked date rather than today.
            SiteVisitDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    DatePickerDialog mDatePicker =  new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    mDatePicker.show();

                    // Caps selectable dates at the current time, so no future day can be picked;
                    // it is applied to the picker after show().
                    mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

                }

            });



        SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", 0);
        personid =  targetPrefs.getInt("PersonID", 0);

        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", 0);
        username =  loginPrefs.getString("username", "");



        // Validation checks the date first and the remark second, so only one toast appears per
        // tap. The values are copied into fields that the save task reads on its background
        // thread. If the network check fails, the tap does nothing.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                if(sitevisitdateval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitListActivity.this,"Please enter date",Toast.LENGTH_LONG).show();
                }
                else if(remarkval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark",Toast.LENGTH_LONG).show();
                }
                else {
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    }
                }
            }
        });

        // Switches from the list layout to the entry form; the form is hidden again only after a
        // successful save.
        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shared "Data not available" alert, shown for an empty list, for a list or notification
     * response that cannot be parsed, and for a response missing its expected keys.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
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
     * Posts the proposal id, a fixed Mode of 1, a fixed Status of 0, and the Subval and Bodyval
     * fields to SendNotification under URLlink. On a positive SiteVisitId it opens the image
     * upload screen in the same way as the save task.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = new StringBuilder().append(AppConstant.URLlink).append("/SendNotification").toString();

            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Mode",1);
                json.put("Subject", Subval);
                json.put("Status", 0);
                json.put("Body", Bodyval);

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request body is the JSON text built above; a null reply from the service goes to
            // the error dialog in onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {

                try {
                    JSONObject jObject = new JSONObject(responseValue);
                    // getInt throws when "SiteVisitId" is absent or not numeric; the catch below
                    // turns that into the "Data not available" popup.
                    int siteVisitid = jObject.getInt("SiteVisitId");

                    if(siteVisitid > 0)
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", siteVisitid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent) ;
                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    showPopUp();
                }

            }  else {


                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }
        }
    }

    /**
     * Saves one site visit from the form fields. A positive returned id opens the image upload
     * screen, resets the form and reloads the list; every other outcome shows the same "not
     * Created" toast.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Save requests go to URLlink1, the same base used by the list request, with a fixed
            // trailing path segment of 0.
            String URL = new StringBuilder().append(AppConstant.URLlink1).append("/saveSiteVisit/0").toString();

            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                // Parses the form text with the same MM/dd/yyyy pattern the date picker writes, so
                // a picked date round-trips back to a Date.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse((sitevisitdateval));

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Sends the date as epoch milliseconds wrapped in the "/Date(millis+offset)/"
                // shape with a fixed offset suffix. For example, 1000 ms becomes
                // "/Date(1000+0530)/", which is the same shape the list parser strips back to the
                // milliseconds.
                json.put("Dates", "/Date("+date.getTime()+"+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {

                try {
                    JSONObject jObject = new JSONObject(responseValue);
                    int siteVisitid = jObject.getInt("SiteVisitId");

                    // Only an id greater than zero counts as success; zero or a negative id falls
                    // to the failure toast.
                    if(siteVisitid > 0)
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", siteVisitid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                        // After the upload screen is launched, the form is hidden and cleared and
                        // the list is fetched again, so the new visit is listed when the user
                        // comes back.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        SiteVisitDate.setText("");
                        remark.setText("");

                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                            jaJsonAsyncGetQueryList.execute();
                        }

                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    // A reply that is not JSON, or that lacks SiteVisitId, gives the same toast as
                    // a non-positive id.
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the visits for this proposal and person, converts each visit date to dd-MM-yyyy, and
     * binds rows plus parallel id, proposal, date, remark and visit-number lists to the list view.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Path segments in order: proposal id, authentication key, person id, then a fixed 0;
            // all are appended as plain text with no encoding.
            String URL  = new StringBuilder().append(AppConstant.URLlink1).append("/GetSiteVisitsList/").append(proposalid).append("/").append(AppConstant.AUTHENTICATION_KEY).append("/").append(personid).append("/").append(0).toString();
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            dialog.dismiss();

            if (responseEnquiry != null) {

                try {

                    JSONObject jObject = new JSONObject(responseEnquiry);
                    // getJSONArray throws when "response" is missing or is not an array; that
                    // exception reaches the catch below and shows the popup.
                    JSONArray proposals = jObject.getJSONArray("response");

                    // An empty array shows the popup and leaves the previously bound adapter and
                    // lists unchanged.
                    if( proposals != null &&  proposals.length() != 0 )
                    {

                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID= new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        SiteVisitNumber= new int[proposals.length()];

                        for(int i=0; i<proposals.length();i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);

                            // "/Date(millis+offset)/": keep only the millis part
                            String jsonDate = c.getString("VisitedOn");
                            // Trace: "/Date(1700000000000+0530)/" loses its prefix to become
                            // "1700000000000+0530)/", then is cut at '+' to give "1700000000000".
                            // If a value has no '+', indexOf returns -1, substring throws, and the
                            // whole load ends in the popup.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            // Formats the milliseconds as dd-MM-yyyy using the device's default
                            // time zone.
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);


                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // getString accepts either a JSON number or a numeric string for these
                            // keys, and parseInt then rejects anything non-numeric, which aborts
                            // the whole load through the catch.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            SiteVisitNumber[i] = c.getInt("SiteVisitNumber");
                        }

                        // rowItems is replaced with a fresh list on each load, while the five
                        // supporting lists are cleared and refilled. This keeps every list the
                        // same length as the response.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        IDList.clear();
                        SiteVisitNumberList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        for (int i = 0; i < (proposals.length()); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(
                                    VisitedOn[i] ,Remark[i]);
                            rowItems.add(item);
                        }

                        for (int i = 0; i < (proposals.length()); i++) {
                            IDList.add(ID[i] );
                        }

                        for (int i = 0; i < (proposals.length()); i++) {
                            SiteVisitNumberList.add(SiteVisitNumber[i] );
                        }

                        for (int i = 0; i < (proposals.length()); i++) {
                            ProposalIDList.add(ProposalID[i] );
                        }

                        for (int i = 0; i < (proposals.length()); i++) {
                            VisitDateList.add(VisitedOn[i] );
                        }

                        for (int i = 0; i < (proposals.length()); i++) {
                            RemarkList.add(Remark[i] );
                        }



                        // The list view is looked up on each successful load and given a new
                        // adapter built from the freshly filled lists.
                        listView = (ListView) findViewById(R.id.listView);

                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList,SiteVisitNumberList);
                        listView.setAdapter(adapter1);

                        // Rows slide in from the bottom, and each child starts after half of the
                        // previous child's animation duration.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    }
                    else {
                        showPopUp();
                    }
                }
                catch (Exception e)
                {
                    showPopUp();
                }

            } else {


                // A null response means the GET produced no body, so a connection error dialog is
                // shown instead of the data popup.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }
        }
    }
}
