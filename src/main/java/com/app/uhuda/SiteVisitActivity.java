/*
 * Drives one proposal's site visit screen: onCreate fills the header views from the intent, reads
 * the person id and the visit flag from shared preferences, wires every button, and starts the
 * list download. Three AsyncTasks talk to the server. The list loader fills the parallel arrays
 * and SiteVistiID, and the postpone task, the save task and the photo buttons all read those, so
 * they depend on a list load having finished. The screen switches among three panels (visit list,
 * add visit, notify), and the notify panel serves both postponing and editing the remark. A
 * successful postpone reloads the list, and a successful save opens the inspection form.
 */
package com.app.uhuda;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plans, postpones or starts the site visit of one proposal, passed in by FileNo and Proposalid
 * from ProposalDetailActivity. The first visit in the server's list decides the mode: the
 * placeholder date 01/01/1900 means a planned visit that can be postponed or started, and any
 * other date means a done visit with photos.
 */
public class SiteVisitActivity extends AppCompatActivity {
    TextView postedtLocation,postedtOwnername,txtEditRemark;
    String fileno,ownername,locationname1,ContactNo;
    TextView filename,notifyfilename,LocationName1,OwnerName,comfilename,comLocationName1,comOwnerName,ownerMobile,txtHint;
    EditText SiteVisitDate,remark,newPlanDate,NewRemark;
    Button SubmitQuery,CancelSiteVisit,PostPond,sendPostpond,sendPostpondCancel,AttachedPhoto,ViewPhoto,VisitNow;
    String remarkval,sitevisitdateval,postPond_date,postPond_remark;
    /**
     * personid comes from the "targetPrefs" file and proposalid from the launching intent; both
     * are placed in request URLs and bodies by the tasks below.
     */
    int personid,proposalid;
    /**
     * Read once in onCreate and handed back unchanged to ProposalDetailActivity by both Cancel and
     * Back.
     */
    int SiteVisitFlagval;
    LinearLayout defaultsitevisit,sitevisit,layAddSiteVisit,layNotify,laySiteVisitList;
    TextView txtCreatedDate,txtDueDate,txtRemark,loginName;
    /**
     * Parallel arrays: index i of each one describes the i-th entry of the server's "response"
     * array. They are reallocated on every list load with the length of that array.
     */
    String[] VisitedOn,Remark,DueDate;
    int[] ID;
    /**
     * Record id sent as SiteRecordId by the postpone and save tasks. As an int field it is 0 until
     * a list load or a successful save sets it.
     */
    int SiteVistiID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhuda_activity_site_visit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        filename=(TextView)findViewById(R.id.edt_Fileno);
        notifyfilename=(TextView)findViewById(R.id.notifyFileno);
        remark=(EditText)findViewById(R.id.edt_remark);
        LocationName1=(TextView)findViewById(R.id.edt_Location);
        OwnerName=(TextView)findViewById(R.id.edt_Ownername);
        comfilename=(TextView)findViewById(R.id.comedt_Fileno);
        comLocationName1=(TextView)findViewById(R.id.comedt_Location);
        comOwnerName=(TextView)findViewById(R.id.comedt_Ownername);
        postedtLocation=(TextView)findViewById(R.id.postedt_Location);
        postedtOwnername=(TextView)findViewById(R.id.postedt_Ownername);
        ownerMobile=(TextView)findViewById(R.id.owner_mobile);
        newPlanDate = (EditText) findViewById(R.id.postedt_sitevisitdate);
        NewRemark=(EditText)findViewById(R.id.postedt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        CancelSiteVisit = (Button) findViewById(R.id.button1);
        PostPond = (Button) findViewById(R.id.PostPond);
        sendPostpond = (Button) findViewById(R.id.sendPostpond);
        sendPostpondCancel = (Button) findViewById(R.id.sendPostpondCancel);
        AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);
        ViewPhoto = (Button) findViewById(R.id.ViewPhoto);
        VisitNow = (Button) findViewById(R.id.VisitNow);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        layNotify=(LinearLayout)findViewById(R.id.layNotify);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);
        txtHint=(TextView)findViewById(R.id.txtHint);
        txtDueDate=(TextView)findViewById(R.id.textView20);
        fileno = getIntent().getStringExtra("FileNo");
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");
        sitevisit=(LinearLayout)findViewById(R.id.sitVisitCreated);
        defaultsitevisit=(LinearLayout)findViewById(R.id.sitVisitDefault);
        txtCreatedDate=(TextView)findViewById(R.id.textView12);
        txtRemark=(TextView)findViewById(R.id.remak);
        txtEditRemark=(TextView)findViewById(R.id.textView53);
        // Underlined so the text reads as a tappable link; its click handler below opens the
        // notify panel in remark-edit mode.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginName = (TextView) findViewById(R.id.loginName);

        // Falls back to 0 when the extra is missing, and that 0 then goes into every request.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        filename.setText(fileno.toString());
        LocationName1.setText(locationname1);
        OwnerName.setText(ownername);
        ownerMobile.setText(ContactNo);

        comfilename.setText(fileno.toString());
        comLocationName1.setText(locationname1);
        comOwnerName.setText(ownername);

        notifyfilename.setText(fileno.toString());
        postedtLocation.setText(locationname1);
        postedtOwnername.setText(ownername);
        // Lets a long remark scroll inside the fixed-size text view instead of being cut off.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());

        // PersonID defaults to 0 and the shown name to empty text when nothing has been stored
        // under these keys.
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        SharedPreferences myPrefs3 = this.getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval = myPrefs3.getInt("SiteVisitFlag", 0);

        // The download starts before the listeners below are attached, but onPostExecute runs on
        // the main thread only after onCreate returns, so every view is wired before the result is
        // applied.
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        }else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Prefills the visit date with today in the same pattern the save task parses. This
        // formatter uses the default locale, while the picker below uses Locale.US.
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);

        SiteVisitDate.setText(Current1.toString());

        // Shared by the listener and the click handler, so the picker reopens at the last picked
        // day; before any pick it holds the current time.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker's monthOfYear and Calendar.MONTH are both zero-based, so the value
                // passes straight through; month 0 is formatted as "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Same format as the default text and the parser in JsonAsyncsaveSiteVisit
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens at the calendar's stored year, month and day, not at whatever text the
                // field holds.
                new DatePickerDialog(SiteVisitActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // A separate calendar for the postpone date, so picking one date never moves the other
        // picker.
        final Calendar myCalendar1 = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth1) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth1);

                String myFormat1 = "dd/MM/yyyy";
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
                newPlanDate.setText(sdf1.format(myCalendar1.getTime()));
            }

        };

        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1.get(Calendar.YEAR), myCalendar1
                        .get(Calendar.MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in fields because JsonAsyncsaveSiteVisit reads them in doInBackground
                // instead of receiving parameters.
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // Checks run in order (empty date, empty remark, pattern), and only the first
                // failing one shows its toast.
                if (sitevisitdateval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                }
                else if (remarkval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidDate(sitevisitdateval, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else {
                    if(Utils.checkNetwork(getApplicationContext())){

                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();

                    }else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the proposal details with the stored SiteVisitFlag, as Back does.
                // This activity is not finished here.
                Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }
        });

        // Opens the notify panel in postpone mode with the date field editable. The remark-edit
        // handler below uses the same panel but locks the date.
        PostPond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setFocusable(true);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                // JsonAsyncsendPostPond compares this exact string to choose its toast, so both
                // places must change together.
                txtHint.setText("Postpone Site Visit");
            }
        });

        // Checks only the date pattern here; unlike SubmitQuery, an empty remark is still sent.
        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in fields because JsonAsyncsendPostPond reads them in the background.
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();

                if (!Utils.isValidDate(postPond_date, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else if(Utils.checkNetwork(getApplicationContext())){

                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                }else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Returns to the list panel and leaves the typed date and remark in place for the next
        // time the panel opens.
        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                // Fixed extras for a direct upload against the first visit; only ID[0], proposalid
                // and personid vary.
                it.putExtra("ScreenFlow", "Direct");
                // ID is filled by JsonAsyncGetSiteVisitList, which shows this button only when the
                // first visit has a real date.
                it.putExtra("SiteVisitID", ID[0]);
                it.putExtra("ProposalID", proposalid);
                it.putExtra("PersonID", personid);
                it.putExtra("Question", "");
                it.putExtra("RecordSubType", 0);

                startActivity(it);
            }
        });

        // Passes the first visit's data. VisitedOn[0] is in the dd-MM-yyyy form built by the list
        // loader, not the dd/MM/yyyy form shown on screen.
        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(SiteVisitActivity.this, UploadedImageListActivity.class);
                it.putExtra("ProposalID", proposalid);
                it.putExtra("SiteVisitID", ID[0]);
                it.putExtra("SiteVisitDate", VisitedOn[0]);
                it.putExtra("Remark",Remark[0]);
                it.putExtra("Proposalno",fileno);
                startActivity(it);
            }
        });

        // Remark editing reuses the postpone request with the current due date. txtDueDate was
        // written as dd/MM/yyyy by the list loader, so the postpone parser accepts it and the date
        // is sent back unchanged.
        txtEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);

                newPlanDate.setText(txtDueDate.getText());
                // Disabling the field stops the picker from opening, so only the remark can change
                // in this mode.
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);

                txtHint.setText("Site Visit Remark");
            }
        });

        // Shows the add panel, where SiteVisitDate already holds today's date unless the user
        // picked another.
        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);

            }
        });

    }

    /**
     * The base call finishes this activity first, and then the proposal detail screen is started
     * fresh with the proposal id and the stored site visit flag.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        intent.putExtra("ProposalID", proposalid);
        intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
        startActivity(intent);
    }

    /**
     * Shared by all three tasks for the case where the request returns null text; the only button
     * just closes the dialog.
     */
    private void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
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

    /**
     * Sends a new planned date and remark for SiteVistiID. On a "true" reply it returns to the
     * list and reloads it, so the due date and remark shown come from the server again.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the request starts and dismissed first thing in
            // onPostExecute, so it covers the whole request.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Here the authentication key is a path segment, not a body field.
            String URL = AppConstant.URLlink1+"/PostPondSiteVisit/"+AppConstant.AUTHENTICATION_KEY;

            JSONObject json=null;
            try {

                // newPlanDate must hold dd/MM/yyyy text. It is prefilled with the due date after
                // the list loads, and its picker writes the same pattern.
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                // Parsing gives local midnight of the chosen day, so date.getTime() is that
                // midnight in epoch millis.
                Date date = inputFormat.parse(postPond_date);

                json = new JSONObject();

                // SiteRecordId is the id taken from the first list entry, or 0 if no list has
                // loaded.
                json.put("ProposalId",proposalid);
                json.put("SiteRecordId",SiteVistiID);
                json.put("Remark",postPond_remark);
                // Sends the date in the same "/Date(<millis>+<offset>)/" shape the list returns.
                json.put("newDate","/Date("+date.getTime()+"+0530)/");

                System.out.println("JSON Created ==>" + json.toString());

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
            // A null result opens the connection dialog; any other text is checked for a leading
            // "true".
            if (responseValue != null) {
                try {
                    // Padding keeps substring(0, 4) from failing on short responses; an empty one
                    // fails into the catch below.
                    if ((responseValue.toString()+"hii").substring(0, 4).equalsIgnoreCase("true")) {
                        // txtHint's text is the only record of which mode opened layNotify.
                        if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }
                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);


                        // The reload refreshes SiteVistiID, the due date and the remark fields
                        // from the server.
                        if (Utils.checkNetwork(getApplicationContext())) {

                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                            jas.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SiteVisitActivity.this, "Remark not updated...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * Loads the proposal's visits and picks the layout. The first entry decides between the
     * planned mode (postpone or visit now) and the done mode (photos).
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Proposal id, key, person id and AppConstant.NewSite all go in the path of this GET
            // request.
            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    // A reply that is not a JSON object, or that has no "response" array, throws
                    // into the catch below, which shows the add-visit panel.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {

                        // Allocated before the loop, so a failure partway through leaves the
                        // entries already read and default values in the rest.
                        VisitedOn= new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID= new int[proposals.length()];
                        DueDate= new String[proposals.length()];

                        laySiteVisitList.setVisibility(View.VISIBLE);
                        layAddSiteVisit.setVisibility(View.GONE);

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            // Dates arrive as "/Date(<millis>+<offset>)/". The digits before '+'
                            // are the millis, e.g. "/Date(1000+0530)/" gives 1000. A value with no
                            // '+' makes substring throw, and the catch below switches to the
                            // add-visit layout.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            String results1 = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results1);
                            // Keeps only the day in the default time zone. Example: millis for
                            // some day are formatted as "dd-MM-yyyy", and the time of day is
                            // dropped.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            VisitedOn[i]=sdf.format(new java.sql.Date(time));

                            // The due date is parsed the same way and needs the same "+" in its
                            // value.
                            String jsonDueDate = c.getString("DueDate");
                            results = jsonDueDate.replaceAll("^/Date\\(", "");
                            results1 = results.substring(0, results.indexOf('+'));
                            time = Long.parseLong(results1);
                            DueDate[i]=sdf.format(new java.sql.Date(time));

                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");

                        }

                        // Postpone and save send SiteVistiID as the SiteRecordId. Only the first
                        // entry drives the summary views.
                        SiteVistiID = ID[0];
                        // The remark field of the notify panel starts with the current remark, so
                        // editing begins from the stored text.
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);

                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        // Round trip through the stored text: "01-01-1900" is parsed and becomes
                        // "01/01/1900" in MM/dd/yyyy (for the check below) and also in dd/MM/yyyy
                        // for display.
                        Date date = formatter.parse(VisitedOn[0]);
                        String SitevisitDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("dd/MM/yyyy");
                        txtCreatedDate.setText(postFormater1.format(date));

                        Date duedate = formatter.parse(DueDate[0]);
                        txtDueDate.setText(postFormater1.format(duedate));
                        // Prefills the postpone date with the current due date in the pattern
                        // sendPostpond validates.
                        newPlanDate.setText(postFormater1.format(duedate));

                        // 01/01/1900 stands for a visit that is planned but not done yet
                        if(SitevisitDate.equalsIgnoreCase("01/01/1900")) {
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);
                        }else{
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // An empty array leaves the panel visibility as it was and only shows the
                        // popup.
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                } catch (Exception e) {
                    System.out.println("Exception.=>"+e.toString());
                    // Any error while reading the list shows the add-visit panel, so the user can
                    // still plan a visit.
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                // The null-response case uses the same dialog as the postpone task.
                showConnectionError();
            }
        }

    }


    /**
     * Posts the visit date and remark for the current site visit. A positive returned id opens the
     * inspection form.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // No key in the path; it travels in the JSON body instead.
            String URL = AppConstant.URLlink1+"/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json=null;
            try {

                // sitevisitdateval must be dd/MM/yyyy text. SiteVisitDate starts with today in
                // that pattern, and its picker writes the same one.
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                // Same local-midnight parsing as the postpone task, so "Dates" carries the same
                // millis form.
                Date date = inputFormat.parse(sitevisitdateval);

                json = new JSONObject();

                json.put("ProposalId",proposalid);
                json.put("Dates","/Date("+date.getTime()+"+0530)/");
                // TargetID carries the person id read from "targetPrefs".
                json.put("TargetID",personid);
                json.put("Remark",remarkval);
                // This endpoint takes the key in the body rather than as a URL path segment.
                json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
                // SiteVistiID here is whatever the last list load or save set, or 0.
                json.put("SiteRecordId",SiteVistiID);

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
                    // The reply must be a JSON object with an integer SiteVisitId. If it is not
                    // parsable or the key is missing, the catch shows the same "Not Planned" toast
                    // as a zero or negative id.
                    JSONObject jsonObject = new JSONObject(responseValue);
                    // Only a positive id counts as a saved visit and opens the inspection form.
                    int sitevisitid=jsonObject.getInt("SiteVisitId");
                    if(sitevisitid>0)
                    {
                        // Later postpone and save requests then send this new id as SiteRecordId
                        // until the list is loaded again.
                        SiteVistiID=sitevisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        // The list panel is shown before the inspection form starts, so returning
                        // to this screen shows the list rather than the add form.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        // FromPage is read by InspectionFormActivity when the site visit flag is 1,
                        // so it is sent as ProposalDetailActivity sends it.
                        Intent intent = new Intent(SiteVisitActivity.this, InspectionFormActivity.class);
                        intent.putExtra("FileNo", fileno);
                        intent.putExtra("Proposalid", proposalid);
                        intent.putExtra("Location", locationname1);
                        intent.putExtra("FromPage", "Detail");
                        // This activity is not finished, so Back from the inspection form returns
                        // here.
                        startActivity(intent);
                    }else
                    {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }

            } else {
                showConnectionError();
            }

        }
    }
}
