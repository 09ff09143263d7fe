/*
 * Runs one proposal's site-visit screen: it loads the visit list from the web service, shows the
 * first entry's visit date, due date and remark, and lets the user record a visit, postpone it,
 * edit its remark, or open the photos attached to it. Three stacked panels (add visit, visit list,
 * postpone/remark form) are switched by visibility, and each background task flips them when its
 * response arrives. Loading the list sets SiteVistiID and the parallel arrays that the photo
 * buttons, the postpone call and the save call read later. The list task, once it succeeds, starts
 * the attachment-list task, which in turn starts the image download. A successful postpone reloads
 * the list, and a successful save opens the inspection form.
 */
package com.app.midc;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.InputStream;
import java.net.URL;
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

public class SiteVisitActivity extends AppCompatActivity {
    /**
     * personid comes from the "targetPrefs" preferences and proposalid from the launching intent;
     * both fall back to 0 when absent, and both are put into the service URLs and JSON bodies as
     * they are.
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
     * Filled only by JsonAsyncGetProfile with the attachment array; the list task parses into its
     * own local array of the same name, so this field is not touched there.
     */
    JSONArray proposals = null;
    LinearLayout layAddSiteVisit,layNotify,laySiteVisitList,sitevisit,defaultsitevisit;
    TextView txtCreatedDate,txtDueDate,txtEditRemark,txtHint,txtDueDate1,ownerMobile;
    TextView notifyfilename,postedtLocation,postedtOwnername;
    Button sendPostpond,sendPostpondCancel;
    /**
     * Read from the postpone form when its send button is clicked, then read on the background
     * thread by JsonAsyncsendPostPond; the task must start after these are assigned.
     */
    String postPond_remark,postPond_date;
    EditText newPlanDate,NewRemark;
    Button PostPond,AttachedPhoto,ViewPhoto,VisitNow;
    /**
     * Holds the record id of the first listed visit (ID[0]) once the list loads, and is replaced
     * by a positive SiteVisitId returned from a save; it is 0 until one of those happens, and it
     * is sent as SiteRecordId and used in the attachment-list URL.
     */
    int SiteVistiID;
    /**
     * Parallel arrays that the list task reallocates on each successful load, one slot per
     * returned visit and the same index in each; only index 0 is shown or passed on by the
     * buttons.
     */
    String[] VisitedOn, Remark,DueDate;
    int[] ID;
    ImageView mImageView,ImageProfile;
    String Attachment;
    TextView txtyear;
    /**
     * Taken from "SiteVisitFlagPrefs" (default 0) and handed back unchanged to
     * ProposalDetailActivity by both Cancel and back press.
     */
    int SiteVisitFlagval;
    String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below runs once per creation: view lookup, filling the header fields from the
        // intent, reading preferences, starting the list load and wiring every click handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midc_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set the icon
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
        // Set the background
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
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
        mImageView=(ImageView)findViewById(R.id.Imageprev);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        layNotify=(LinearLayout)findViewById(R.id.layNotify);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);
        txtHint=(TextView)findViewById(R.id.txtHint);
        txtDueDate=(TextView)findViewById(R.id.textView20);
        // These extras are shown in three copies of the header (add panel, list panel, postpone
        // panel); fileno is dereferenced with toString below, so the caller is expected to supply
        // "FileNo".
        fileno =getIntent().getStringExtra("FileNo");
        locationname1=getIntent().getStringExtra("Location");
        ownername=getIntent().getStringExtra("OwnerName");
        ContactNo=getIntent().getStringExtra("ContactNo");
        sitevisit=(LinearLayout)findViewById(R.id.sitVisitCreated);
        defaultsitevisit=(LinearLayout)findViewById(R.id.sitVisitDefault);
        txtCreatedDate=(TextView)findViewById(R.id.textView12);;
        txtyear=(TextView)findViewById(R.id.textView7);
        txtRemark=(TextView)findViewById(R.id.remak);
        txtEditRemark=(TextView)findViewById(R.id.textView53);
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtDueDate1=(TextView)findViewById(R.id.txtDueDate);
        // The incoming key is "Proposalid" with a lowercase d, while the intents this activity
        // sends back to ProposalDetailActivity use "ProposalID"; keys are case-sensitive, so the
        // two spellings must stay as they are on each side.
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
        txtRemark.setMovementMethod(new ScrollingMovementMethod());
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        SharedPreferences myPrefs1 = this.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = myPrefs1.getString("username", "");
        SharedPreferences myPrefs3 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = myPrefs3.getInt("SiteVisitFlag", 0);
        // The list load is the only thing that sets SiteVistiID and the visit arrays; without a
        // network it is skipped and the panels keep whatever visibility the layout declares.
        if(Utils.checkNetwork(getApplicationContext())) {
            SiteVisitActivity.JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new SiteVisitActivity.JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date today = new Date();
        String Current = dateFormat.format(today);
        System.out.println("Current=>"+Current);
        // The field is prefilled with the current time in the same day-first 12-hour pattern that
        // the submit validation and JsonAsyncsaveSiteVisit parse, so an untouched field passes
        // both checks.
        final DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);
        System.out.println("Current=>"+Current1);
        SiteVisitDate.setText(Current1.toString());
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yyyy hh:mm a";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        // Opens a combined date and time picker dialog; the dialog and its set button are created
        // per click, so each click yields a fresh picker.
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView;
                dialogView = View.inflate(SiteVisitActivity.this, R.layout.date_time, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        SiteVisitActivity.this).create();
                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker1);
                        // DatePicker.getMonth is zero-based, which is what GregorianCalendar
                        // expects, so the month passes straight through; the hour comes from the
                        // picker in 24-hour form and the hh/a pattern turns it back into 12-hour
                        // text, e.g. hour 15 minute 5 becomes "03:05 PM" and hour 0 becomes "12:00
                        // AM".
                        Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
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
        // Same picker as the visit date but writes into the postpone form's date; txtEditRemark
        // disables this field, so in remark-edit mode the picker cannot open.
        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView;
                dialogView = View.inflate(SiteVisitActivity.this, R.layout.date_time, null);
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
        // Checks run in order (empty date, then the date pattern through Utils.isValidDate, then
        // empty remark) and stop at the first failure with a toast; only when all three pass are
        // the values kept in remarkval and sitevisitdateval for the save task.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                remarkval = remark.getText().toString();
                sitevisitdateval =SiteVisitDate.getText().toString();
                //Validations
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidDate(sitevisitdateval, "dd/MM/yyyy hh:mm a")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy hh:mm a", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();

                } else {
                    //Submit query
                    if (Utils.checkNetwork((getApplicationContext()))) {
                        SiteVisitActivity.JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new SiteVisitActivity.JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, like back press, returns the stored flag.
                Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                i.putExtra("ProposalID",proposalid);
                i.putExtra("SiteVisitFlag",SiteVisitFlagval);
                startActivity(i);
            }
        });
        // Switches to the postpone form and makes its date editable again, since txtEditRemark may
        // have locked it; the hint text set here later decides which toast JsonAsyncsendPostPond
        // shows.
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
        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====Sending for PostPond=====");
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                // Only the date is checked here, so an empty remark is still sent; the check uses
                // the same day-first pattern that JsonAsyncsendPostPond parses.
                if (!Utils.isValidDate(postPond_date, "dd/MM/yyyy hh:mm a")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy hh:mm a", Toast.LENGTH_LONG).show();
                } else if (Utils.checkNetwork((getApplicationContext()))) {
                    SiteVisitActivity.JsonAsyncsendPostPond jaJsonAsyncpostPond = new SiteVisitActivity.JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closes the postpone/remark form and goes back to the visit list without sending
        // anything.
        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });
        // Opens the upload screen for the first listed visit; ID[0] is filled by the list task,
        // and these two photo buttons are made visible only when that task finds a recorded visit
        // date.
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
        // Passes the first visit's id, formatted visit date and remark, which the list task stored
        // in day-dash-month form.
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
        // Reuses the postpone form to edit only the remark: the date is copied from the shown due
        // date and locked, so the same PostPondSiteVisit call sends the unchanged due date
        // together with the new remark.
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
        // Shows the add-visit form over the list; the visit is saved only when SubmitQuery passes
        // its checks.
        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * The home action opens DashBoard and reports the item as handled; any other item goes to the
     * default handling.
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
     * super.onBackPressed finishes this activity, and ProposalDetailActivity is then started with
     * the proposal id and the stored flag, the same extras that Cancel sends.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        i.putExtra("ProposalID",proposalid);
        i.putExtra("SiteVisitFlag",SiteVisitFlagval);
        startActivity(i);
    }
    /**
     * Fetches an image from a URL on a background thread; try-with-resources closes the stream,
     * and any failure while opening or decoding is logged and yields a null bitmap.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }
        protected void onPostExecute(Bitmap result) {
        }
    }
    /**
     * Asks the service for the attachments of the current visit, using proposalid and SiteVistiID
     * in the path, and downloads the first attachment's image; it is started by the list task
     * after SiteVistiID is set.
     */
    public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + proposalid + "/" +AppConstant.AUTHENTICATION_KEY + "/" + SiteVistiID+"/4/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String  successval=jsonObj.getString("success");
                    // A "success" value equal to "Data is not available." (in any letter case)
                    // ends the handling with no message; any other value means the "response"
                    // array is read, and a missing "success" key throws into the catch below.
                    if (!successval.equalsIgnoreCase("Data is not available.")) {
                        proposals = jsonObj.getJSONArray("response");
                        if (proposals != null && proposals.length() != 0) {
                            JSONObject c = proposals.getJSONObject(0);
                            // The file name from the first attachment is appended to the base
                            // URL's "UploadedFiles/" path to form the download address.
                            Attachment = AppConstant.URL +"UploadedFiles/"+ c.getString("Attachment");
                            if (Utils.checkNetwork((getApplicationContext()))) {
                                new SiteVisitActivity.DownloadImageTask(ImageProfile).execute(Attachment);
                            } else {
                                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Utils.showPopUp(SiteVisitActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            }  else {
                // A null body from ServiceConnection.GetAPI is shown as a connection error dialog
                // rather than a parse failure.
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
                dialog.show();
            }
        }
    }
    /**
     * Sends a new due date and remark for the current visit record; it serves both the postpone
     * action and the remark edit, told apart only by txtHint's text.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created here on the UI thread and dismissed first thing in
            // onPostExecute, whatever the outcome.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 +"/PostPondSiteVisit/"+ AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // The day-first input is formatted month-first and parsed again; the round trip
                // leaves date holding the same instant as date1, whose milliseconds go into the
                // request.
                final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                final DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                final Date date1 = inputFormat.parse(postPond_date);
                String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr ==>" + outputDateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                final Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // The date is sent as "/Date(" + milliseconds + the fixed offset text + ")/", the
                // same wrapper the list task strips when reading VisitedOn and DueDate.
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // ServiceConnection.PostAPI receives the key in the URL path and the JSON text as the
            // body; its reply is handed to onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    // Appending "hii" keeps the first four characters readable for short replies:
                    // "true" becomes "truehii" and matches, "false" gives "fals" and fails, and an
                    // empty reply gives "hii", whose substring(0, 4) throws and lands in the catch
                    // with the "not updated" toast.
                    if ((responseValue.toString() + "hii").substring(0, 4).equalsIgnoreCase("true")) {
                        // The panel's hint decides the wording: "Postpone Site Visit" was set by
                        // the PostPond button, anything else (the remark-edit hint) gets the
                        // remark messages.
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }
                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // After success the list is reloaded so the due date, remark and
                        // SiteVistiID shown come from the server again.
                        if (Utils.checkNetwork((getApplicationContext()))) {
                            SiteVisitActivity.JsonAsyncGetSiteVisitList jas = new SiteVisitActivity.JsonAsyncGetSiteVisitList();
                            jas.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark was not updated...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }
            } else {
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
                dialog.show();
            }
        }
    }
    /**
     * Loads the visits for this proposal and person, fills the parallel arrays, shows the first
     * visit, picks which buttons appear from whether it has a recorded visit date, then chains to
     * the attachment task.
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
            // The path carries proposalid, the key, personid and AppConstant.NewSite, in that
            // order.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" +AppConstant.AUTHENTICATION_KEY + "/" + personid+"/"+AppConstant.NewSite;
            System.out.println("URL GetSiteVisitsList =>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before parsing so the spinner goes away even when the body is null or
            // parsing throws.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // A missing "response" key throws JSONException, which lands in the catch
                    // below and shows the add-visit panel and a popup.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count JsonAsyncGetQueryList=>" + proposals.length());
                        System.out.println("responce JsonAsyncGetQueryList=>" + proposals.toString());
                        // The arrays are replaced on every successful load, so the sizes always
                        // match the latest response.
                        VisitedOn = new String[proposals.length()];
                        Remark= new String[proposals.length()];
                        ID = new int[proposals.length()];
                        DueDate= new String[proposals.length()];
                        if(proposals.length()>0)
                        {
                            layAddSiteVisit.setVisibility(View.GONE);
                            laySiteVisitList.setVisibility(View.VISIBLE);
                        }
                        else{
                            layAddSiteVisit.setVisibility(View.VISIBLE);
                            laySiteVisitList.setVisibility(View.GONE);
                        }
                        // Each date arrives as "/Date(milliseconds+offset)/": for
                        // "/Date(1700000000000+0530)/", the regex removes the leading "/Date(",
                        // the substring stops before '+', giving "1700000000000", which
                        // Long.parseLong reads as epoch milliseconds.
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            String jsonDate =  c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // A value without '+' makes indexOf return -1 and substring throw,
                            // which ends the whole load in the catch; one bad entry fails the full
                            // list.
                            String results1 = results.substring(0,results.indexOf('+'));
                            long milisecond = Long.parseLong(results1);
                            // java.sql.Date extends java.util.Date, so SimpleDateFormat still
                            // prints the full time of day from these milliseconds, in the device's
                            // default time zone.
                            java.sql.Date myDate = new java.sql.Date(milisecond);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            String date = sdf.format(myDate);
                            // Stored in the "dd-MM-yyyy hh:mm a" form; the code below parses this
                            // exact pattern back, so the two must stay identical.
                            VisitedOn[i]=date;
                            //Due date
                            String jsonDueDate =  c.getString("DueDate");
                            String results2 = jsonDueDate.replaceAll("^/Date\\(", "");
                            String results3 = results2.substring(0,results2.indexOf('+'));
                            long milisecond2= Long.parseLong(results3);
                            java.sql.Date myDate2 = new java.sql.Date(milisecond2);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            String date2=sdf2.format(myDate2);
                            DueDate[i]=date2;
                            //Remark
                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");
                        }
                        // Only the first entry drives the screen: its id becomes the record that
                        // the postpone and save calls target, and its remark prefills both the
                        // display and the edit box.
                        SiteVistiID=ID[0];
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);
                        String str_date=VisitedOn[0];
                        DateFormat formatter;
                        formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        // The stored text is parsed back into a Date so it can be re-emitted in
                        // several patterns; the pattern must match the one used for VisitedOn
                        // above.
                        Date date = formatter.parse(str_date);
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
                        String newDateStr = postFormater.format(date);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
                        String newyear = postFormater1.format(date).toUpperCase();
                        // This US-locale month-first string is the one compared with the sentinel
                        // below, so its AM/PM marker is always "AM" or "PM" whatever the device
                        // locale.
                        SimpleDateFormat postFormater2 = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
                        String SitevisitDate = postFormater2.format(date);
                        System.out.println("SitevisitDate =>"+ SitevisitDate);
                        SimpleDateFormat postFormater3 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        // The created date is shown day-first, the same order the input fields and
                        // validation use.
                        txtCreatedDate.setText(postFormater3.format(date));
                        //Due Date
                        String str_duedate=DueDate[0];
                        DateFormat dueformatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        Date duedate = dueformatter.parse(str_duedate);
                        SimpleDateFormat duepostFormater2 = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                        SimpleDateFormat duepostFormater = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        String newDueDate = duepostFormater2.format(duedate);
                        txtDueDate.setText(duepostFormater.format(duedate));
                        // The postpone form starts from the current due date, so a user who only
                        // changes the remark resends the same date.
                        newPlanDate.setText(duepostFormater.format(duedate));
                        System.out.println("SitevisitDate date==>"+ SitevisitDate);
                        // A visit date of 01/01/1900 means the site visit has not been made yet
                        if(SitevisitDate.equalsIgnoreCase("01/01/1900 12:00 AM"))
                        {
                            // The unvisited layout offers postpone and visit-now and hides the
                            // photo buttons; the visited layout is the reverse, so photo actions
                            // appear only once a visit date exists.
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);
                        }
                        else{
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                        }
                        // The attachment lookup runs only after SiteVistiID has been set from
                        // ID[0], since its URL is built from that field.
                        if (Utils.checkNetwork((getApplicationContext()))) {
                            SiteVisitActivity.JsonAsyncGetProfile jsonAsyncGetProfile = new SiteVisitActivity.JsonAsyncGetProfile();
                            jsonAsyncGetProfile.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A present but empty "response" array leaves all panels unchanged and
                        // shows the popup.
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                } catch (Exception e) {
                    // Any parse or format failure switches to the add-visit panel, so the user can
                    // still record a visit when the list cannot be read.
                    System.out.println("Exception.=>" + e.toString());
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                // A null reply is treated as a connection failure and shown as an error dialog;
                // the panels are left as they were.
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
                dialog.show();
            }
        }
    }
    /**
     * Saves the visit entered on the add panel for the current record and, on a positive id in the
     * reply, opens the inspection form.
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
            // Unlike the other calls, the key is not in this path; it is sent in the JSON body as
            // AuthenticationKey.
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                System.out.println("sitevisitdateval==>"+ sitevisitdateval);
                final DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                final DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                System.out.println("outputFormat ==>"+ outputFormat);
                // sitevisitdateval has already passed the same day-first pattern check in
                // SubmitQuery, and the month-first round trip below leaves the instant unchanged.
                final Date date1 = inputFormat.parse(sitevisitdateval);
                final String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr==>"+ outputDateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                final Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Uses the same "/Date(milliseconds + fixed offset)/" wrapper as the postpone
                // request.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // SiteRecordId is SiteVistiID as it stands: the first listed visit's id, or 0 if
                // the list never loaded.
                json.put("SiteRecordId", SiteVistiID);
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
            if (responseValue != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseValue);
                    // Only a returned SiteVisitId above 0 counts as planned and replaces
                    // SiteVistiID.
                    int siteVisitid = jsonObject.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        SiteVistiID = siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // The inspection form receives the file number, the proposal id under the
                        // "Proposalid" key this activity itself reads, and the location; this
                        // activity stays on the back stack with the list panel showing.
                        Intent i = new Intent(SiteVisitActivity.this, InspectionFormActivity.class);
                        i.putExtra("FileNo",fileno);
                        i.putExtra("Proposalid",proposalid);
                        i.putExtra("Location",locationname1);
                        startActivity(i);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply from PostAPI shows the connection error dialog and leaves the add
                // panel open for another try.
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
                dialog.show();
            }
        }
    }
}
