/*
 * Shows the site visit for one proposal, lets the user record a visit, postpone it or edit its
 * remark, and opens the photo screens for it. onCreate reads the file number, location, owner,
 * contact and proposal id from the starting intent, reads the person id from preferences, wires
 * every button, then starts JsonAsyncGetSiteVisitList if the network is up. That list task fills
 * the parallel arrays and SiteVistiID, which the save, postpone and photo actions read later. The
 * save and postpone tasks read values the click handlers copy into fields just before starting
 * them. On success, each of these two tasks reloads the list so the screen shows the new state.
 */
package com.app.sida;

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
import android.widget.ImageView;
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
 * The layouts layAddSiteVisit, laySiteVisitList and layNotify act as three panels. Handlers and
 * task callbacks switch between them by making one visible and hiding the others.
 */
public class SiteVisitActivity extends AppCompatActivity {
    /**
     * Holds the visit date typed or picked in dd/MM/yyyy. It starts as today's date, and the
     * submit handler copies it into sitevisitdateval.
     */
    EditText SiteVisitDate;
    ImageView mImageView;
    EditText remark;
    EditText newPlanDate;
    EditText NewRemark;
    TextView filename;
    TextView notifyfilename;
    TextView OwnerName;
    Button SubmitQuery;
    Button CancelSiteVisit;
    Button PostPond;
    Button sendPostpond;
    Button sendPostpondCancel;
    TextView comfilename;
    TextView comLocationName1;
    TextView comOwnerName;
    TextView postedtLocation;
    TextView postedtOwnername;
    TextView LocationName1;
    TextView ownerMobile;
    LinearLayout layAddSiteVisit;
    LinearLayout layNotify;
    LinearLayout sitevisit;
    LinearLayout defaultsitevisit;
    LinearLayout laySiteVisitList;
    TextView loginName;
    /**
     * VisitedOn, DueDate, ID and Remark are parallel arrays, one slot per visit returned by the
     * list request, and the same index always means the same visit. They stay null until a list
     * load reaches the allocation step. The code only reads index 0, the current visit.
     */
    String[] VisitedOn;
    String[] DueDate;
    int[] ID;
    String[] Remark;
    Button AttachedPhoto;
    Button ViewPhoto;
    Button VisitNow;
    TextView txtHint;
    TextView txtDueDate;
    TextView txtDueDate1;
    String fileno;
    String locationname1;

    TextView txtCreatedDate;
    TextView txtyear;
    TextView txtRemark;
    TextView txtEditRemark;

    String ownername;
    /**
     * remarkval and sitevisitdateval are copied from the inputs on the UI thread before
     * JsonAsyncsaveSiteVisit starts, and its doInBackground reads them from another thread.
     */
    String remarkval;
    /**
     * postPond_date and postPond_remark are copied from the notify panel before
     * JsonAsyncsendPostPond starts, in both postpone and remark-edit mode.
     */
    String postPond_date;
    String postPond_remark;
    String ContactNo;
    String sitevisitdateval;
    /**
     * Comes from targetPrefs, with 0 when it is absent. It is sent as TargetID on save and is also
     * a path segment of the list URL.
     */
    int personid;
    /**
     * Comes from the "Proposalid" intent extra, with 0 when it is absent. Every request and every
     * screen opened from here carries it.
     */
    int proposalid;
    /**
     * Identifies the site visit record that save and postpone refer to. It stays 0 until a list
     * load copies ID[0] into it or a save returns a positive id.
     */
    int SiteVistiID;
    String username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every findViewById lookup must finish before the listeners and the list task run,
        // because they write to these views. The list task is started before the listeners are
        // attached, but its result is only delivered later on the UI thread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sida_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        filename = (TextView) findViewById(R.id.edt_Fileno);
        notifyfilename = (TextView) findViewById(R.id.notifyFileno);
        remark = (EditText) findViewById(R.id.edt_remark);
        LocationName1 = (TextView) findViewById(R.id.edt_Location);
        OwnerName = (TextView) findViewById(R.id.edt_Ownername);
        comfilename = (TextView) findViewById(R.id.comedt_Fileno);
        comLocationName1 = (TextView) findViewById(R.id.comedt_Location);
        comOwnerName = (TextView) findViewById(R.id.comedt_Ownername);
        postedtLocation = (TextView) findViewById(R.id.postedt_Location);
        postedtOwnername = (TextView) findViewById(R.id.postedt_Ownername);
        ownerMobile = (TextView) findViewById(R.id.owner_mobile);
        loginName = (TextView) findViewById(R.id.loginName);
        newPlanDate = (EditText) findViewById(R.id.postedt_sitevisitdate);
        NewRemark = (EditText) findViewById(R.id.postedt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        CancelSiteVisit = (Button) findViewById(R.id.button1);
        PostPond = (Button) findViewById(R.id.PostPond);
        sendPostpond = (Button) findViewById(R.id.sendPostpond);
        sendPostpondCancel = (Button) findViewById(R.id.sendPostpondCancel);
        AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);
        ViewPhoto = (Button) findViewById(R.id.ViewPhoto);
        VisitNow = (Button) findViewById(R.id.VisitNow);
        mImageView=(ImageView)findViewById(R.id.Imageprev);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        layNotify = (LinearLayout) findViewById(R.id.layNotify);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtDueDate = (TextView) findViewById(R.id.textView20);



