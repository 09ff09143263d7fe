/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the file number, person ID and proposal ID from the launching intent and stores the file number
 * in preferences. It then starts JsonAsyncGetQueryList, which fetches the visits, splits each one
 * into parallel arrays and lists, and hands them to a list adapter. The add icon swaps the list
 * panel for a form; submitting a date and remark runs JsonAsyncsaveSiteVisit, which posts the
 * visit, opens ImageUploadActivity with the returned ID and reloads the list. The async tasks read
 * the activity's fields (proposalid, personid, the form values and the list buffers), so those
 * fields must be set before a task is executed.
 */
package com.app.huda;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteVisitListActivity extends AppCompatActivity
{
    /**
     * Assigned only after a non-empty list response arrives, so it stays null until the first
     * successful load.
     */
    ListView listView;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String fileno;
    Button SubmitQuery;

    /**
     * One row per fetched visit, pairing the formatted visit date with its remark; rebuilt from
     * scratch on every load.
     */
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * Parallel arrays: index i of each holds one field of the i-th visit in the response, and each
     * load reallocates them to the response length.
     */
    String[] Remark;
    String[] VisitedOn;
    int[] ID;
    int[] ProposalID;
    int[] SiteVisitNumber;
    int[] Status;

    /**
     * Read from preferences in onCreate with a default of 0 when the key is absent.
     */
    int SiteVisitFlagVal;

    /**
     * Lists handed to the adapter, filled from the arrays in the same index order, so position n
     * in every list describes the same visit.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<Integer> StatusList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();

    EditText remark;
    /**
     * Captured from the form on submit and read by JsonAsyncsaveSiteVisit on its background
     * thread.
     */
    String remarkval;
    int proposalid,personid;
    String sitevisitdateval;
    String username;
    EditText SiteVisitDate;
    ImageView newsitevisit;
    LinearLayout layAddSiteVisit,laySiteVisitList;
    String Subval,Bodyval;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_activity_sitevisit_list);
        // The action bar's home indicator is replaced with the activity logo.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
        SharedPreferences namePrefs= getSharedPreferences("namePrefs", 0);
        String prsnName=namePrefs.getString("PersonName","");
        // The stored person name is wrapped in a white font tag; it is an empty string when no
        // name has been saved.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+prsnName+"</font>"));
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        SharedPreferences SiteVisitFlagPrefs=getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal=SiteVisitFlagPrefs.getInt("SiteVisitFlag",0);

        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
        remark=(EditText)findViewById(R.id.edt_remark);
        SubmitQuery=(Button)findViewById(R.id.button);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);

        Intent intent=getIntent();
        fileno=intent.getStringExtra("FileNo");
        personid=intent.getIntExtra("PersonID",0);
        // commit() writes the file number synchronously, so the value is stored before the rest of
        // setup runs.
        filenoPrefsEditor.putString("Fileno",fileno);
        filenoPrefsEditor.commit();

        Intent pintent=getIntent();
        // Missing integer extras default to 0, and that 0 is then used in the list URL and the
        // save request body.
        proposalid=pintent.getIntExtra("Proposalid",0);

        SharedPreferences filenoPrefs=getSharedPreferences("filenoPrefs", 0);

        newsitevisit=(ImageView)findViewById(R.id.newAdd);

        // The list is fetched only when the network check passes; otherwise a toast is shown and
        // the list stays empty.
        if(Utils.checkNetwork(getApplicationContext()))
        {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // site visit date picker
        final Calendar myCalendar = Calendar.getInstance();
        // Stores the picked day in the shared calendar, so the next picker opens on it, then
        // writes it out as MM/dd/yyyy. Calendar months are zero-based, so a monthOfYear of 0
        // formats as 01. This text must match the pattern that JsonAsyncsaveSiteVisit parses.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat="MM/dd/yyyy";

                SimpleDateFormat sdf= new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }
        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePicker;
                // The picker opens on the calendar's current value, which is today until a date
                // has been picked.
                mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Caps selectable dates at the current moment, so only today or earlier can be
                // chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", 0);
        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", 0);
        username=loginPrefs.getString("username","");

        // The date is checked before the remark, so only one message is shown at a time; a save
        // starts only when both are non-empty. A remark made only of spaces passes the check.
        SubmitQuery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                remarkval=remark.getText().toString();
                sitevisitdateval=SiteVisitDate.getText().toString();

                if(sitevisitdateval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitListActivity.this,"Please enter date",Toast.LENGTH_LONG).show();
                }
                else
                if(remarkval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark",Toast.LENGTH_LONG).show();
                }
                else
                {
                    if(Utils.checkNetwork(getApplicationContext()))
                    {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit=new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The plus icon shows the form and hides the list; a successful save switches them back.
        newsitevisit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows a generic "Data not available" alert, used when the list is empty or a response cannot
     * be parsed.
     */
    private void showPopUp() {

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                this);
        helpBuilder
                .setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });

        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Now we just display the dialog

        helpDialog.show();

    }

    /**
     * Posts a notification for the proposal with fixed Mode 1 and Status 0 and the Subval/Bodyval
     * fields. On a positive SiteVisitId it opens ImageUploadActivity, the same way the save task
     * does.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the background work starts; onPostExecute dismisses it
            // first on every path.
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        protected String doInBackground(String... arg0) {

            String URL= AppConstant.URLlink+"/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try
            {
                json = new JSONObject();
                json.put("ProposalId",proposalid);
                json.put("Mode",1);
                json.put("Subject",Subval);
                json.put("Status",0);
                json.put("Body",Bodyval);
                System.out.println("JSON Created ==>" + json.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            // A null reply is shown as a connection error dialog. A non-null reply that is not
            // JSON or lacks SiteVisitId throws and falls through to showPopUp.
            if (responseValue != null)
            {
                JSONObject jsonval = null;
                try
                {
                    jsonval=new JSONObject(responseValue);
                    int siteVisitid=jsonval.getInt("SiteVisitId");
                    if (siteVisitid>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List Created...",Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                        i.putExtra("SiteVisitID",siteVisitid);
                        i.putExtra("ProposalID",proposalid);
                        i.putExtra("PersonID",personid);
                        startActivity(i);
                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception ae)
                {
                    showPopUp();
                }
            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SiteVisitListActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });

                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("PMC Officials is taking some time in connecting."
                        + " Sorry for inconvenience caused, please try after sometime.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
            }
        }
    }


    /**
     * Loads the site visits for proposalid and personid and binds them to the list view. The same
     * task runs at startup and again after each successful save.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        protected String doInBackground(String... arg0)
        {

            // Path segments, in order: proposal ID, authentication key, person ID and a fixed 1.
            String URL=AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/1";

            System.out.println("URL=>"+URL);

            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry)
        {

            dialog.dismiss();
            if(responseEnquiry!=null)
            {
                try
                {
                    JSONObject json=new JSONObject(responseEnquiry);
                    // getJSONArray throws when "response" is missing or not an array; the catch
                    // below then shows the popup.
                    JSONArray proposals = json.getJSONArray("response");

                    // An empty array shows the popup and leaves any previously bound list
                    // unchanged.
                    if(proposals!=null && proposals.length()!=0)
                    {
                        VisitedOn=new String[proposals.length()];
                        Remark=new String[proposals.length()];
                        ID=new int[proposals.length()];
                        ProposalID=new int[proposals.length()];
                        SiteVisitNumber=new int[proposals.length()];
                        Status=new int[proposals.length()];

                        for(int i=0; i<proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);

                            String jsonDate = c.getString("VisitedOn");

                            // "/Date(<millis>+<zone>)/": keep the millisecond part only
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // For example, "/Date(123+0530)/" becomes "123+0530" and then "123". A
                            // value with no '+' makes indexOf return -1, so substring throws and
                            // the whole load ends in showPopUp.
                            results=results.substring(0,results.indexOf('+'));

                            long time = Long.parseLong(results);

                            Date myDate = new Date(time);

                            // Formats in the device's default time zone; the offset after '+' was
                            // dropped, so the day shown depends on the device zone.
                            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");

                            String date = format.format(myDate);

                            VisitedOn[i]=date;
                            Remark[i]=c.getString("Remarks");
                            // ID and ProposalID are read as text and then parsed, so both JSON
                            // numbers and numeric strings are accepted; any other text throws and
                            // aborts the load.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            SiteVisitNumber[i]=c.getInt("SiteVisitNumber");
                            Status[i]=c.getInt("Status");

                        }

                        // Rows are built only after every entry has parsed, so one bad entry
                        // leaves no partial list.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);
                        }

                        // the list is reloaded after a save, so drop the previous entries
                        IDList.clear();
                        SiteVisitNumberList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        StatusList.clear();

                        // Each list receives the same field as its array in the same order, which
                        // keeps positions aligned across all six lists.
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            IDList.add(ID[i]);
                        }
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            SiteVisitNumberList.add(SiteVisitNumber[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            ProposalIDList.add(ProposalID[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            VisitDateList.add(VisitedOn[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            RemarkList.add(Remark[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            StatusList.add(Status[i]);
                        }

                        listView = (ListView) findViewById(R.id.listView);
                        // The adapter gets the display rows plus the six aligned lists, so a row
                        // position can be mapped back to that visit's ID, proposal, number and
                        // status.
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this,
                                rowItems,IDList,ProposalIDList,VisitDateList,RemarkList,SiteVisitNumberList,StatusList);
                        listView.setAdapter(adapter);

                        Animation animation = AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                        // Each item starts its slide-in half an animation duration after the
                        // previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
                        listView.setLayoutAnimation(lac);

                    }
                    else
                    {
                        showPopUp();
                    }
                }
                catch(Exception ae)
                {
                    showPopUp();
                }
            }
            else
            {

                // A null reply means no usable response came back from ServiceConnection, so a
                // connection error dialog is shown instead.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SiteVisitListActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });

                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("PMC Officials is taking some time in connecting."
                        + " Sorry for inconvenience caused, please try after sometime.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();

            }


        }
    }

    /**
     * Posts the form's date and remark as a new site visit for proposalid. On success it opens
     * image upload for the new visit and reloads the list.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        protected String doInBackground(String... arg0)
        {
            // The URL ends with a literal 0 path segment.
            String URL=AppConstant.URLlink1+"/saveSiteVisit/"+0;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try
            {
                java.util.Date date=null;
                // Parses with the same MM/dd/yyyy pattern the date picker writes into the field.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                date = sdf.parse(sitevisitdateval);

                json = new JSONObject();
                json.put("ProposalId",proposalid);
                // The date is sent in the same "/Date(millis+0530)/" shape the list parser reads
                // back. The millis are local midnight of the chosen day, followed by the fixed
                // offset text.
                json.put("Dates","/Date("+date.getTime()+"+0530)/");
                // The person ID from the intent is sent as TargetID.
                json.put("TargetID",personid);
                json.put("Remark",remarkval);
                json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
                System.out.println("JSON Created ==>" + json.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            if (responseValue != null)
            {
                JSONObject jsonval = null;
                try
                {
                    jsonval=new JSONObject(responseValue);
                    // A positive ID means the visit was created. Zero or a negative value shows
                    // the failure toast, and a missing key throws and shows the same toast.
                    int siteVisitid=jsonval.getInt("SiteVisitId");
                    if (siteVisitid>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List Created...",Toast.LENGTH_SHORT).show();
                        // Switches back to the list panel before opening image upload. The reload
                        // then runs while ImageUploadActivity is in front, so the list includes
                        // the new visit when the user returns.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        Intent i = new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                        i.putExtra("SiteVisitID",siteVisitid);
                        i.putExtra("ProposalID",proposalid);
                        i.putExtra("PersonID",personid);
                        startActivity(i);

                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                    }
               }
                catch(Exception ae)
                {
                    // Unlike the list task, a reply that cannot be parsed here gives a short toast
                    // rather than the popup.
                    Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
