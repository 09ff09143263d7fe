/*
 * Shows one proposal's site visit and lets the user record, postpone or re-remark it. The screen
 * reads the proposal's file number, location, owner and contact from the starting intent, then
 * loads the proposal's visits from the web service. It switches among a list panel, an add-visit
 * form and a postpone/remark form. The list load fills parallel arrays and sets SiteVistiID from
 * entry 0, and the save, postpone and attachment requests send that value, so it stays 0 until a
 * load succeeds. All network calls run in AsyncTask subclasses whose onPostExecute methods update
 * the shared fields and views.
 */
package com.app.panjab;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.Toast;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references plus the state shared by the click handlers and background tasks. Fields
 * are written in onCreate, in click handlers and in onPostExecute, all on the main thread, while
 * the doInBackground methods only read them.
 */
public class SiteVisitActivity extends AppCompatActivity {
    EditText SiteVisitDate,newPlanDate,remark,NewRemark;
    Button SubmitQuery,CancelSiteVisit,PostPond,AttachedPhoto,ViewPhoto,VisitNow;
    Button sendPostpond,sendPostpondCancel;

    TextView filename,LocationName1,OwnerName,notifyfilename;
    TextView comfilename,comLocationName1,comOwnerName,ownerMobile;
    TextView postedtLocation,postedtOwnername,txtCreatedDate,txtyear,txtDueDate,txtDueDate1,txtEditRemark,txtHint,txtRemark;
    LinearLayout sitevisit,laySiteVisitList,layAddSiteVisit,defaultsitevisit,layNotify;
    String fileno,locationname1,ownername,ContactNo;
    /**
     * sitevisitdateval and remarkval are copied from the add form when Submit is pressed and read
     * later by the save task, so the background thread never touches the EditText views.
     */
    String sitevisitdateval,remarkval,username;
    /**
     * proposalid comes from the Proposalid intent extra (0 when absent) and personid from
     * targetPrefs (0 when absent); both go into service URLs and request bodies.
     */
    int proposalid,personid;
    JSONArray proposals = null;
    /**
     * Parallel arrays indexed by position in the service's response, each sized to its length.
     * Index 0 is the only entry any handler reads. They stay null until the first list load
     * reaches the allocation step.
     */
    int[] ID;
    String[] VisitedOn;
    String[] Remark;
    String[] DueDate;
    /**
     * Snapshot of the postpone form taken on click, so the postpone task reads plain strings
     * instead of views.
     */
    String postPond_date,postPond_remark;
    /**
     * Visit record ID used by the save and postpone requests and the attachment lookup. It is 0
     * until a list load sets it to ID[0], and a successful save replaces it with the returned ID.
     */
    int SiteVistiID;
    ImageView ImageProfile,mImageView;
    String Attachment,ba1;
    byte[] ba;
    String mCurrentPhotoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>" + "PUNJAB Officials" + "</font></b>"));

         SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
         filename = (TextView) findViewById(R.id.edt_Fileno);
         notifyfilename = (TextView) findViewById(R.id.notifyFileno);
         remark = (EditText) findViewById(R.id.edt_remark);
         LocationName1 = (TextView) findViewById(R.id.edt_Location);
         OwnerName = (TextView) findViewById(R.id.edt_Ownername);

         comfilename = (TextView)findViewById(R.id.comedt_Fileno);
         comLocationName1 = (TextView)findViewById(R.id.comedt_Location);
         comOwnerName = (TextView)findViewById(R.id.comedt_Ownername);

         postedtLocation = (TextView)findViewById(R.id.postedt_Location);
         postedtOwnername = (TextView)findViewById(R.id.postedt_Ownername);

         ownerMobile = (TextView)findViewById(R.id.owner_mobile);

         newPlanDate = (EditText)findViewById(R.id.postedt_sitevisitdate);
         NewRemark = (EditText)findViewById(R.id.postedt_remark);

         SubmitQuery = (Button) findViewById(R.id.button);
         CancelSiteVisit = (Button) findViewById(R.id.button1);
         PostPond = (Button)findViewById(R.id.PostPond);
        sendPostpond = (Button)findViewById(R.id.sendPostpond);
        sendPostpondCancel = (Button)findViewById(R.id.sendPostpondCancel);
        AttachedPhoto = (Button)findViewById(R.id.AttachedPhoto);
        ViewPhoto = (Button)findViewById(R.id.ViewPhoto);

        VisitNow = (Button)findViewById(R.id.VisitNow);

        mImageView = (ImageView)findViewById(R.id.Imageprev);

