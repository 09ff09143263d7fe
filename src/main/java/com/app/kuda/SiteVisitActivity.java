/*
 * Shows and updates the planned site visit of one proposal. onCreate reads the intent extras and
 * three SharedPreferences files, fills three copies of the file, location and owner labels, wires
 * every button, and starts JsonAsyncGetSiteVisitList, which fills the parallel arrays VisitedOn,
 * Remark, DueDate and ID and sets SiteVistiID from the first entry. Three panels are swapped by
 * visibility: VisitNow opens the add form, whose submit runs JsonAsyncsaveSiteVisit and then opens
 * InspectionFormActivity, while PostPond and the edit-remark link open the notify panel, whose
 * send runs JsonAsyncsendPostPond and then reloads the list. Click handlers copy input into fields
 * before execute(), and doInBackground reads those fields. The photo buttons read index 0 of the
 * arrays, so they need a finished list load.
 */
package com.app.kuda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Planned site visit of one proposal (opened from ProposalDetailActivity "plan visit" with FileNo,
 * Proposalid, Location, OwnerName, ContactNo). The first visit of the server's list decides the
 * mode: a 01-01-1900 visit date means planned but not made, so it can be postponed or made now;
 * any other date means done, with photo buttons.
 */
public class SiteVisitActivity extends AppCompatActivity {
    /**
     * personid comes from targetPrefs (0 if absent) and goes into the list URL and the save's
     * TargetID. proposalid comes from the "Proposalid" extra (0 if absent) and is in every
     * request.
     */
    int personid,proposalid;
    EditText remark;
    TextView txtRemark;
    Button SubmitQuery;
    EditText SiteVisitDate;
    TextView filename,OwnerName,LocationName1;
    TextView comfilename,comOwnerName,comLocationName1;
    Button CancelSiteVisit;
    String locationname1;
    String fileno;
    String remarkval;
    String ownername;
    String ContactNo;
    String sitevisitdateval;
    /**
     * layAddSiteVisit, laySiteVisitList and layNotify are the three panels, and handlers show one
     * and hide the others. sitevisit and defaultsitevisit pick the visited or not-yet-visited view
     * inside the list panel.
     */
    LinearLayout layAddSiteVisit,layNotify,laySiteVisitList,sitevisit,defaultsitevisit;
    TextView txtCreatedDate,txtDueDate,txtEditRemark,txtHint,ownerMobile;
    TextView notifyfilename,postedtLocation,postedtOwnername;
    Button sendPostpond,sendPostpondCancel;
    /**
     * These are set in the sendPostpond click and read by JsonAsyncsendPostPond.doInBackground, so
     * they must be assigned before execute().
     */
    String postPond_remark,postPond_date;
    EditText newPlanDate,NewRemark;
    Button PostPond,AttachedPhoto,ViewPhoto,VisitNow;
    /**
     * This is 0 until the list loads, then ID[0]. A save reply with a positive SiteVisitId
     * replaces it. Both the postpone and the save requests send it as SiteRecordId.
     */
    int SiteVistiID;
    /**
     * Index i of each array belongs to the same server entry. They are reallocated on every list
     * load.
     */
    String[] VisitedOn, Remark,DueDate;
    int[] ID;
    /**
     * This is read once from SiteVisitFlagPrefs (0 if absent) and only passed back to
     * ProposalDetailActivity by Cancel and back press.
     */
    int SiteVisitFlagval;
    String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuda_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set the icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
        setTitle("KUDA");
        SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
        filename=(TextView)findViewById(R.id.edt_Fileno);
        notifyfilename =(TextView)findViewById(R.id.notifyFileno);
        remark=(EditText)findViewById(R.id.edt_remark);
        LocationName1=(TextView)findViewById(R.id.edt_Location);
        OwnerName=(TextView)findViewById(R.id.edt_Ownername);
        comfilename=(TextView)findViewById(R.id.comedt_Fileno);
        comLocationName1=(TextView)findViewById(R.id.comedt_Location);
        comOwnerName=(TextView)findViewById(R.id.comedt_Ownername);
        postedtLocation =(TextView)findViewById(R.id.postedt_Location);
        postedtOwnername=(TextView)findViewById(R.id.postedt_Ownername);
        ownerMobile=(TextView)findViewById(R.id.owner_mobile);
        //Site Visit Post Pond Fields
        newPlanDate=(EditText)findViewById(R.id.postedt_sitevisitdate);
        NewRemark=(EditText) findViewById(R.id.postedt_remark);
        SubmitQuery=(Button)findViewById(R.id.button);
        CancelSiteVisit=(Button)findViewById(R.id.button1);
        PostPond=(Button)findViewById(R.id.PostPond);
        sendPostpond=(Button)findViewById(R.id.sendPostpond);
        sendPostpondCancel=(Button)findViewById(R.id.sendPostpondCancel);
        AttachedPhoto=(Button)findViewById(R.id.AttachedPhoto);
        ViewPhoto=(Button)findViewById(R.id.ViewPhoto);
        VisitNow=(Button)findViewById(R.id.VisitNow);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        layNotify=(LinearLayout)findViewById(R.id.layNotify);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);
        txtHint=(TextView)findViewById(R.id.txtHint);
        txtDueDate=(TextView)findViewById(R.id.textView20);
        fileno =getIntent().getStringExtra("FileNo");
        locationname1=getIntent().getStringExtra("Location");
        ownername=getIntent().getStringExtra("OwnerName");
        ContactNo=getIntent().getStringExtra("ContactNo");
        sitevisit=(LinearLayout)findViewById(R.id.sitVisitCreated);
        defaultsitevisit=(LinearLayout)findViewById(R.id.sitVisitDefault);
        txtCreatedDate=(TextView)findViewById(R.id.textView12);
        txtRemark=(TextView)findViewById(R.id.remak);
        txtEditRemark=(TextView)findViewById(R.id.textView53);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline, so
        // the edit-remark text looks clickable.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        proposalid=getIntent().getIntExtra("Proposalid",0);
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
        // Without a movement method a TextView does not scroll, so a long remark would be cut off.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        SharedPreferences myPrefs1 = this.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = myPrefs1.getString("username", "");
        SharedPreferences myPrefs3 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = myPrefs3.getInt("SiteVisitFlag", 0);
        // The list load runs only with a network. Without one, the panels keep their
        // layout-defined visibility and the arrays stay null.
        if(Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        // The date field is pre-filled with the current time in the same pattern
        // JsonAsyncsaveSiteVisit parses, so submitting without opening the picker still parses.
        final DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);
        System.out.println("Current=>"+Current1);
        SiteVisitDate.setText(Current1.toString());
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a fresh date_time view and dialog. The pickers start at their
                // own defaults, not at the text already in the field.
                final View dialogView = View.inflate(SiteVisitActivity.this, R.layout.date_time, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        SiteVisitActivity.this).create();
                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker1);
                        // DatePicker months are 0-based, like Calendar. getCurrentHour is 0 to 23,
                        // and the hh a pattern turns 14:05 into "02:05 PM".
                        Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                        // This pattern must match the one JsonAsyncsaveSiteVisit parses.
                        String myFormat1 = "dd/MM/yyyy hh:mm a";
                        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1);
                        SiteVisitDate.setText(sdf1.format(calendar.getTime()));
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });
        // This is the same picker flow for the postpone date. The field can be disabled in remark
        // mode and re-enabled by PostPond.
        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogView = View.inflate(SiteVisitActivity.this, R.layout.date_time, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        SiteVisitActivity.this).create();
                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker1);
                        Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                        String myFormat1 = "dd/MM/yyyy hh:mm a";
                        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1);
                        newPlanDate.setText(sdf1.format(calendar.getTime()));
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });
        // Only emptiness is checked. The date field is pre-filled, so in practice the remark is
        // what blocks a submit, and a whitespace-only remark passes.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                remarkval = remark.getText().toString();
                sitevisitdateval =SiteVisitDate.getText().toString();
                //Validations
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();

                } else {
                    //Submit query
                    if (Utils.checkNetwork((getApplicationContext()))) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // A new ProposalDetailActivity is started without finish(), so this screen stays on the
        // back stack under it.
        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like back press, Cancel returns the stored flag.
                Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                i.putExtra("ProposalID",proposalid);
                i.putExtra("SiteVisitFlag",SiteVisitFlagval);
                startActivity(i);
            }
        });
        // Opening the notify panel in postpone mode re-enables the date field, because the remark
        // mode below disables it.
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
                txtHint.setText("Postpone Site Visit") ;
            }
        });
        // Nothing is validated here. Both postpone and remark modes send to the same
        // PostPondSiteVisit call and differ only in whether the date field was editable.
        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====Sending for PostPond=====");
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                if (Utils.checkNetwork((getApplicationContext()))) {
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This returns to the list panel without reloading, so any edits typed into the notify
        // panel stay in its fields.
        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });
        // This passes the first visit's ID with ScreenFlow "Direct", an empty Question and
        // RecordSubType 0. The button is shown only for a made visit.
        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inplog=new Intent(SiteVisitActivity.this,ImageUploadActivity.class);
                inplog.putExtra("ScreenFlow","Direct");
                inplog.putExtra("SiteVisitID", ID[0]);
                inplog.putExtra("ProposalID", proposalid);
                inplog.putExtra("PersonID", personid);
                inplog.putExtra("Question","");
                inplog.putExtra("RecordSubType",0);
                startActivity(inplog);
            }
        });
        // VisitedOn[0] goes out in the dd-MM-yyyy hh:mm a form built by the list load, not the
        // dd/MM/yyyy form shown on screen.
        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inplog=new Intent(SiteVisitActivity.this,UploadedImageListActivity.class);
                inplog.putExtra("ProposalID", proposalid);
                inplog.putExtra("SiteVisitID",ID[0]);
                inplog.putExtra("SiteVisitDate",VisitedOn[0]);
                inplog.putExtra("Remark",Remark[0]);
                inplog.putExtra("Proposalno",fileno);
                startActivity(inplog);
            }
        });
        // In remark mode the date is copied from txtDueDate, which is already in dd/MM/yyyy hh:mm
        // a form, and then locked. The postpone request then resends the current due date with the
        // new remark.
        txtEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                txtHint.setText("Site Visit Remark") ;
            }
        });
        // This shows the add form over the list. The date there is still the time pre-filled in
        // onCreate unless the picker was used.
        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Returning true makes the menu_main items appear in the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Only action_home is handled here, and it opens DashBoard. Every other item, including the up
     * arrow, falls through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            Intent i = new Intent(SiteVisitActivity.this, DashBoard.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * super.onBackPressed() finishes this screen first, and then a fresh ProposalDetailActivity is
     * started with the proposal and stored flag.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        i.putExtra("ProposalID",proposalid);
        i.putExtra("SiteVisitFlag",SiteVisitFlagval);
        startActivity(i);
    }
    /**
     * Sends a new date and remark for SiteVistiID, shows the outcome by mode, and on success
     * returns to the list and reloads it.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog covers the screen for the whole call and is dismissed at the
            // start of onPostExecute.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            // The authentication key travels in the URL path here, while the save request puts it
            // in the body.
            String URL = AppConstant.URLlink1 +"/PostPondSiteVisit/"+ AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // postPond_date must be in dd/MM/yyyy hh:mm a form, as the picker on newPlanDate
                // writes it.
                final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                // If the text does not match the pattern, doInBackground returns null, and
                // onPostExecute then shows the connection error dialog rather than a parse
                // message.
                final Date date = inputFormat.parse(postPond_date);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // SiteRecordId is 0 if the list never loaded.
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // The new date goes out as "/Date(<epoch millis>+0530)/".
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue) {
            // The dialog is dismissed before any branch, so it closes on success, failure and a
            // null reply alike.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    // Appending the padding lets substring(0, 4) run even when the reply is
                    // shorter than four characters, except an empty one, which fails into the
                    // catch below. Success means the reply starts with "true".
                    if ((responseValue.toString() + "hii").substring(0, 4).equalsIgnoreCase("true")) {
                        // The txtHint text is the mode flag for this panel. PostPond sets it to
                        // "Postpone Site Visit" and txtEditRemark sets it to "Site Visit Remark".
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }
                        // After success the list is reloaded so the new due date and remark come
                        // from the server, not from the edited fields.
                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        if (Utils.checkNetwork((getApplicationContext()))) {
                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                            jas.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark not updated...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    // This catches any failure while checking the reply or starting the reload.
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null here comes either from ServiceConnection.PostAPI or from the
                // ParseException return above.
                showConnectionError();
            }
        }
    }
    /**
     * This loads the proposal's site visits for this person, shows the first one and picks the
     * visited or not-yet-visited layout.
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
            // The path segments are, in order, proposalid, the key, personid and
            // AppConstant.NewSite.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" +AppConstant.AUTHENTICATION_KEY + "/" + personid+"/"+AppConstant.NewSite;
            System.out.println("URL GetSiteVisitsList =>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // getJSONArray throws if "response" is missing or is not an array, and the
                    // catch below then switches to the add form.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    // With an empty array only the popup is shown. Panels, arrays and SiteVistiID
                    // keep their previous values.
                    if (proposals != null && proposals.length() != 0) {
                        VisitedOn = new String[proposals.length()];
                        Remark= new String[proposals.length()];
                        ID = new int[proposals.length()];
                        DueDate= new String[proposals.length()];
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            String jsonDate =  c.getString("VisitedOn");
                            // Server dates arrive as "/Date(<millis>+<offset>)/". Stripping the
                            // prefix and cutting at the first '+' leaves the millis. A value with
                            // no '+' makes substring throw, and the catch below then shows the add
                            // form.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            String results1 = results.substring(0,results.indexOf('+'));
                            // For example "/Date(1700000000000+0530)/" becomes
                            // "1700000000000+0530)/" and then "1700000000000", which parses as
                            // epoch millis. The offset after '+' is dropped, and the Date is
                            // formatted in the device's time zone.
                            long milisecond = Long.parseLong(results1);
                            Date myDate = new Date(milisecond);
                            // Dates are kept as dd-MM-yyyy hh:mm a strings to minute precision.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            VisitedOn[i]=sdf.format(myDate);
                            //Due date
                            String jsonDueDate =  c.getString("DueDate");
                            String results2 = jsonDueDate.replaceAll("^/Date\\(", "");
                            String results3 = results2.substring(0,results2.indexOf('+'));
                            long milisecond2= Long.parseLong(results3);
                            Date myDate2 = new Date(milisecond2);
                            DueDate[i]=sdf.format(myDate2);
                            //Remark
                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");
                        }
                        // Only the first entry drives the screen. Its ID becomes SiteVistiID,
                        // which the postpone request and the save request send.
                        SiteVistiID=ID[0];
                        // The same remark fills both the read-only list view and the notify
                        // panel's editable field, so a postpone starts from the current remark.
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        // The string stored above is parsed back with the same pattern. The round
                        // trip keeps the minute and drops the seconds.
                        Date date = formatter.parse(VisitedOn[0]);
                        // The day alone is compared with the placeholder, as the detail screen does
                        SimpleDateFormat postFormater2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        // Locale.US keeps the digits ASCII, so the result can match the literal
                        // "01/01/1900" in the check below.
                        String SitevisitDate = postFormater2.format(date);
                        SimpleDateFormat postFormater3 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        // The list shows dates with slashes, the same pattern the date pickers
                        // write, while the arrays keep dashes.
                        txtCreatedDate.setText(postFormater3.format(date));
                        //Due Date
                        Date duedate = formatter.parse(DueDate[0]);
                        txtDueDate.setText(postFormater3.format(duedate));
                        // The postpone date is pre-filled with the current due date, so sending
                        // without picking keeps it.
                        newPlanDate.setText(postFormater3.format(duedate));
                        System.out.println("SitevisitDate date==>"+ SitevisitDate);
                        // A visit date of 01/01/1900 means the site visit has not been made yet
                        if(SitevisitDate.equalsIgnoreCase("01/01/1900"))
                        {
                            // Not yet visited: the plan layout with Postpone and Visit Now, and no
                            // photo buttons because there is no made visit to attach to.
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);
                        }
                        else{
                            // Visited: the made-visit layout with photo buttons. Postpone and
                            // Visit Now are hidden.
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty list leaves every panel as it was.
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                } catch (Exception e) {
                    System.out.println("Exception.=>" + e.toString());
                    // Any parse failure, from a missing key, a date without '+' or a bad number,
                    // shows the add form so a visit can still be planned.
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                showConnectionError();
            }
        }
    }
    /**
     * Posts the date and remark from the add form for SiteVistiID. A positive SiteVisitId in the
     * reply counts as success and opens the inspection form.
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
            // The key is sent in the JSON body (AuthenticationKey) rather than in this URL.
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                System.out.println("sitevisitdateval==>"+ sitevisitdateval);
                final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                // sitevisitdateval was captured in the SubmitQuery click before execute(). A
                // pattern mismatch returns null and leads to the connection error dialog.
                final Date date = inputFormat.parse(sitevisitdateval);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // This uses the same "/Date(<millis>+0530)/" wrapping as the postpone request, for
                // example "/Date(1700000000000+0530)/".
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // SiteRecordId is 0 when the list never loaded, which is the case where the catch
                // in the list load shows this add form.
                json.put("SiteRecordId", SiteVistiID);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    // The reply must be a JSON object with an integer SiteVisitId. A reply that is
                    // not JSON, or has no such key, ends in the catch and the "Not Planned" toast.
                    JSONObject jsonObject = new JSONObject(responseValue);
                    // Only a SiteVisitId above 0 counts as planned, and only then replaces
                    // SiteVistiID.
                    int siteVisitid = jsonObject.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        SiteVistiID = siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // A successful save opens the inspection form with the file number,
                        // proposal id and location this screen was started with. The form reads
                        // FromPage, so the detail screen's value for a proposal is passed.
                        Intent i = new Intent(SiteVisitActivity.this, InspectionFormActivity.class);
                        // The file number, proposal id and location are the values this screen
                        // received in its own intent.
                        i.putExtra("FileNo",fileno);
                        i.putExtra("Proposalid",proposalid);
                        i.putExtra("Location",locationname1);
                        i.putExtra("FromPage","Detail");
                        startActivity(i);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Parse and key failures give the same message as a non-positive id, so the
                    // user cannot tell them apart.
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * A null reply means the call produced no response.
     */
    private void showConnectionError() {
        // This builds a platform AlertDialog, unlike the appcompat one used for the date pickers,
        // with a single Ok button that only dismisses it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SiteVisitActivity.this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setTitle("Error");
        dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Every null reply from any of the three tasks ends here, including the postpone and save
        // date-parse failures that return null.
        dialog.show();
    }
}
