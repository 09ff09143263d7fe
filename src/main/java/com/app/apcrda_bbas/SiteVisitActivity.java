/*
 * Shows the site visit planned for one proposal and lets the user record the visit, postpone it,
 * edit its remark, or open the photo screens. On start it loads the visit list from the server
 * when a network is present. Otherwise it loads the JSON kept in the local SQLite details row.
 * Both sources feed fillSiteVisitsListDetails, which fills parallel arrays and drives the screen
 * from the first entry only. The AsyncTask inner classes post or fetch JSON through
 * ServiceConnection and share state with the activity through fields such as SiteVistiID,
 * proposalid, personid and the entered date and remark, so those fields must be set before each
 * task is executed. A separate ksoap2 path compresses a photo file to JPEG and uploads it as
 * Base64 text.
 */
package com.app.apcrda_bbas;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ImageListActivity_OfflineMode;
import com.app.hmda.ImageListActivity_Online;
import com.app.model.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SiteVisitActivity extends AppCompatActivity {


    /**
     * Its text is set to "Postpone Site Visit" or "Site Visit Remark" when the notify panel opens,
     * and JsonAsyncsendPostPond reads it back to choose its toast, so those two strings act as a
     * mode flag and must stay identical in both places.
     */
    TextView txtHint;
  
    TextView txtRemark, txtCreatedDate, txtDueDate,
            txtEditRemark;
    LinearLayout layNotify;
    /**
     * mode comes from the "Mode" extra and is compared, ignoring case, with "offline" to save
     * visits through DatabaseHelper instead of posting them and to show the offline and online
     * photo buttons; the extra must be present because equalsIgnoreCase is called on it directly.
     * AppMode is only forwarded to ProposalDetailActivity.
     */
    String mode, AppMode;

    /**
     * SiteVisitDate and newPlanDate hold text in the dd/MM/yyyy hh:mm a pattern, which is the
     * pattern the save and postpone tasks parse; text in any other shape fails to parse there and
     * the request is not sent.
     */
    EditText SiteVisitDate, remark, newPlanDate, NewRemark;

    TextView filename, LocationName1, OwnerName,txtyear;
    TextView comfilename, comLocationName1, comOwnerName, txtDueDate1,notifyfilename;
    TextView postedtLocation, postedtOwnername;

    String fileno, locationname1;
    

    // Get_SiteVisit Variable
    String responseEnquiry;
    /**
     * Receives the attachment array in JsonAsyncGetProfile; fillSiteVisitsListDetails declares its
     * own local array of the same name and leaves this field alone.
     */
    JSONArray proposals = null;
    /**
     * Parallel arrays indexed by position in the server's "response" array and filled together by
     * fillSiteVisitsListDetails. ID stays null until a non-empty list has been parsed, which is
     * what the offline and online photo handlers test. Every screen action reads only index 0.
     */
    String[] VisitedOn, Remark, DueDate;
    int[] ID;

    /**
     * Id of the first listed visit, later replaced by a positive SiteVisitId returned from a save.
     * It is sent as SiteRecordId by the save and postpone requests, as iSiteVisitID by the SOAP
     * upload, and inside the attachment list path, and it stays 0 until a list has loaded.
     */
    int SiteVistiID;
    /**
     * Copied from the notify panel when sendPostpond is tapped and read afterwards by
     * JsonAsyncsendPostPond on its background thread.
     */
    String postPond_date, postPond_remark;
    LinearLayout sitevisit, defaultsitevisit;
    Button PostPond, sendPostpond, sendPostpondCancel, AttachedPhoto, ViewPhoto, VisitNow, OfflinePhoto, OnlinePhoto;
    String responseValue;

    /*
     * Camera
     */
    String mCurrentPhotoPath;
    ImageView mImageView;
    /**
     * ImageUpload fills ba with the JPEG bytes and ba1 with their Base64 text; doUpload sends ba1,
     * so ImageUpload must run before the upload task.
     */
    byte[] ba;
    String ba1;

    /**
     * Namespace, action and method name together address the ksoap2 image upload call; the
     * endpoint comes from AppConstant.ImageUploadURL.
     */
    private static String NAMESPACE = "http://tempuri.org/";
    private static String SOAP_ACTION = "http://tempuri.org/IUploadFile/Base64ToImageandSaveImage";
    private static String METHOD_NAME = "Base64ToImageandSaveImage";
    private static String URL = AppConstant.ImageUploadURL;

    /*
     * Profile Photo
     */

    String username, Attachment, ProjectNatureVal, ContactNo;
    TextView ownerMobile;
    ImageView ImageProfile;

    /*
     * SiteVisit Done Flag
     */
    int SiteVisitFlagval;

    /*
     * Offline Review SQLite DB
     */
    DatabaseHelper autodcrDb;
    /**
     * The first visit's date rendered as MM/dd/yyyy hh:mm a with Locale.US, set by
     * fillSiteVisitsListDetails and compared there against fixed text.
     */
    String SitevisitDate_Val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbas_activity_site_visit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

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

        // Initialize the ImageView.
        mImageView = (ImageView) findViewById(R.id.Imageprev);

        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        layNotify = (LinearLayout) findViewById(R.id.layNotify);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtDueDate = (TextView) findViewById(R.id.textView20);

        fileno = getIntent().getStringExtra("FileNo");
       
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");


        sitevisit = (LinearLayout) this.findViewById(R.id.sitVisitCreated);
        defaultsitevisit = (LinearLayout) this.findViewById(R.id.sitVisitDefault);
        txtCreatedDate = (TextView) findViewById(R.id.textView12);
        txtyear = (TextView) findViewById(R.id.textView7);
        txtRemark = (TextView) findViewById(R.id.remak);
        txtEditRemark = (TextView) findViewById(R.id.textView53);
        // Adding the underline flag to the existing paint flags keeps any flags already set while
        // making the edit-remark text look tappable.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtDueDate1 = (TextView) findViewById(R.id.txtDueDate);


        // Proposal ID
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        // fileno.toString() throws a NullPointerException when the "FileNo" extra is absent, so
        // callers must always supply it.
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

        final SharedPreferences preferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // PersonID from "targetPrefs", 0 when never stored; it goes into the list URL, as TargetID
        // in saved visits, and as iTargetID in the SOAP upload.
        personid = preferences.getInt("PersonID", 0);
        /*
         * Get Username
         */
        SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = loginPrefs.getString("username", "");

        /*
         * Get SiteVisit done flag
         */
        SharedPreferences siteFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // Read once here; fillSiteVisitsListDetails shows AttachedPhoto for a visited site only
        // when this equals 1.
        SiteVisitFlagval = siteFlagPrefs.getInt("SiteVisitFlag", 0);

        /*
         * Get ProjectNature value
         */
        ProjectNatureVal = getIntent().getStringExtra("ProjectNature");
        System.out.println("===ProjectNatureVal==" + ProjectNatureVal);
        /*
         * Get Mode
         */
        mode = getIntent().getStringExtra("Mode");
        AppMode = getIntent().getStringExtra("AppMode");
        autodcrDb = new DatabaseHelper(this);

        /*
         * Offline Images..
         */
        OfflinePhoto = (Button) findViewById(R.id.offlinePhoto);
        OnlinePhoto = (Button) findViewById(R.id.onlinePhoto);

        // The data source follows connectivity, not mode: an offline-mode proposal still loads
        // from the server when a network is up, and an online-mode one reads SQLite when there is
        // none.
        if (Utils.checkNetwork(getApplicationContext())) {
            // Get site-visits for this proposal
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();

        } else {
            // Read SQLite Data...
            getOfflineProposalDetailsDataFromSqlite();
        }

        /*
         * Offline Mode
         */
        if (mode.equalsIgnoreCase("offline")) {

            // These buttons are shown at once in offline mode; fillSiteVisitsListDetails may
            // change their visibility again after the list is parsed.
            OfflinePhoto.setVisibility(View.VISIBLE);
            OnlinePhoto.setVisibility(View.VISIBLE);

            PostPond.setVisibility(View.VISIBLE);

        }


        /*
         * Set Current Date
         */

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date today = new Date();
        String Current = dateFormat.format(today);
        System.out.println("Current=>" + Current);

        // The prefilled text uses the same pattern as the date-time dialog and the pattern
        // JsonAsyncsaveSiteVisit parses, so submitting without touching the field still works; the
        // default locale writes the AM/PM marker.
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date today1 = new Date();
        String Current1 = dateFormat1.format(today1);
        System.out.println("Current=>" + Current1);

        SiteVisitDate.setText(Current1.toString());

        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yyyy hh:mm a";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }
        };


        /* Date and Time picker for the site visit date */

        SiteVisitDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap inflates a fresh date_time layout in a new dialog. Only the Set button
                // writes the chosen moment back and dismisses; closing the dialog any other way
                // leaves the field unchanged.
                final View dialogView = View.inflate(SiteVisitActivity.this,
                        R.layout.date_time, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        SiteVisitActivity.this).create();

                dialogView.findViewById(R.id.date_time_set).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                DatePicker datePicker = (DatePicker) dialogView
                                        .findViewById(R.id.datePicker1);

                                TimePicker timePicker = (TimePicker) dialogView
                                        .findViewById(R.id.timePicker1);

                                // DatePicker months are zero-based like GregorianCalendar's, so
                                // they pass straight through. The default locale writes the AM/PM
                                // markers that the save task parses.
                                Calendar calendar = new GregorianCalendar(
                                        datePicker.getYear(), datePicker.getMonth(),
                                        datePicker.getDayOfMonth(),
                                        timePicker.getCurrentHour(),
                                        timePicker.getCurrentMinute());

                                // hh gives a 12-hour clock and "a" adds the marker, so a picked
                                // hour 14 and minute 5 become "02:05 PM"; the marker is what keeps
                                // morning and afternoon apart when the save task parses this text.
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


        /*
         * Date Time picker for the new planned date
         */

        newPlanDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same dialog as for the visit date, writing to newPlanDate, whose text
                // sendPostpond later parses with this pattern. When txtEditRemark opened the panel
                // the field is disabled, so this dialog cannot appear.
                final View dialogView1 = View.inflate(SiteVisitActivity.this,
                        R.layout.date_time, null);
                final AlertDialog alertDialog1 = new AlertDialog.Builder(
                        SiteVisitActivity.this).create();

                dialogView1.findViewById(R.id.date_time_set)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                DatePicker datePicker = (DatePicker) dialogView1
                                        .findViewById(R.id.datePicker1);

                                TimePicker timePicker = (TimePicker) dialogView1
                                        .findViewById(R.id.timePicker1);

                                Calendar calendar = new GregorianCalendar(
                                        datePicker.getYear(),
                                        datePicker.getMonth(),
                                        datePicker.getDayOfMonth(),
                                        timePicker.getCurrentHour(),
                                        timePicker.getCurrentMinute());

                                String myFormat1 = "dd/MM/yyyy hh:mm a";

                                SimpleDateFormat sdf1 = new SimpleDateFormat(
                                        myFormat1);

                                newPlanDate.setText(sdf1.format(calendar
                                        .getTime()));


                                alertDialog1.dismiss();
                            }
                        });

                alertDialog1.setView(dialogView1);
                alertDialog1.show();

            }
        });

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are stored in fields before validation because
                // JsonAsyncsaveSiteVisit reads them later; only empty text is rejected, so
                // whitespace-only input passes.
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date",
                            Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this,
                            "Please enter remark", Toast.LENGTH_LONG).show();
                } else {

                    // Offline mode records the visit through DatabaseHelper only; online mode
                    // posts it when a network exists.
                    if (mode.equalsIgnoreCase("offline")) {

                        // inputFormat covers only the leading dd/MM/yyyy part, and parse(String)
                        // stops there and ignores the time text, so the stored value is midnight
                        // of that day in the device time zone, unlike the online path, which keeps
                        // the time.
                        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

                        Date date1;
                        try {


                            date1 = inputFormat.parse(sitevisitdateval);
                            String outputDateStr = outputFormat.format(date1);
                            System.out.println("outputDateStr==>" + outputDateStr);

                            // Formatting to MM/dd/yyyy and parsing back with the same pattern
                            // returns the same midnight instant, so date.getTime() equals
                            // date1.getTime().
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "MM/dd/yyyy");

                            Date date = sdf.parse(outputDateStr);

                            JSONObject json = new JSONObject();
                            json.put("ProposalId", proposalid);
                            // The date is written as "/Date(millis+0530)/", the same text form
                            // fillSiteVisitsListDetails reads back; the offset part is fixed text,
                            // whatever the device zone.
                            json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                            json.put("TargetID", personid);
                            json.put("Remark", remarkval);
                            json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                            json.put("SiteRecordId", SiteVistiID);


                            // The JSON goes to updateData_SiteVistPlan with the proposal id as
                            // text, and its boolean result only picks the toast; a parse or JSON
                            // failure gives the same "Data Not Saved" toast.
                            boolean isSaved = autodcrDb.updateData_SiteVistPlan(String.valueOf(proposalid), json.toString());

                            if (isSaved) {

                                Toast.makeText(SiteVisitActivity.this, "Offline Data Saved", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(SiteVisitActivity.this, "Data Not Saved", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException | ParseException e) {
                            Toast.makeText(SiteVisitActivity.this, "Data Not Saved", Toast.LENGTH_LONG).show();
                        }

                    } else {

                        // Without a network nothing is sent or kept for later; the user only sees
                        // a toast.
                        if (Utils.checkNetwork(getApplicationContext())) {

                            // Submit the site visit to the server
                            JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                            jaJsonAsyncsaveSiteVisit.execute();

                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "You don't have Internet connection.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        CancelSiteVisit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts ProposalDetailActivity with the same proposal, nature and mode extras;
                // this screen does not call finish() here.
                Intent intentProposalDetail = new Intent(
                        SiteVisitActivity.this, ProposalDetailActivity.class);
                intentProposalDetail.putExtra("ProposalID", proposalid);
                intentProposalDetail.putExtra("ProjectNatureValue", ProjectNatureVal);
                intentProposalDetail.putExtra("Mode", mode);
                intentProposalDetail.putExtra("AppMode", AppMode);
                startActivity(intentProposalDetail);
            }
        });


        PostPond.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("====PostPond=====");

                // Switches to the notify panel with the date field editable again, undoing the
                // lock that txtEditRemark applies; the hint text set here tells
                // JsonAsyncsendPostPond which toast to show.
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

                // New Planned Date and Remark Data
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                // Post on server

                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "You don't have Internet connection.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns to the list without clearing the entered date or remark.
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentTeam = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                intentTeam.putExtra("ScreenFlow", "Direct");
                // Reads ID[0]; fillSiteVisitsListDetails fills ID before it makes this button
                // visible.
                intentTeam.putExtra("SiteVisitID", ID[0]);
                intentTeam.putExtra("ProposalID", proposalid);
                intentTeam.putExtra("PersonID", personid);
                intentTeam.putExtra("Question", "");
                intentTeam.putExtra("RecordSubType", 0);
                startActivity(intentTeam);
            }
        });


        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first visit's id, its date as stored in VisitedOn (dd-MM-yyyy hh:mm
                // a) and its remark to the uploaded image list.
                Intent intentImageList = new Intent(
                        SiteVisitActivity.this, UploadedImageListActivity.class);
                intentImageList.putExtra("ProposalID", proposalid);
                intentImageList.putExtra("SiteVisitID", ID[0]);
                intentImageList.putExtra("SiteVisitDate", VisitedOn[0]);
                intentImageList.putExtra("Remark", Remark[0]);
                intentImageList.putExtra("Proposalno", fileno);
                startActivity(intentImageList);
            }
        });


        txtEditRemark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Offline proposals only get a toast here. Online ones reuse the postpone panel:
                // the date field is filled from the shown due date and locked, so the postpone
                // request resends the current due date with the new remark.
                if (mode.equalsIgnoreCase("Offline")) {
                    Toast.makeText(SiteVisitActivity.this, "Edit Remark not available because this proposal is offline.", Toast.LENGTH_LONG).show();
                } else {
                    laySiteVisitList.setVisibility(View.GONE);
                    layAddSiteVisit.setVisibility(View.GONE);
                    layNotify.setVisibility(View.VISIBLE);
                    newPlanDate.setText(txtDueDate.getText());
                    newPlanDate.setFocusable(false);
                    newPlanDate.setClickable(false);
                    newPlanDate.setEnabled(false);
                    txtHint.setText("Site Visit Remark");
                }
            }
        });

        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-visit panel, where SubmitQuery records the visit.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

        OfflinePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // ID is null until a non-empty list has been parsed; in that case a popup appears
                // instead of navigation.
                if (ID == null) {
                    Utils.showPopUp(SiteVisitActivity.this);
                    return;
                }
                Intent intentImageList = new Intent(
                        SiteVisitActivity.this, ImageListActivity_OfflineMode.class);
                intentImageList.putExtra("ProposalID", proposalid);
                intentImageList.putExtra("SiteVisitID", ID[0]);
                intentImageList.putExtra("SiteVisitDate", VisitedOn[0]);
                intentImageList.putExtra("Remark", Remark[0]);
                intentImageList.putExtra("Proposalno", fileno);
                intentImageList.putExtra("ScreenFlow", "Direct");
                startActivity(intentImageList);
            }
        });

        OnlinePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same guard as the offline button, leading to the online image list instead.
                if (ID == null) {
                    Utils.showPopUp(SiteVisitActivity.this);
                    return;
                }
                Intent intentImageList = new Intent(
                        SiteVisitActivity.this, ImageListActivity_Online.class);
                intentImageList.putExtra("ProposalID", proposalid);
                intentImageList.putExtra("SiteVisitID", ID[0]);
                intentImageList.putExtra("SiteVisitDate", VisitedOn[0]);
                intentImageList.putExtra("Remark", Remark[0]);
                intentImageList.putExtra("Proposalno", fileno);
                intentImageList.putExtra("ScreenFlow", "Direct");
                startActivity(intentImageList);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first and by default finishes this activity;
        // ProposalDetailActivity is then started with the same extras as the cancel button.
        super.onBackPressed();
        Intent intentProposalDetail = new Intent(SiteVisitActivity.this,
                ProposalDetailActivity.class);
        intentProposalDetail.putExtra("ProposalID", proposalid);
        intentProposalDetail.putExtra("ProjectNatureValue", ProjectNatureVal);
        intentProposalDetail.putExtra("Mode", mode);
        intentProposalDetail.putExtra("AppMode", AppMode);
        startActivity(intentProposalDetail);
    }

    /**
     * Parses a {"response": [...]} object from either the server or SQLite. getJSONArray throws
     * JSONException when the key is missing or is not an array, and the catch below only prints
     * it. An empty array shows a popup and leaves the arrays, SiteVistiID and the views unchanged.
     */
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {
        try {

            JSONArray proposals = jsonObj.getJSONArray("response");

            if (proposals == null || proposals.length() == 0) {

                Utils.showPopUp(SiteVisitActivity.this);

            } else {
                VisitedOn = new String[proposals.length()];
                Remark = new String[proposals.length()];
                ID = new int[proposals.length()];
                DueDate = new String[proposals.length()];

                if (proposals.length() > 0) {

                    layAddSiteVisit.setVisibility(View.GONE);
                    laySiteVisitList.setVisibility(View.VISIBLE);

                } else {
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                }

                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);

                    // Convert "/Date(millis+zone)/" to a readable date

                    String jsonDate = c.getString("VisitedOn");
                    // Example: "/Date(1500000000000+0530)/" loses its prefix to become
                    // "1500000000000+0530)/", and the part before '+' gives 1500000000000
                    // milliseconds. A value without '+' makes indexOf return -1, so substring
                    // throws StringIndexOutOfBoundsException; neither catch here handles that, so
                    // it reaches the caller.
                    String results = jsonDate.replaceAll("^/Date\\(", "");

                    String results1 = results.substring(0,
                            results.indexOf('+'));

                    long time = Long.parseLong(results1);
                    java.sql.Date myDate = new java.sql.Date(time);
                    // The milliseconds are rendered in the device's default time zone; the "+0530"
                    // text was cut off above and has no effect on the shown time.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "dd-MM-yyyy hh:mm a");

                    String date = sdf.format(myDate);
                    VisitedOn[i] = date;

                    // For Due Date

                    String jsonDueDate = c.getString("DueDate");
                    // The due date goes through the same strip, cut and format steps as VisitedOn.
                    String results11 = jsonDueDate.replaceAll("^/Date\\(", "");

                    results11 = results11.substring(0,
                            results11.indexOf('+'));

                    long time1 = Long.parseLong(results11);
                    java.sql.Date myDate1 = new java.sql.Date(time1);
                    SimpleDateFormat sdf1 = new SimpleDateFormat(
                            "dd-MM-yyyy hh:mm a");

                    String date1 = sdf1.format(myDate1);
                    DueDate[i] = date1;

                    // getString and getInt throw JSONException on a missing key, which leaves the
                    // loop with the arrays partly filled and skips every view update below.
                    Remark[i] = c.getString("Remarks");
                    ID[i] = c.getInt("ID");

                }


                // Index 0 alone decides the shown visit, its id and its remark; later entries are
                // only stored.
                SiteVistiID = ID[0];

                txtRemark.setText(Remark[0]);
                NewRemark.setText(Remark[0]);

                String str_date = VisitedOn[0];
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

                // VisitedOn[0] is parsed back from its dd-MM-yyyy hh:mm a text so it can be
                // rendered in the other patterns below.
                Date date = formatter.parse(str_date);
                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
                String newDateStr = postFormater.format(date);
                SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
                String newDateStr1 = postFormater1.format(date).toUpperCase();


                // Locale.US fixes the AM/PM marker text for the placeholder comparison below,
                // which the default locale might write differently.
                SimpleDateFormat postFormater3 = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
				 String SitevisitDate = postFormater3.format(date);
                SitevisitDate_Val = SitevisitDate;
                System.out.println("SitevisitDate =>" + SitevisitDate);

                // The created date is shown as dd/MM/yyyy hh:mm a in the default locale, the same
                // pattern as the entry fields.
                SimpleDateFormat postFormater2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                txtCreatedDate.setText(postFormater2.format(date));

                String str_duedate = DueDate[0];
                DateFormat dueformatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

                Date duedate = dueformatter.parse(str_duedate);
                SimpleDateFormat duepostFormater = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                SimpleDateFormat duepostFormater1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                String newDueFormat = duepostFormater.format(duedate);
                txtDueDate.setText(duepostFormater1.format(duedate));

                // newPlanDate receives the due date in the pattern JsonAsyncsendPostPond parses,
                // so a remark edit or an untouched postpone resends this due date unchanged.
                newPlanDate.setText(duepostFormater1.format(duedate));

                // A visit date of 01/01/1900 means the site has not been visited yet

                System.out.println("SitevisitDate date==>" + SitevisitDate);
                // This compares formatted text, so the placeholder is recognised only when it
                // renders at exactly midnight in the device time zone; Locale.US writes the
                // marker as AM.
                if (SitevisitDate.equalsIgnoreCase("01/01/1900 12:00 AM")) {

                    // The visit is only planned: the default panel is shown with Visit Now and
                    // Postpone, and both direct photo buttons are hidden.
                    defaultsitevisit.setVisibility(View.VISIBLE);
                    sitevisit.setVisibility(View.GONE);
                    PostPond.setVisibility(View.VISIBLE);
                    VisitNow.setVisibility(View.VISIBLE);
                    AttachedPhoto.setVisibility(View.GONE);
                    ViewPhoto.setVisibility(View.GONE);

                } else {
                    // The visit has been recorded: the created panel is shown and postponing is no
                    // longer offered.
                    defaultsitevisit.setVisibility(View.GONE);
                    sitevisit.setVisibility(View.VISIBLE);
                    PostPond.setVisibility(View.GONE);
                    VisitNow.setVisibility(View.GONE);
                    AttachedPhoto.setVisibility(View.VISIBLE);
                    ViewPhoto.setVisibility(View.VISIBLE);

					/*
					 * Show Photo Attached or not ?
					 */

                    if (SiteVisitFlagval == 1) {
                        AttachedPhoto.setVisibility(View.VISIBLE);
                    } else {
                        AttachedPhoto.setVisibility(View.GONE);
                    }

                    // In offline mode the local and online image-list buttons replace the direct
                    // photo buttons, and VisitNow and PostPond end up visible whatever the
                    // comparison below gives.
                    if (mode.equalsIgnoreCase("offline")) {

                        OfflinePhoto.setVisibility(View.VISIBLE);
                        OnlinePhoto.setVisibility(View.VISIBLE);

                        PostPond.setVisibility(View.GONE);
                        AttachedPhoto.setVisibility(View.GONE);
                        ViewPhoto.setVisibility(View.GONE);


                        if (SitevisitDate_Val.equalsIgnoreCase("01/01/1900")) {

                            VisitNow.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.VISIBLE);

                        } else {
                            VisitNow.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.VISIBLE);
                        }

                    }

                }

            }
        } catch (ParseException e) {
            // Both exceptions are only printed, so the screen can be left partly updated.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK loads the preview; every other result is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setPic();

        }
    }

    /**
     * Decodes the file twice, first only its bounds and then a subsampled bitmap. Example: a 4000
     * by 3000 photo in a 400 by 300 view gives min(10, 10) = 10, which the decoder rounds down to
     * the power of two 8. The view must already be laid out, because its width and height are the
     * divisors.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap1 = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        mImageView.setImageBitmap(bitmap1);

    }

    /**
     * Decodes the full-size file, compresses it to JPEG at quality 50 and Base64-encodes it into
     * ba1 on the calling thread, and only then starts the task that reads ba1. Nothing happens
     * when mCurrentPhotoPath is null.
     */
    public void ImageUpload() {

        System.out.println("URL image upload==>" + URL);

        if (mCurrentPhotoPath != null) {
            Bitmap bm = BitmapFactory.decodeFile(mCurrentPhotoPath);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            ba = bao.toByteArray();
            ba1 = Base64.encodeToString(ba, Base64.DEFAULT);

            if (Utils.checkNetwork(getApplicationContext())) {

                // Images Uploading
                ImageUploadingTask imgUpload = new ImageUploadingTask();
                imgUpload.execute();
            } else {
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds a ksoap2 request with the ids, the Base64 image under a fixed file name and fixed
     * latitude and longitude strings, then sends it as a SOAP 1.1 envelope. Any exception is
     * logged and null is returned, which ImageUploadingTask treats as a failed upload.
     */
    private String doUpload() {

        String res = null;


        String Proposalid = String.valueOf(proposalid);
        String Latitude = String.valueOf("18.4930");
        String Longitude = String.valueOf("73.8520");
        String Personid = String.valueOf(personid);
        String SiteViSitId = String.valueOf(SiteVistiID);


        // Create soap object
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Each id was turned into a String above and is attached as a named PropertyInfo; the
        // names are the parameter names the service call receives.
        PropertyInfo ProposalID = new PropertyInfo();
        ProposalID.setName("iProposalID");
        ProposalID.setValue(Proposalid);
        ProposalID.setType(double.class);
        request.addProperty(ProposalID);

        request.addProperty("base64String", ba1);
        request.addProperty("fileName", "abc.jpg");
        request.addProperty("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

        // Property which holds input parameters
        PropertyInfo LAT = new PropertyInfo();
        LAT.setName("sLatitude");
        LAT.setValue(Latitude);
        LAT.setType(double.class);
        request.addProperty(LAT);

        PropertyInfo LONG = new PropertyInfo();
        LONG.setName("sLongitude");
        LONG.setValue(Longitude);
        LONG.setType(double.class);
        request.addProperty(LONG);

        // TargetID = personid
        PropertyInfo TargetID = new PropertyInfo();
        TargetID.setName("iTargetID");
        TargetID.setValue(Personid);
        TargetID.setType(double.class);
        request.addProperty(TargetID);


        // Site Visit ID

        PropertyInfo SiteVisitID = new PropertyInfo();
        SiteVisitID.setName("iSiteVisitID");
        SiteVisitID.setValue(SiteViSitId);
        SiteVisitID.setType(double.class);
        request.addProperty(SiteVisitID);

        // Record Type and SubType
        request.addProperty("sRecordType", "4");

        request.addProperty("sRecordSubType", 6);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet and implicitTypes adjust ksoap2's serialization for a .NET SOAP service.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            // The result's toString() text becomes the return value; ImageUploadingTask compares
            // it with "Success" ignoring case.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            String response = envelope.getResponse().toString();
            res = envelope.getResponse().toString();


            System.out.println(response.toString());
            res = response.toString();
            System.out.println(res);


        } catch (SocketException ex) {
            Log.e("Error : ", "Error on soapPrimitiveData() " + ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() " + e.getMessage());
            e.printStackTrace();
        }
        return res;
    }

    private class ImageUploadingTask extends AsyncTask<String, Void, String> {

        /**
         * Shows a progress dialog, runs doUpload off the UI thread and, on "Success", clears
         * mCurrentPhotoPath and resets the preview, so a later ImageUpload call sends nothing
         * until a new path is set; any other result, null included, only shows a toast.
         */
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait Photo Uploading...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            result = doUpload();

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            System.out.println("result of image uploading=>" + result);

            if ("Success".equalsIgnoreCase(result)) {

                Toast.makeText(SiteVisitActivity.this, "Selfie Uploaded..", Toast.LENGTH_LONG).show();

                mCurrentPhotoPath = null;
                mImageView.setImageResource(R.drawable.nophotoimage);

            } else {
                Toast.makeText(SiteVisitActivity.this, "Selfie not Uploaded..", Toast.LENGTH_LONG).show();
            }

        }
    }

    /*
     *  Fetch the site visit attachments and download the first one
     */

    public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // This task starts right after fillSiteVisitsListDetails, so SiteVistiID is the first
            // visit's id; the path holds the proposal id, the key, that visit id and two fixed
            // segments.
            String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + SiteVistiID + "/4/-1";

            String response = ServiceConnection.GetAPI(URL);
            return response;

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {

            if (responseEnquiry != null) {
                try {

                    // Now for getting the actual result from the server response
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The reply must contain a "success" string; the text "Data is not available."
                    // means there is nothing to load and is passed over silently. A missing key or
                    // malformed JSON ends in the catch's popup.
                    String successval = jsonObj.getString("success");
                    if (!successval.equalsIgnoreCase("Data is not available.")) {

                        proposals = jsonObj.getJSONArray("response");
                        if (proposals == null || proposals.length() == 0) {

                            Utils.showPopUp(SiteVisitActivity.this);

                        } else {

                            JSONObject c = proposals.getJSONObject(0);
                            // Only the first attachment is used; its name is appended under
                            // UploadedFiles on the base URL and handed to DownloadImageTask with
                            // ImageProfile as the target view.
                            Attachment = AppConstant.URL + "UploadedFiles/" + c.getString("Attachment");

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

                // A null response gets a modal error dialog whose single Ok button only dismisses
                // it.
                android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(SiteVisitActivity.this));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            // The target view is kept for the result step; the download itself runs in
            // doInBackground.
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // Opens the URL, decodes the stream into a Bitmap and closes the stream through
            // try-with-resources; any failure is logged and yields null.
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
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

    /*
     * Offline Mode Data
     */
    private void getOfflineProposalDetailsDataFromSqlite() {

        // Reads the stored details rows for this proposal. Column 5 must hold site-visit JSON with
        // a "response" array, because it goes straight to fillSiteVisitsListDetails.
        Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));

        // With no rows, the cursor is closed and nothing on the screen is filled.
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String detailsJson = "";
        String sitevisitJson = "";

        // Every row is appended to the log buffer, but only the last row's columns survive in
        // detailsJson and sitevisitJson. The proposalid declared inside the loop shadows the
        // field, so within the loop it holds column 1's text.
        while (res.moveToNext()) {
            String Id = res.getString(0);
            buffer.append("Id :" + Id + "\n");

            String proposalid = res.getString(1);
            buffer.append("proposalid :" + proposalid + "\n");

            String proposalstatus = res.getString(2);
            buffer.append("proposalstatus :" + proposalstatus + "\n");

            String proposaltype = res.getString(3);
            buffer.append("proposaltype :" + proposaltype + "\n");

            detailsJson = res.getString(4);
            buffer.append("detailsJson :" + detailsJson + "\n\n");


            sitevisitJson = res.getString(5);

            buffer.append("sitevisitJson : " + sitevisitJson + "\n\n");

        }
        res.close();

        JSONObject siteVisitObj = null;


        try {
            // A JSONException from malformed stored text is only printed; runtime exceptions
            // thrown inside fillSiteVisitsListDetails are not caught here.
            siteVisitObj = new JSONObject(sitevisitJson);
            fillSiteVisitsListDetails(siteVisitObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        System.out.println("Data==>" + buffer.toString());

    }

    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sends a new date and remark for SiteVistiID; both the postpone action and the remark
            // edit go through this task, and only the hint text distinguishes them afterwards.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            JSONObject json = null;

            // Here the authentication key travels in the URL path, not in the JSON body.
            String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;

            try {

                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                // postPond_date must match dd/MM/yyyy hh:mm a. The reformat and reparse return the
                // same instant, so newDate carries the picked day and time as milliseconds.
                Date date1 = inputFormat.parse(postPond_date);
                String outputDateStr = outputFormat.format(date1);
                System.out.println("outputDateStr ==>" + outputDateStr);

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MM/dd/yyyy hh:mm a");
                Date date = sdf.parse(outputDateStr);

                json = new JSONObject();

                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                json.put("newDate", "/Date(" + date.getTime()
                        + "+0530)/");


            } catch (ParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A parse or JSON failure leaves json null and returns "false" without contacting the
            // server, which onPostExecute handles like a rejected request.
            if (json == null) {
                return "false";
            }
            response = ServiceConnection.PostAPI(URL, json.toString());
            return response;

        }

        @Override
        protected void onPostExecute(final String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {

                    // The suffix is added so that substring(0, 4) cannot throw on a reply shorter
                    // than four characters. A body of "true" becomes "truehii" and matches. A body
                    // of "ok" becomes "okhii", is cut to "okhi", and does not match. Only the
                    // first four characters count, so "trueish" also matches. An empty body is
                    // still too short and fails into the catch, which says so.
                    if ((responseValue.toString() + "hii").substring(0, 4)
                            .equalsIgnoreCase("true")) {

                        // The hint text set by the PostPond or txtEditRemark handler picks the
                        // wording of the toast.
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this,
                                    "Site visit postponed succesfully...",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this,
                                    "Remark updated succesfully...",
                                    Toast.LENGTH_SHORT).show();
                        }

                        layNotify.setVisibility(View.GONE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        // On success the list is reloaded, which refreshes the shown dates and
                        // remark and runs the attachment fetch again.
                        if (Utils.checkNetwork(getApplicationContext())) {

                            JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                            jas.execute();

                        } else {
                            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit")) {
                            Toast.makeText(SiteVisitActivity.this,
                                    "Site visit was not postponed...",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SiteVisitActivity.this,
                                    "Remark was not updated...",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception ex) {
                    Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
                }

            } else {
                android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(SiteVisitActivity.this));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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
            // The path holds, in order, the proposal id, the key, the person id and
            // AppConstant.NewSite.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList" + "/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    // Now for getting the actual result from the server response
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // fillSiteVisitsListDetails must finish first so that SiteVistiID is set
                    // before JsonAsyncGetProfile builds its URL. Because it catches its own parse
                    // and JSON errors, only a malformed response or a runtime error reaches the
                    // catch below.
                    fillSiteVisitsListDetails(jsonObj);

                    JsonAsyncGetProfile jsonAsyncGetProfile = new JsonAsyncGetProfile();
                    jsonAsyncGetProfile.execute();

                } catch (Exception e) {

                    System.out.println("Exception.=>" + e.toString());
                    // Any failure shows the add-visit panel instead of the list, plus a popup.
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(SiteVisitActivity.this));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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
            // Posts to updateSiteVisit; here the key travels in the JSON body.
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;

            try {

                System.out.println("sitevisitdateval==>" + sitevisitdateval);

                DateFormat inputFormat = new SimpleDateFormat(
                        "dd/MM/yyyy hh:mm a");
                DateFormat outputFormat = new SimpleDateFormat(
                        "MM/dd/yyyy hh:mm a");

                // sitevisitdateval must follow dd/MM/yyyy hh:mm a in the default locale; unlike
                // the offline branch, the time of day is kept.
                Date date1 = inputFormat.parse(sitevisitdateval);
                String outputDateStr = outputFormat.format(date1);
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MM/dd/yyyy hh:mm a");
                Date date = sdf.parse(outputDateStr);

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                json.put("SiteRecordId", SiteVistiID);


            } catch (Exception ex) {

            }

            // Any exception while building leaves json null and returns an empty string; new
            // JSONObject("") then throws in onPostExecute, which gives the "Site Visit Not
            // Planned..." toast.
            if (json == null) {
                return "";
            }
            String response = ServiceConnection.PostAPI(URL, json.toString());
            return response;

        }

        @Override
        protected void onPostExecute(final String responseValue) {
            dialog.dismiss();

            int siteVisitid = 0;

            if (responseValue != null) {
                try {

                    // The reply must be a JSON object with an int SiteVisitId; anything else falls
                    // into the catch and its toast.
                    JSONObject json = new JSONObject(responseValue);
                    siteVisitid = json.getInt("SiteVisitId");

                    // Only a positive id counts as a saved visit and replaces SiteVistiID. The
                    // screen then opens ProposalDetailActivity with SiteVisitFlag set to 1.
                    if (siteVisitid > 0) {
                        SiteVistiID = siteVisitid;

                        Toast.makeText(SiteVisitActivity.this,
                                "Site Visit Planned...", Toast.LENGTH_SHORT)
                                .show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        Intent intentProposalDetail = new Intent(
                                SiteVisitActivity.this,
                                ProposalDetailActivity.class);
                        intentProposalDetail.putExtra("ProposalID", proposalid);
                        intentProposalDetail.putExtra("SiteVisitFlag", 1);
                        intentProposalDetail.putExtra("Mode", mode);
                        intentProposalDetail.putExtra("AppMode", AppMode);
                        startActivity(intentProposalDetail);


                    } else {

                        Toast.makeText(SiteVisitActivity.this,
                                "Site Visit Not Planned...", Toast.LENGTH_SHORT)
                                .show();
                    }


                } catch (Exception ex) {
                    Toast.makeText(SiteVisitActivity.this,
                            "Site Visit Not Planned...", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(SiteVisitActivity.this));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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
   * The list and add-visit panels; handlers and tasks switch them together with layNotify.
   */
  LinearLayout laySiteVisitList,layAddSiteVisit;
    /**
     * Set by SubmitQuery's click handler and read later by JsonAsyncsaveSiteVisit's
     * doInBackground.
     */
    String sitevisitdateval, remarkval;
    String ownername;
    /**
     * Read from "targetPrefs" in onCreate, 0 when never stored.
     */
    int personid;

    Button SubmitQuery, CancelSiteVisit;
    /**
     * Taken from the "Proposalid" extra with a default of 0; the network tasks and the SQLite
     * lookup all read this field.
     */
    int proposalid;
}