        layAddSiteVisit = (LinearLayout)findViewById(R.id.layAddSite);
        layNotify = (LinearLayout)findViewById(R.id.layNotify);

         laySiteVisitList = (LinearLayout)findViewById(R.id.laySiteVisitList);

        txtHint = (TextView)findViewById(R.id.txtHint);
        txtDueDate = (TextView)findViewById(R.id.textView20);

         // The FileNo extra must be present, because fileno.toString() is called below and a
         // missing extra would end onCreate with a NullPointerException.
         fileno = getIntent().getStringExtra("FileNo");
         locationname1 = getIntent().getStringExtra("Location");
         ownername = getIntent().getStringExtra("OwnerName");
         ContactNo = getIntent().getStringExtra("ContactNo");

         sitevisit = (LinearLayout) findViewById(R.id.sitVisitCreated);

         defaultsitevisit = (LinearLayout)findViewById(R.id.sitVisitDefault);
         txtCreatedDate = (TextView)findViewById(R.id.textView12);
         txtyear = (TextView)findViewById(R.id.textView7);
         txtRemark = (TextView)findViewById(R.id.remak);
         txtEditRemark = (TextView)findViewById(R.id.textView53);
        // OR-ing in the underline flag keeps the existing paint flags and makes the edit-remark
        // label look like a link.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

         txtDueDate1 = (TextView)findViewById(R.id.txtDueDate);

         proposalid = getIntent().getIntExtra("Proposalid",0);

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

         // Lets a long remark scroll inside its TextView instead of being cut off.
         txtRemark.setMovementMethod(new ScrollingMovementMethod());
        SharedPreferences prefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = prefs.getInt("PersonID", 0);
        SharedPreferences prefs1 = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = prefs1.getString("username", "");

        // The list load starts before the listeners below are attached. That ordering is harmless:
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The month-first text is only printed to standard output; the day-first text below is
        // what the form shows.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        //get current date time with Date()
        Date date = new Date();
        String Current = dateFormat.format(date);
        System.out.println("Current=>" + Current);

        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        //get current date time with Date()
        Date date1 = new Date();
        String Current1 = dateFormat1.format(date1);
        System.out.println("Current=>" + Current1);

