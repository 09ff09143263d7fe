/*
 * Shows and updates the site visit for one proposal. The launching intent supplies the proposal
 * id, file number, location, owner and contact, which fill labels in several parts of the layout,
 * and a server request then loads the visit list. Loading the list fills the parallel arrays
 * VisitedOn, Remark, DueDate and ID and sets SiteVistiID from entry 0. It then shows or hides the
 * action buttons by whether that visit is done, and asks for the first attachment, whose URL goes
 * to an image download task. Submitting the add panel posts a visit and, on success, opens
 * ProposalDetailActivity. The notify panel posts either a new due date or a new remark through the
 * same postpone request and reloads the list on success.
 */
package com.app.chhattisgarh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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

import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteVisitActivity  extends AppCompatActivity {

/**
 * Label references bound in onCreate. The plain, com* and post* variants show the same file
 * number, location and owner in different places of the layout, so a change to one value must be
 * set on each copy.
 */
TextView LocationName1, comLocationName1,comOwnerName,
        postedtLocation, postedtOwnername, comfilename, filename,txtCreatedDate,ownerMobile,txtyear,txtRemark,txtEditRemark,txtDueDate,txtDueDate1,notifyfilename,txtHint;
EditText remark, NewRemark;
/**
 * The list task switches PostPond, VisitNow, AttachedPhoto and ViewPhoto between visible and gone
 * from the first visit's date. The rest keep their layout visibility.
 */
Button SubmitQuery, CancelSiteVisit, PostPond, sendPostpond, sendPostpondCancel, AttachedPhoto, ViewPhoto,VisitNow;
/**
 * Both fields hold dd/MM/yyyy text. SiteVisitDate is parsed by the save task and newPlanDate by
 * the postpone task, so any other text format leaves that task's JSON null.
 */
EditText SiteVisitDate,newPlanDate;
ImageView mImageView;
String mCurrentPhotoPath;


/**
 * VisitedOn, Remark, DueDate and ID are filled together by the list task, and index i of each
 * describes the same visit. Every reader outside the filling loop uses index 0. SiteVistiID is the
 * record id sent with the save, postpone and attachment requests: it is ID[0] after a list load,
 * the server's new id after a save, and 0 before either.
 */
String fileno,locationname1,ownername,ContactNo;  String[] VisitedOn,Remark,DueDate; int[] ID; int proposalid, SiteVistiID,personid, SiteVisitFlagVal;
    /**
     * laySiteVisitList, layAddSiteVisit and layNotify act as three panels, and each handler makes
     * one visible and hides the others. sitevisit and defaultsitevisit are chosen by the list
     * task.
     */
    LinearLayout laySiteVisitList,sitevisit,defaultsitevisit,layAddSiteVisit,layNotify;

    ImageView ImageProfile;
    String Attachment;
    /**
     * remarkval, sitevisitdateval, postPond_date and postPond_remark are copied from the inputs on
     * the UI thread just before a task starts, because the background step reads these fields
     * rather than the views.
     */
    String responseEnquiry,username,responseValue,remarkval,sitevisitdateval,postPond_date,postPond_remark,ba1;
    /**
     * Written by the attachment task. The list task declares its own local array of the same name,
     * so it never touches this field.
     */
    JSONArray proposals = null; byte[] ba;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upobpas_activity_site_visit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));

        // The same extra is read again further down. Both reads use a default of 0, which the list
        // and attachment URLs then carry.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        System.out.println("===proposalid==" + proposalid);
        fileno = getIntent().getStringExtra("FileNo");
        System.out.println("===fileno==" + fileno);



        // The list task is started only after every view below is bound. Its onPostExecute also
        // runs after onCreate returns, so each view it writes is already set by then.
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
        ownerMobile = (TextView)findViewById(R.id.owner_mobile);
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
        mImageView = (ImageView)findViewById(R.id.Imageprev);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        layNotify = (LinearLayout) findViewById(R.id.layNotify);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        txtHint = (TextView)findViewById(R.id.txtHint);
        txtDueDate = (TextView) findViewById(R.id.textView20);


        // fileno is read a second time with the same key. The other extras feed the label copies
        // below and may be null if the caller omitted them.
        fileno = getIntent().getStringExtra("FileNo");
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo=getIntent().getStringExtra("ContactNo");

        // Not used on this screen except to be handed back to ProposalDetailActivity when Back is
        // pressed. It defaults to 0.
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
        sitevisit = (LinearLayout) findViewById(R.id.sitVisitCreated);
        defaultsitevisit = (LinearLayout) findViewById(R.id.sitVisitDefault);


        txtCreatedDate = (TextView)findViewById(R.id.textView12);
        txtyear = (TextView)findViewById(R.id.textView7);
        txtRemark = (TextView)findViewById(R.id.remak);
        txtEditRemark =  (TextView)findViewById(R.id.textView53);
        // The underline marks the label as tappable. Its click handler opens the notify panel in
        // remark mode.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtDueDate1 = (TextView) findViewById(R.id.txtDueDate);


        loginName = (TextView) findViewById(R.id.loginName);

        System.out.println("===fileno==" + fileno);
        System.out.println("===locationname1==" + locationname1);
        System.out.println("===ownername==" + ownername);
        proposalid =  getIntent().getIntExtra("Proposalid",0);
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
        // Lets a long remark scroll inside the label instead of growing the layout.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());


        SharedPreferences myPrefs = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        // PersonID goes into the list URL and into the save request as TargetID. Missing prefs
        // give 0 and an empty display name.
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username=loginPrefs.getString("username", "");


        //Load the site visit list
        if (Utils.checkNetwork(getApplicationContext())) {

            // Runs once at start. The postpone task starts a fresh instance after a successful
            // post, because an AsyncTask object can execute only once.
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }


        //current Date

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // This MM/dd/yyyy value is only printed. The field below gets the dd/MM/yyyy form instead.
        Date today = new Date();
        String Current = dateFormat.format(today);
        System.out.println("Current=>" + Current);

        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);
        System.out.println("Current=>" + Current1);
        // The date field starts at today in dd/MM/yyyy, the pattern the save task's parser
        // expects.
        SiteVisitDate.setText(Current1.toString());