        //Read the proposal details passed from the previous activity
        fileno = getIntent().getStringExtra("FileNo");
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");
        sitevisit = (LinearLayout) findViewById(R.id.sitVisitCreated);
        defaultsitevisit = (LinearLayout) findViewById(R.id.sitVisitDefault);
        txtCreatedDate = (TextView) findViewById(R.id.textView12);
        txtyear = (TextView) findViewById(R.id.textView7);
        txtRemark = (TextView) findViewById(R.id.remak);
        txtEditRemark = (TextView) findViewById(R.id.textView53);
        // Adds an underline to the text's paint flags so the edit-remark text looks like a link.
        // Clicking it opens the notify panel in remark mode.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtDueDate1=(TextView)findViewById(R.id.txtDueDate);



        System.out.println("===fileno==" + fileno);
        System.out.println("===locationname1==" + locationname1);
        System.out.println("===ownername==" + ownername);


        proposalid = getIntent().getIntExtra("Proposalid", 0);


        //Show file no, location name, owner name and contact no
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
        //Make textview scrollable
        txtRemark.setMovementMethod(new ScrollingMovementMethod());

        // Two preference files are read: targetPrefs gives the person id and the display name, and
        // loginPrefs gives the username.
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID",0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        SharedPreferences prefs = this.getSharedPreferences("loginPrefs",
                MODE_PRIVATE);
        username = prefs.getString("username", "");

        // Without a network the list is never requested, so ID stays null. That is why the photo
        // buttons return early on a null ID.
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        }
        else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date today = new Date();
        String Current = dateFormat.format(today);
        System.out.println("Current=>" + Current);

        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);
        System.out.println("Current=>" + Current1);


        // Uses the same dd/MM/yyyy pattern that the submit handler validates, so submitting the
        // default date passes the format check.
        SiteVisitDate.setText(Current1.toString());
        //Date Picker code
        final Calendar myCalendar = Calendar.getInstance();

        // Writes the picked day back into myCalendar, so the next time the picker opens it starts
        // at the last pick. DatePicker reports the month zero-based, which is what Calendar.MONTH
        // expects.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(SiteVisitActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final Calendar myCalendar1 = Calendar.getInstance();

        // Uses its own calendar for the postpone date, so picking a date here does not move the
        // start of the visit-date picker, and the other way round.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat1 = "dd/MM/yyyy";
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
                newPlanDate.setText(sdf1.format(myCalendar1.getTime()));
            }

        };
        newPlanDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Checks in this order: empty date, empty remark, then the dd/MM/yyyy pattern. The first
        // check that fails shows its toast and the save task is not started. The two inputs are
        // copied into fields first because the background task reads those fields.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidDate(sitevisitdateval, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else {
                    if(Utils.checkNetwork(getApplicationContext())){
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });

        // Opens the proposal detail screen the same way onBackPressed does. Unlike that path, this
        // one keeps the current activity on the back stack.
        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SiteVisitActivity.this,ProposalDetailActivity.class);
                intent.putExtra("ProposalID", proposalid);
                // The stored SiteVisitFlag is passed to the proposal detail screen when leaving
                // through cancel, as Back does.
                intent.putExtra("SiteVisitFlag",getSharedPreferences("SiteVisitFlagPrefs", 0).getInt("SiteVisitFlag", 0));
                startActivity(intent);

            }
        });

        //If user want to postpone site visit
        PostPond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("====PostPond=====");
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setFocusable(true);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                txtHint.setText("Postpone Site Visit");


            }
        });

        //If user want to submit postponed date
        sendPostpond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("====Sending for PostPond=====");
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                if (!Utils.isValidDate(postPond_date, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else if(Utils.checkNetwork(getApplicationContext())){
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                }
                else{
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //If user doesn't want to submit postponed date from button show site visit list.
        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);

            }
        });
        //Open image upload for the current site visit
        AttachedPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ID == null) {
                    return;
                }
                Intent intent=new Intent(SiteVisitActivity.this,ImageUploadActivity.class);
                intent.putExtra("ScreenFlow", "Direct");
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("PersonID", personid);
                intent.putExtra("Question", "");
                intent.putExtra("RecordSubType", 0);
                startActivity(intent);
            }
        });
        //If user wants to view all the images uploaded for that site visit
        ViewPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ID == null) {
                    return;
                }
                Intent intent=new Intent(SiteVisitActivity.this,UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });

        //If user want to edit remark for existing site visit date
        txtEditRemark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                txtHint.setText("Site Visit Remark");
            }
        });
        //If user want to add site visit date now
        VisitNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);


            }
        });




    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the proposal detail screen is started
        // with the proposal id and the stored SiteVisitFlag.
        super.onBackPressed();
        //Navigate to the proposal detail screen
        Intent intent=new Intent(this,ProposalDetailActivity.class);
        intent.putExtra("ProposalID", proposalid);
        intent.putExtra("SiteVisitFlag", getSharedPreferences("SiteVisitFlagPrefs", 0).getInt("SiteVisitFlag", 0));
        startActivity(intent);
    }


    /**
     * Sends the visit date and remark for the current proposal. onPostExecute treats a positive
     * SiteVisitId in the reply as success. It runs off the UI thread only in doInBackground, and
     * the progress dialog created in onPreExecute is dismissed first thing in onPostExecute.
     */
    public class JsonAsyncsaveSiteVisit
            extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;


        protected void onPreExecute() {

            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }



        @Override
        protected String doInBackground(String... params) {
            String URL =AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;

            try {
                System.out.println("sitevisitdateval==>" + sitevisitdateval);
                // Turns the day-first input into a month-first string and parses it again. The
                // result is a Date at local midnight of the entered day, and getTime gives its
                // epoch milliseconds.
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                Date date1 = inputFormat.parse(sitevisitdateval);
                String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr==>" + outputDateStr);

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // The server expects the wrapped form "/Date(millis+0530)/". The list parser
                // strips the same shape when reading dates back.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // Sends 0 when no list has loaded and no save has succeeded yet. Otherwise it
                // sends the id of the visit at index 0 or of the last successful save.
                json.put("SiteRecordId", SiteVistiID);

                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException erorr) {

                erorr.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();


            if (responseValue != null)

            {
                try {
                    JSONObject object = new JSONObject(responseValue);
                    // A missing or non-integer SiteVisitId makes getInt throw. The catch below
                    // then shows the same not-planned toast as a non-positive id.
                    int  siteVisitid = object.getInt("SiteVisitId");
                    // Only a positive id counts as a successful save. On success the id is kept
                    // so that later requests from this screen refer to the same record, and the
                    // screen moves on to the inspection form for this file.
                    if (siteVisitid > 0) {
                        SiteVistiID=siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        new JsonAsyncGetSiteVisitList().execute(); // back here, the visit just recorded shows
                        Intent intent=new Intent(SiteVisitActivity.this,InspectionFormActivity.class);
                        intent.putExtra("FileNo", fileno);
                        intent.putExtra("Proposalid", proposalid);
                        intent.putExtra("Location", locationname1);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                // A null response is treated as a connection failure, and the user gets an error
                // dialog with only an Ok button.
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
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
     * Posts a new date and a remark for the record in SiteVistiID. The same request serves
     * postpone mode and remark-edit mode, and only the toasts read txtHint to tell them apart.
     */
    public class JsonAsyncsendPostPond
            extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;


        protected void onPreExecute() {

            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }



        @Override
        protected String doInBackground(String... params) {
            // The authentication key goes in the URL path here, while the save request sends it in
            // the JSON body.
            String URL =AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;

            try {
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                Date date1 = inputFormat.parse(postPond_date);
                String outputDateStr = outputFormat.format(date1);

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // Uses the same "/Date(millis+0530)/" wrapping as the save request, built from the
                // dd/MM/yyyy text converted to local-midnight milliseconds.
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");


                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException erorr) {

                erorr.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();


            if (responseValue != null)

            {
                try {
                    //Padding keeps substring(0, 4) safe on short responses; an empty one fails
                    // into the catch below.
                    String  str_ResponseCode = responseValue+"hii";
                    // Success means the first four characters equal "true", ignoring case. For
                    // example "true" becomes "truehii" and passes; "False" becomes "Falsehii" and
                    // "Fals" fails; "ok" becomes "okhii" and "okhi" fails.
                    if (str_ResponseCode.substring(0, 4).equalsIgnoreCase("true")) {
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }


                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // Reloads the list so the panel shows the changed due date or remark. This
                        // runs only after a successful reply.
                        if(Utils.checkNetwork(getApplicationContext())){
                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                            jas.execute();
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark was not updated...", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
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
     * Loads the visits for the proposal and person. It fills the parallel arrays, sets SiteVistiID
     * from the first entry, and decides which panel and which action buttons are visible.
     */
    public class JsonAsyncGetSiteVisitList extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }


        @Override
        protected String doInBackground(String... params) {

            // Everything is passed as path segments: the proposal id, the key, the person id and
            // AppConstant.NewSite, in that order.
            String URL =AppConstant.URLlink1 + "/GetSiteVisitsList/"+proposalid+"/" + AppConstant.AUTHENTICATION_KEY + "/"+ personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if(responseEnquiry !=null)

            {
                try {
                    JSONObject object = new JSONObject(responseEnquiry);
                    // The reply must be a JSON object whose "response" key holds an array. Any
                    // other shape throws, and the outer catch handles it.
                    JSONArray propocity = object.getJSONArray("response");

                    if (propocity != null) {
                        // An empty list shows the popup and returns before the arrays are
                        // replaced, so the earlier arrays, SiteVistiID and panel visibility all
                        // stay as they were.
                        if (propocity.length() == 0) {
                            Utils.showPopUp(SiteVisitActivity.this);
                            return;
                        }

                        System.out.println("query count JsonAsyncGetQueryList=>"+propocity.length());
                        System.out.println("responce JsonAsyncGetQueryList=>" + propocity.toString());
                        // All four arrays are replaced before the loop, so they always have the
                        // same length as the reply.
                        VisitedOn = new String[propocity.length()];
                        Remark = new String[propocity.length()];
                        ID = new int[propocity.length()];
                        DueDate = new String[propocity.length()];

                        if (propocity.length() <= 0) {
                            layAddSiteVisit.setVisibility(View.VISIBLE);
                            laySiteVisitList.setVisibility(View.GONE);
                        } else {
                            layAddSiteVisit.setVisibility(View.GONE);
                            laySiteVisitList.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < propocity.length(); i++) {
                            try {


                                JSONObject c = propocity.getJSONObject(i);
                                // Takes the epoch milliseconds out of the wrapped date. For
                                // example "/Date(1700000000000+0530)/" loses its prefix, leaving
                                // "1700000000000+0530)/", and the substring before '+' gives
                                // "1700000000000", which is parsed as a long.
                                String jsonDate = c.getString("VisitedOn");
                                String results = jsonDate.replaceAll("^/Date\\(", "");
                                String results1 = results.substring(0, results.indexOf('+'));
                                long time = Long.parseLong(results1);

                                java.sql.Date myDate = new java.sql.Date(time);
                                // The milliseconds are formatted in the device's default time
                                // zone, so the day shown depends on that zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                String date = sdf.format(myDate);
                                VisitedOn[i] = date;
                                String jsonDueDate = c.getString("DueDate");
                                String results2 = jsonDueDate.replaceAll("^/Date\\(", "");
                                String results3 = results2.substring(0, results2.indexOf('+'));
                                long time1 = Long.parseLong(results3);
                                java.sql.Date myDate1 = new java.sql.Date(time1);
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                String date1 = sdf2.format(myDate1);
                                DueDate[i] = date1;
                                // Remarks and ID are also required. A missing key throws into the
                                // per-entry catch.
                                Remark[i] = c.getString("Remarks");
                                ID[i] = c.getInt("ID");
                            } catch (Exception e) {
                                System.out.println("Exception.=>" + e.toString());
                                layAddSiteVisit.setVisibility(View.VISIBLE);
                                laySiteVisitList.setVisibility(View.GONE);
                                Utils.showPopUp(SiteVisitActivity.this);
                                return;
                            }
                        }
                        // The first entry is the current visit. Its id is used by save, postpone
                        // and the photo screens, and its remark is shown and copied into the edit
                        // field.
                        SiteVistiID = ID[0];
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);
                        String str_date = VisitedOn[0];
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        // Parses the dd-MM-yyyy string built above back into a Date. MM/dd/yyyy
                        // gives the string for the sentinel check, and dd/MM/yyyy gives the
                        // displayed date. Either parse can throw ParseException, which the outer
                        // catch handles.
                        Date date = formatter.parse(str_date);
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
                        postFormater.format(date);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
                        postFormater1.format(date).toUpperCase();
                        SimpleDateFormat postFormater2 = new SimpleDateFormat("MM/dd/yyyy");
                        String SitevisitDate = postFormater2.format(date);
                        SimpleDateFormat postFormater3 = new SimpleDateFormat("dd/MM/yyyy");
                        txtCreatedDate.setText(postFormater3.format(date));

                        String str_duedate = DueDate[0];
                        DateFormat dueformatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date duedate = dueformatter.parse(str_duedate);
                        SimpleDateFormat duepostFormater2 = new SimpleDateFormat("MM/dd/yyyy");
                        SimpleDateFormat duepostFormater3 = new SimpleDateFormat("dd/MM/yyyy");
                         duepostFormater2.format(duedate);
                        // The due date is shown and also copied into newPlanDate in dd/MM/yyyy, so
                        // the postpone field starts at the due date in the pattern sendPostpond
                        // validates.
                        txtDueDate.setText(duepostFormater3.format(duedate));

                        newPlanDate.setText(duepostFormater3.format(duedate));
                        //01/01/1900 marks a site visit that has not happened yet
                        if (SitevisitDate.equalsIgnoreCase("01/01/1900")) {
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);
                        } else {
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                }catch (Exception e){
                             // Reached when the reply is not the expected JSON or a stored date
                             // fails to parse again. The user sees the add panel and the popup.
                             System.out.println("Exception.=>" + e.toString());
                            layAddSiteVisit.setVisibility(View.VISIBLE);
                            laySiteVisitList.setVisibility(View.GONE);
                            Utils.showPopUp(SiteVisitActivity.this);
                       }
                        }
                     else
                     {
                                 // A null response means the request itself failed, and the user
                                 // gets the same connection error dialog as the other two tasks.
                                 AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
                                 builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                     public void onClick (DialogInterface dialog, int id){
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