        // The visit date starts as today in dd/MM/yyyy, so submitting without opening the picker
        // sends today's date.
        SiteVisitDate.setText(Current1.toString());
        // One calendar is shared by the listener and the click handler. Each pick is stored in it,
        // so the next dialog opens on the last chosen date rather than today.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1stDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // same format as the initial value, which is parsed as dd/MM/yyyy on submit
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date1stDate,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // A separate calendar for the postpone date, so picks there leave the visit-date picker
        // alone. The list load and the edit-remark handler overwrite the field's text without
        // touching this calendar, so the dialog can open on a different date than the one shown.
        final Calendar myCalendar1 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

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
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date2,
                        myCalendar1.get(Calendar.YEAR),
                        myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Checks the date first, then the remark, and reports only the first empty one. The date
        // format is not checked here: text that fails to parse as dd/MM/yyyy makes the save task
        // send nothing.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                if(sitevisitdateval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                }else if(remarkval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                }else{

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
                // Opens the proposal detail with SiteVisitFlag 1 without finishing this activity,
                // so this screen stays on the back stack.
                Intent Returnintent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                Returnintent.putExtra("ProposalID",proposalid);
                Returnintent.putExtra("SiteVisitFlag",1);
                startActivity(Returnintent);
            }
        });

        // Shows the shared notify form in postpone mode. The date field must be re-enabled here
        // because the edit-remark handler disables it. The hint text set here is what the postpone
        // task later compares to pick its messages.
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

        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====Sending for PostPond=====");
                // There are no empty checks in this handler. An empty or malformed date fails to
                // parse in the background task, no request is sent, and the progress dialog just
                // closes with no message.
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

        // Returns to the list without clearing the form, so the entered date and remark remain if
        // the form is opened again.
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
                if (ID == null) {
                    return;
                }
                // ScreenFlow, Question and RecordSubType are passed as fixed values; only the
                // visit, proposal and person IDs vary.
                Intent Attchedintent = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);// New activity
                Attchedintent.putExtra("ScreenFlow","Direct");
                // ID is filled by the list load; until then these buttons do nothing. Index 0 is
                // the current visit.
                Attchedintent.putExtra("SiteVisitID",ID[0]);
                Attchedintent.putExtra("ProposalID",proposalid);
                Attchedintent.putExtra("PersonID",personid);
                Attchedintent.putExtra("Question","");
                Attchedintent.putExtra("RecordSubType",0);
                startActivity(Attchedintent);
            }
        });

        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ID == null) {
                    return;
                }
                Intent ViewIntent= new Intent(SiteVisitActivity.this,UploadedImageListActivity.class);
                ViewIntent.putExtra("ProposalID",proposalid);
                ViewIntent.putExtra("SiteVisitID",ID[0]);
                // VisitedOn[0] is in dd-MM-yyyy, the form the list load stores, not the dd/MM/yyyy
                // used by the input fields.
                ViewIntent.putExtra("SiteVisitDate",VisitedOn[0]);
                ViewIntent.putExtra("Remark",Remark[0]);
                ViewIntent.putExtra("Proposalno",fileno);
                startActivity(ViewIntent);
            }
        });

        // Reuses the postpone form to edit only the remark. The date is set to the shown due date
        // and locked, so the postpone request resends the current due date with the new remark.
        // The hint set here makes the postpone task report a remark update instead of a
        // postponement.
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

                txtHint.setText("Site Visit Remark");
            }
        });

        // Swaps the list for the add form; the notify form's visibility is left as it is.
        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the dashboard on top of this activity without finishing it; every other item goes
        // to the default handling.
        if (id == R.id.action_home) {
            Intent intent = new Intent(this,DashBoard_new.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * By default super.onBackPressed finishes this activity; a fresh proposal detail is then
     * started with only ProposalID, unlike the cancel button, which also passes SiteVisitFlag.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent Returnintent = new Intent(this, ProposalDetailActivity.class);
        Returnintent.putExtra("ProposalID", proposalid);
        startActivity(Returnintent);

    }

    /**
     * Downloads the image at the first URL argument on a background thread and decodes it into a
     * Bitmap. The stream is closed in finally even if decoding throws. A bad URL or a network
     * error is logged and yields null, and data the decoder cannot read also gives null.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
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

    /**
     * Looks up the attachments of the current visit (proposalid and SiteVistiID in the path) and
     * downloads the first one as an image. It is started only at the end of a successful list
     * load, after SiteVistiID has been set.
     */
    public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+"/SiteAttachmentList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+SiteVistiID+"/4/-1";
            System.out.println("URL=>" + URL);
            String responseService = ServiceConnection.GetAPI(URL);
            return responseService;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    String  successval =  jsonObj.getString("success");
                    // A reply whose success text is the no-data message leaves the screen as it
                    // is. Any other reply must carry a response array and at least one entry, or
                    // the catch shows the popup.
                    if(successval.equalsIgnoreCase("Data is not available.")){

                    }else{
                        // Assigns the activity-level proposals field, unlike the list load, which
                        // uses a local variable of the same name.
                        proposals = jsonObj.getJSONArray("response");
                        JSONObject c = proposals.getJSONObject(0);
                        if (proposals == null || proposals.length() == 0) {
                            Utils.showPopUp(SiteVisitActivity.this);
                        } else {
                            // Only the first attachment is used, and its stored name is appended
                            // to AppConstant.URL plus "UploadedFiles/". For example, a name
                            // photo.jpg gives AppConstant.URL + "UploadedFiles/photo.jpg".
                            Attachment = AppConstant.URL+"UploadedFiles/"+c.getString("Attachment");
                                if (Utils.checkNetwork(getApplicationContext())) {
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
                // A null reply from the GET shows an error dialog whose only button closes it;
                // nothing is retried.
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
     * Sends a new planned date and a remark for the current visit record. The postpone flow and
     * the edit-remark flow both use this task; they differ only in whether the date field was
     * editable and in the hint text that selects the result messages.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+"/PostPondSiteVisit/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {
                // The day-first text is parsed, reformatted month-first and parsed again, which
                // gives the same instant: midnight of that day in the device's default time zone.
                // Parsing is lenient, so a day such as 32 rolls into the next month instead of
                // failing.
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

                Date date1 = inputFormat.parse(postPond_date);
                String outputDateStr = outputFormat.format(date1);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // The date is sent as /Date(milliseconds+0530)/. The +0530 suffix is fixed text,
                // while the milliseconds are midnight in the device's own zone. For example,
                // 86400000 ms is sent as "/Date(86400000+0530)/".
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing or JSON building failed, json stays null and no request is made. The null
            // result then makes onPostExecute do nothing beyond closing the dialog.
            String responseService = json == null ? null : ServiceConnection.PostAPI(URL, json.toString());
            return responseService;

        }

        @Override
        protected void onPostExecute(String responseValue) {
            // The dialog is closed first so that every exit path below, including the catch,
            // leaves no spinner behind.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    // The reply is treated as text whose first four characters are compared with
                    // "true" ignoring case: "true" becomes "truehii" and matches, while "false"
                    // gives "fals" and fails. The appended text makes any reply of one or more
                    // characters long enough for substring(0,4). An empty reply gives 3
                    // characters, so substring throws and the catch shows the generic not-updated
                    // message.
                    String valueservice = responseValue.toString()+"hii";

                    if(valueservice.substring(0,4).equalsIgnoreCase("true")){

                        // The hint set by the Postpone button or the edit-remark label decides
                        // which wording the user sees; the request itself was the same.
                        if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")){
                            Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                        }

                        // On success the list panel returns and the list is reloaded, so the new
                        // due date and remark come from the service rather than from the form.
                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                       laySiteVisitList.setVisibility(View.VISIBLE);

                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                            jas.execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

                        }


                    }else{
                        if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")){
                            Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SiteVisitActivity.this, "Remark was not updated...", Toast.LENGTH_SHORT).show();
                        }
                       }
                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Creates the visit record for the entered date and remark, and on a positive returned ID
     * moves on to the inspection form. Unlike the other requests, this one sends the
     * authentication key in the JSON body, not in the URL.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+"/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {
                System.out.println("sitevisitdateval==>" + sitevisitdateval);
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

                Date date1 = inputFormat.parse(sitevisitdateval);
                String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr==>" + outputDateStr);

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date date = sdf.parse(outputDateStr);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Uses the same day-first to /Date(ms+0530)/ conversion as the postpone task.
                // TargetID carries personid from targetPrefs.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // SiteRecordId is 0 when no list load has succeeded; otherwise it is ID[0] or the
                // ID that an earlier save from this screen returned.
                json.put("SiteRecordId", SiteVistiID);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String responseService = json == null ? null : ServiceConnection.PostAPI(URL, json.toString());
            return responseService;

        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject jSonObject;
                    jSonObject = new JSONObject(responseValue.toString());
                    // A reply without SiteVisitId throws here, and the catch shows "Not Planned"
                    // as well.
                    int SiteVisitid = jSonObject.getInt("SiteVisitId");
                    // A value above 0 replaces the ID loaded from the list. A value of 0 or less
                    // is reported as not planned and leaves the screen and the ID unchanged.
                    if(SiteVisitid>0){
                        SiteVistiID = SiteVisitid;
                        Toast.makeText(SiteVisitActivity.this,"Site Visit Planned...",Toast.LENGTH_SHORT).show();

                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        // The inspection form is started without finishing this activity, using
                        // the same extra keys (FileNo, Proposalid, Location) that this activity
                        // reads.
                        Intent Returnintent = new Intent(SiteVisitActivity.this, InspectionFormActivity.class);

                        Returnintent.putExtra("FileNo",fileno);
                        Returnintent.putExtra("Proposalid",proposalid);
                        Returnintent.putExtra("Location",locationname1);
                        startActivity(Returnintent);


                    }else{
                        Toast.makeText(SiteVisitActivity.this,"Site Visit Not Planned...",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this,"Site Visit Not Planned...",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Loads every visit of the proposal for the current person, fills the parallel arrays, shows
     * entry 0 and picks which panel and buttons are visible, then starts the attachment lookup. A
     * parse failure shows the add form with the popup; a null reply shows the error dialog.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            String responseService = ServiceConnection.GetAPI(URL);
            return responseService;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This local variable hides the proposals field, so the field is not changed
                    // here. A reply with no response array throws, and the catch shows the add
                    // form.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(SiteVisitActivity.this);
                    } else {
                        System.out.println("query count JsonAsyncGetQueryList=>" + proposals.length());
                        System.out.println("responce JsonAsyncGetQueryList=>" + proposals.toString());
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID= new int[proposals.length()];
                        DueDate= new String[proposals.length()];

                        if(proposals.length()>0) {
                            layAddSiteVisit.setVisibility(View.GONE);
                            laySiteVisitList.setVisibility(View.VISIBLE);
                        }else{
                            layAddSiteVisit.setVisibility(View.VISIBLE);
                            laySiteVisitList.setVisibility(View.GONE);                       }

                            // Each VisitedOn and DueDate value goes from /Date(ms+zone)/ to
                            // dd-MM-yyyy. For example, "/Date(86400000+0530)/" loses its prefix,
                            // '+' is found at index 8, and "86400000" parses to 86400000 ms. The
                            // zone after '+' is dropped and formatting uses the device's zone. A
                            // leading minus for a time before the epoch still parses. A value with
                            // no '+' gives index -1, substring throws, and the load falls to the
                            // catch.
                            for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            String jsonDate = c.getString("VisitedOn");
                            java.sql.Date date;
                            // strip the "/Date(" prefix
                            jsonDate = jsonDate.replaceAll("^/Date\\(", "");
                            // figure out where the sign (+) is located in the string
                            int index = jsonDate.indexOf('+');

                            // use substring to strip off anything after the sign
                            // convert to long
                            long milliseconds = Long.parseLong(jsonDate.substring(
                                    0, index));

                            // convert to java.sql.Date

                                date = new java.sql.Date(milliseconds);
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd-MM-yyyy");
                            String dateString = sdf.format(date);
                            VisitedOn[i] = dateString;

                            String jsonDueDate = c.getString("DueDate");
                            java.sql.Date Duedate;
                            // strip the "/Date(" prefix
                            jsonDueDate = jsonDueDate.replaceAll("^/Date\\(", "");
                            // figure out where the sign (+) is located in the string
                            int Dueindex = jsonDueDate.indexOf('+');

                            // use substring to strip off anything after the sign
                            // convert to long
                            long Duemilliseconds = Long.parseLong(jsonDueDate.substring(
                                    0, Dueindex));

                            // convert to java.sql.Date

                            Duedate = new java.sql.Date(Duemilliseconds);

                            SimpleDateFormat sdfDue = new SimpleDateFormat(
                                    "dd-MM-yyyy");
                            String dateStringDue = sdfDue.format(Duedate);
                            DueDate[i] = dateStringDue;

                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");

                        }

                        // Entry 0 is taken as the current visit for everything shown and for later
                        // requests, so the order in which the service lists the visits decides
                        // which visit is used.
                        SiteVistiID = ID[0];

                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);
                        // VisitedOn[0] is parsed back from dd-MM-yyyy. Its MM/dd/yyyy text feeds
                        // the not-yet-visited check below, and its dd/MM/yyyy text is what the
                        // created-date label shows.
                        String str_date=VisitedOn[0];
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = formatter.parse(str_date);
                        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");

                        String newDateStr = postFormater.format(date);
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");

                        String newDateStr1 = postFormater1.format(date).toUpperCase();

                        SimpleDateFormat postFormater2 = new SimpleDateFormat("MM/dd/yyyy");
                        String SitevisitDate = postFormater2.format(date);

                        SimpleDateFormat postFormater3 = new SimpleDateFormat("dd/MM/yyyy");
                        txtCreatedDate.setText(postFormater3.format(date));


                        // The due date fills both the read-only label and the postpone date field
                        // in dd/MM/yyyy, the form the postpone task parses, so postponing without
                        // picking a date resends the current due date.
                        String str_duedate=DueDate[0];
                        DateFormat dueformatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date duedate = dueformatter.parse(str_duedate);

                        SimpleDateFormat duepostFormater = new SimpleDateFormat("MM/dd/yyyy");
                        SimpleDateFormat duepostFormater1 = new SimpleDateFormat("dd/MM/yyyy");
                        String newDuDateStr = duepostFormater.format(duedate);
                        txtDueDate.setText(duepostFormater1.format(duedate));
                        newPlanDate.setText(duepostFormater1.format(duedate));

                        // 01/01/1900 marks a planned visit that has not taken place yet
                        if(SitevisitDate.equalsIgnoreCase("01/01/1900")){
                            // A visit not yet made shows the default panel with Postpone and Visit
                            // Now and hides the photo buttons; a made visit shows the created
                            // panel and the photo buttons instead.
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

                        // The attachment lookup runs only here, after SiteVistiID has been set
                        // above, because its URL includes that ID.
                        if(Utils.checkNetwork(getApplicationContext())){
                            JsonAsyncGetProfile jsonAsyncGetProfile = new JsonAsyncGetProfile();
                            jsonAsyncGetProfile.execute();
                        }else{
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (Exception e) {
                    // Any failure, such as a missing field in one entry, leaves the add form
                    // visible. Arrays already allocated by this load may be left partly filled.
                    System.out.println("Exception.=>" + e.toString());
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }

            } else {
                // A null reply leaves the panels and arrays as they were and shows an error dialog
                // whose only button closes it.
                System.out.println("Exception value null=>");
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

}