//Calendar for Site Visit Date

        final Calendar myCalendar = Calendar.getInstance();
        // Each date field has its own Calendar, starting at today. A reopened picker starts from
        // the last date chosen in that field.
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // Writes the picked day as dd/MM/yyyy, matching the initial text set above.
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        //Calendar of New Due Date
        final Calendar myCalendar1 = Calendar.getInstance();
        // Second calendar for newPlanDate, kept apart so picking a postpone date does not move the
        // visit date picker.
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat1 = "dd/MM/yyyy";
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

                // The postpone task parses this text with the same dd/MM/yyyy pattern.
                newPlanDate.setText(sdf1.format(myCalendar1.getTime()));
            }

        };

        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SiteVisitActivity.this, date2, myCalendar1.get(Calendar.YEAR),
                        myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


//Site Visit Submit ...

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both values are stored in fields because JsonAsyncsaveSiteVisit builds its JSON
                // from the fields in the background.
                remarkval = remark.getText().toString();


                sitevisitdateval = SiteVisitDate.getText().toString();
                // The date is checked before the remark, so with both empty only the date message
                // shows. No request starts until both are non-empty.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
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


        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the proposal detail screen with SiteVisitFlag fixed at 1, the same
                // flag the save task sends after a successful post.
                Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitFlag", 1);
                startActivity(intent);

            }
        });


        PostPond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====PostPond=====");

                // Postpone mode re-enables the date field, which remark mode disables. It also
                // sets txtHint, whose exact text later tells the postpone task which success or
                // failure message to show.
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setFocusable(true);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                txtHint.setText("Postpone Site Visit");

            }
        });


        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====Sending for PostPond=====");
                // Read here for the background step. A date that does not parse as dd/MM/yyyy
                // leaves the task's JSON null, so nothing is posted.
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();

                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to the list without posting. The typed remark and date stay in the
                // fields for the next time the panel opens.
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        AttachedPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ID[0] is the first visit from the last list load. This button is made visible
                // only when the list task found that visit already done.
                Intent intent = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                intent.putExtra("ScreenFlow", "Direct");
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("PersonID", personid);
                intent.putExtra("Question", "");
                intent.putExtra("RecordSubType", 0);
                startActivity(intent);
            }
        });

        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes index 0 of the arrays filled by the list task, plus the file number, to
                // the image list screen.
                Intent intent = new Intent(SiteVisitActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });


        txtEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Remark mode reuses the notify panel. The date is copied from the shown due date
                 // and locked, so only the remark changes, and sendPostpond then posts the same
                 // postpone request.
                 laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                txtHint.setText("Site Visit Remark");
            }
        });



      VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only swaps panels. The visit is recorded when SubmitQuery posts the date and
                // remark.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The detail screen then starts with the
        // SiteVisitFlag that arrived in the launching intent, not the fixed 1 used by Cancel and
        // by a successful save.
        super.onBackPressed();
        Intent intent = new Intent(this, ProposalDetailActivity.class);
        intent.putExtra("ProposalID",proposalid);
        intent.putExtra("SiteVisitFlag", SiteVisitFlagVal);
        startActivity(intent);
    }

    /**
     * Declared after the methods but bound in onCreate like the other labels.
     */
    TextView loginName, OwnerName;

    //for getting Attachment(Photo)
    public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {



            // Asks for attachments of the current SiteVistiID. The list task sets it from ID[0]
            // just before starting this task.
            String URL =AppConstant.URLlink1+"/SiteAttachmentList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+SiteVistiID+"/4/"+"-1";
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            JSONObject c= null;

            System.out.println("responseforAttachmentList===>"+ responseEnquiry);
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The success field carries a message rather than a flag. Only the text "Data
                    // is not available." (case ignored) skips loading; any other value goes on to
                    // read the response array.
                    String successval=jsonObj.getString("success");
                    if (successval.equalsIgnoreCase("Data is not available.")) {


                    }else {

                        proposals = jsonObj.getJSONArray("response");
                        // The first entry is read before the length check, so an empty array
                        // throws at this call and reaches the catch, which shows the popup.
                        c= proposals.getJSONObject(0);

                        if (proposals == null || proposals.length() == 0) {

                            Utils.showPopUp(SiteVisitActivity.this);
                        } else {

                            // Only the first attachment's file name is used. It is joined to
                            // AppConstant.URL under the UploadedFiles path.
                            Attachment = AppConstant.URL+"UploadedFiles/" + c.getString("Attachment");
                            if (Utils.checkNetwork(getApplicationContext())) {
                                // The download runs as a separate task, so the image request
                                // starts only after this reply has been parsed.
                                new DownloadImageTask(ImageProfile).execute(Attachment);
                            } else {
                                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }


                } catch (Exception e) {

                    Utils.showPopUp(SiteVisitActivity.this);
                }

            } else {
                // A null body from GetAPI shows a one-button error dialog. Nothing is retried, and
                // the dialog only dismisses itself.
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


        }

    }



    /**
     * Posts a new due date and remark for SiteVistiID. It serves both postponing and editing the
     * remark, which differ only in txtHint's text and in whether the date field could be edited.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the request and dismissed first in onPostExecute, on
            // both the null and the non-null path.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The authentication key travels in the path here, while the save task sends it in the
            // JSON body.
            String URL =AppConstant.URLlink1+"/PostPondSiteVisit/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                Date date = null;

                    // Going from dd/MM/yyyy to MM/dd/yyyy and back gives the same Date. Only
                    // date.getTime() is used, the epoch millis at local midnight of the chosen day
                    // in the device's default zone.
                    DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Date date1 = inputFormat.parse(postPond_date);
                    String outputDateStr = outputFormat.format(date1);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    date = sdf.parse(outputDateStr);

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // Sent as "/Date(" + millis + "+0530)/", the same shape the list task strips when
                // it reads VisitedOn and DueDate.
                json.put("newDate", "/Date("+date.getTime()+"+0530)/");

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A parse or JSON failure leaves json null. The method then returns null without
            // posting, and onPostExecute only dismisses the progress dialog.
            return json == null ? null : ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            if (responseValue != null) {
                try {
                    // Appending three characters lets any non-empty reply survive substring(0, 4).
                    // "true" becomes "truehii" and then "true"; "x" becomes "xhii" and fails the
                    // test. An empty reply becomes "hii", whose substring throws and reaches the
                    // catch.
                    String success = responseValue.toString();
                    String s = success + "hii";
                     success = s.substring(0, 4);
                    if (success.equalsIgnoreCase("true")) {
                // txtHint was set by whichever button opened the panel, so it selects the postpone
                // or remark wording for the message.
                if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {

                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }
                        // On success the screen returns to the list panel before the reload fills
                        // it again.
                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);


                        //Reload the site visit list
                        if (Utils.checkNetwork(getApplicationContext())) {
                            // The reload refreshes the arrays, SiteVistiID, the remark and both
                            // date labels, so the list shows the new due date.
                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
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

          }catch (Exception e)
          {
              // Catches the short-reply substring failure along with anything else thrown above,
              // and shows one generic message for both modes.
              Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
          }
        }
        }
    }


    /**
     * Posts the add panel's date and remark for the current proposal and person. On success it
     * adopts the server's id and leaves for ProposalDetailActivity.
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

            // Unlike the list and postpone requests, the key goes in the body as AuthenticationKey
            // rather than in the path.
            String URL =AppConstant.URLlink1+"/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                Date date = null;

                System.out.println("sitevisitdateval==>" + sitevisitdateval);
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
                // sitevisitdateval is dd/MM/yyyy text from the date field. Parsing it, formatting
                // it as MM/dd/yyyy and parsing again yields the same Date, whose millis fill
                // Dates.
                Date date1 = inputFormat.parse(sitevisitdateval);
                String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr==>" + outputDateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                date = sdf.parse(outputDateStr);

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Dates", "/Date("+date.getTime()+"+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // SiteRecordId is ID[0] after a list load and 0 when no list has loaded. The
                // server's reply then decides the id shown as planned.
                json.put("SiteRecordId", SiteVistiID);

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return json == null ? null : ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            if (responseValue != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    // A SiteVisitId above zero is the only success signal; zero or negative shows
                    // "Not Planned". A reply without the key makes getInt throw, and the catch
                    // shows "Not Planned" as well.
                    int   success = jsonObj.getInt("SiteVisitId");
                    if (success > 0) {
                        // Keeps the returned id in SiteVistiID, although the detail screen is
                        // started right after with only the proposal id and flag.
                        SiteVistiID = success;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);


                                // Uses the same ProposalID and SiteVisitFlag 1 extras as the
                                // Cancel button.
                                Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                                intent.putExtra("ProposalID", proposalid);
                                intent.putExtra("SiteVisitFlag", 1);
                                startActivity(intent);


                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e)
                {
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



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

            // Lists visits for this proposal and person, with the key and AppConstant.NewSite as
            // further path segments.
            String URL =AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            JSONObject c= null;
            System.out.println("responseEnquiryList===>"+ responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // A reply without a response array throws into the catch, which shows the add
                    // panel and a popup. An empty array only shows the popup and leaves the panels
                    // as they were.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals == null || proposals.length() == 0) {

                        Utils.showPopUp(SiteVisitActivity.this);
                    } else {
                        System.out.println("query count JsonAsyncGetQueryList=>" + proposals.length());

                        System.out.println("responce JsonAsyncGetQueryList=>" + proposals.toString());
                        // The four arrays are replaced on every load, so a reload drops earlier
                        // entries. All four share the array's length, so indexes stay aligned.
                        VisitedOn=new String[proposals.length()];
                        Remark=new String[proposals.length()];
                        ID=new int[proposals.length()];
                        DueDate = new String[proposals.length()];

                        // Reached only with a non-empty array, so the list panel is shown and the
                        // add panel hidden.
                        if (proposals.length() > 0) {
                            layAddSiteVisit.setVisibility(View.GONE);
                            laySiteVisitList.setVisibility(View.VISIBLE);
                        }else {
                            layAddSiteVisit.setVisibility(View.VISIBLE);
                            laySiteVisitList.setVisibility(View.GONE);
                        }

                        for(int i=0;i< proposals.length();i++){
                            c = proposals.getJSONObject(i);

                            // Dates arrive as "/Date(millis+zone)/"
                            String jsonDate = c.getString("VisitedOn");

                            // For "/Date(1234567890000+0530)/" this gives "1234567890000+0530)/".
                            // The next line cuts at the first '+' to leave "1234567890000", which
                            // parses as a long.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            String results1 = results.substring(0, results.indexOf('+'));

                            long time = Long.parseLong(results1);

                            // The millis are formatted in the device's default zone as dd-MM-yyyy,
                            // which later code parses back into other layouts.
                            java.sql.Date myDate = new java.sql.Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i]=date;

                            // DueDate goes through the same prefix strip, cut at '+', and
                            // dd-MM-yyyy formatting as VisitedOn.
                            String jsonDueDate = c.getString("DueDate");
                            String results1Due = jsonDueDate.replaceAll("^/Date\\(", "");
                            results1Due = results1Due.substring(0, results1Due.indexOf('+'));

                            long due = Long.parseLong(results1Due);
                            java.sql.Date myDueDate = new java.sql.Date(due);
                            SimpleDateFormat sdfDue = new SimpleDateFormat("dd-MM-yyyy");
                            String dueDate = sdfDue.format(myDueDate);
                           DueDate[i]= dueDate;
                            Remark[i]=c.getString("Remarks");
                            // getString and getInt throw on a missing key, so one incomplete entry
                            // sends the whole load into the catch.
                            ID[i]=c.getInt("ID");

                        }
                        // Entry 0 becomes the current visit for the attachment, save and postpone
                        // requests and for both photo buttons.
                        SiteVistiID = ID[0];

                        txtRemark.setText(Remark[0]);
                        // The remark is also preloaded into the notify panel, so editing starts
                        // from the current text.
                        NewRemark.setText(Remark[0]);


                        String str_date=VisitedOn[0];
                        DateFormat formatter ;
                        formatter = new SimpleDateFormat("dd-MM-yyyy");
                        // The dd-MM-yyyy string is parsed back to redraw it as dd/MM/yyyy for the
                        // label and as MM/dd/yyyy for the comparison below.
                        Date date = formatter.parse(str_date);

                        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM");
                        String finalString = newFormat.format(date);

                        SimpleDateFormat newFormat1 = new SimpleDateFormat("yyyy");
                        String finalString1 = newFormat1.format(date).toUpperCase();

                        SimpleDateFormat postFormater1 = new SimpleDateFormat("MM/dd/yyyy");
                        String SitevisitDate = postFormater1.format(date);

                        SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
                        String newDateStr = postFormater.format(date);

                        txtCreatedDate.setText(newDateStr);



                        String str_duedate=DueDate[0];
                        DateFormat dueformatter ;
                        dueformatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date duedate = dueformatter.parse(str_duedate);

                        SimpleDateFormat duepostFormater1 = new SimpleDateFormat("MM/dd/yyyy");
                        String newduepostFormater1 = duepostFormater1.format(duedate);

                        SimpleDateFormat duepostFormater = new SimpleDateFormat("dd/MM/yyyy");
                        String duenewDateStr = duepostFormater.format(duedate);

                        txtDueDate.setText(duenewDateStr);
                        // The due date is copied into the postpone field, so remark mode sends it
                        // unchanged. The field's picker Calendar still starts at today.
                        newPlanDate.setText(duenewDateStr);


                        // A visit date of 01/01/1900 means the visit is planned but not done yet
                        if (SitevisitDate.equalsIgnoreCase("01/01/1900")) {
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);

                        } else{
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                            }


                        //Load the site visit attachment
                        if (Utils.checkNetwork(getApplicationContext())) {
                            // Started only after a full parse, so SiteVistiID already holds ID[0]
                            // when doInBackground builds its URL.
                            JsonAsyncGetProfile jsonAsyncGetProfile = new JsonAsyncGetProfile();
                            jsonAsyncGetProfile.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    // Any parse failure falls back to the add panel and shows the popup, even when
                    // part of the arrays was already filled.
                    System.out.println("Exception.=>" + e.toString());

                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }

            } else {
                System.out.println("Exception value null=>");

                // A null body from GetAPI shows the same error dialog as the attachment task, with
                // no retry.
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
        }

    }




    //image download
    private class DownloadImageTask  extends AsyncTask<String, Void, Bitmap> {
        /**
         * Target view handed in by the caller, kept for the post-download step.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used; any further ones are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Opens the URL and decodes the whole stream into a Bitmap. The inner finally
                // closes the stream even when decoding throws, and any failure is logged and
                // leaves the result null.
                InputStream in = new java.net.URL(urldisplay).openStream();
                try {
                    mIcon11 = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
        }
    }



}
