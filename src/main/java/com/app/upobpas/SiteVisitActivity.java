/*
 * Shows one proposal's site visit and lets the user plan, postpone or re-remark it, and open its
 * photos. onCreate fills the header views from the launching Intent, wires every button, and
 * starts JsonAsyncGetSiteVisitList. When that load finishes, it decides which panels and buttons
 * are visible and stores the first visit's id in SiteVistiID. It then chains JsonAsyncGetProfile,
 * which looks up that visit's attachment and starts DownloadImageTask. The save and postpone tasks
 * post the form values that the click handlers copied into fields, and a successful postpone
 * reloads the list.
 */
package com.app.upobpas;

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
 * Fields are shared between the click listeners and the AsyncTask inner classes. Each task reads
 * them in doInBackground and updates views in onPostExecute, so a value must be stored before its
 * task's execute() is called.
 */
public class SiteVisitActivity extends AppCompatActivity {
	Button SubmitQuery, CancelSiteVisit, AttachedPhoto, ViewPhoto, VisitNow;
	Button sendPostpond, sendPostpondCancel;
	TextView filename, LocationName1, OwnerName, notifyfilename;
	TextView comfilename, comLocationName1, comOwnerName;
	TextView postedtLocation, postedtOwnername, loginName;
	EditText SiteVisitDate, remark, NewRemark, newPlanDate;
	LinearLayout layNotify, sitevisit, defaultsitevisit;
	TextView txtHint;
	LinearLayout layAddSiteVisit;
	Button PostPond;
	/**
	 * Parallel arrays with ID, one slot per visit in the server's "response" array, rebuilt on
	 * every list load; the screen only ever reads slot 0.
	 */
	String[] VisitedOn, Remark, DueDate;
	LinearLayout laySiteVisitList;
	/**
	 * Stays null until a list load returns at least one entry, so the photo buttons that read
	 * ID[0] depend on that load having succeeded.
	 */
	int[] ID;
	byte[] ba;
	String ba1, fileno, ownername, locationname1, ContactNo;
	TextView txtRemark, txtyear, txtCreatedDate, txtDueDate, txtDueDate1;
	String responseValue, responseEnquiry;
	/**
	 * SiteVistiID starts at 0, is set from ID[0] after a list load or from a positive save
	 * response, and is sent as SiteRecordId and in the attachment URL. SiteVisitFlagVal is the
	 * incoming flag, sent back on back press.
	 */
	int personid, SiteVistiID, proposalid, SiteVisitFlagVal;
	/**
	 * Snapshot of the add form taken on submit, read later by
	 * JsonAsyncsaveSiteVisit.doInBackground.
	 */
	String remarkval, sitevisitdateval;
	/**
	 * Snapshot of the postpone/remark form taken when sendPostpond is pressed, read by
	 * JsonAsyncsendPostPond.doInBackground.
	 */
	String username, postPond_date, postPond_remark;
	TextView txtEditRemark;
	TextView ownerMobile;
	ImageView mImageView;
	/**
	 * Written by JsonAsyncGetProfile; the list task declares its own local of the same name and
	 * never touches this field.
	 */
	JSONArray proposals = null;
	String mCurrentPhotoPath;
	
	
    ImageView ImageProfile;
	/**
	 * Full image URL built by JsonAsyncGetProfile from the base URL and the first attachment's
	 * file name.
	 */
	String Attachment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_site_visit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
		// Defaults to 0 when the extra is absent; the value is reused in every request URL and
		// body.
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		System.out.println("===proposalid==" + proposalid);

		fileno = getIntent().getStringExtra("FileNo");
		System.out.println("===fileno==" + fileno);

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
		mImageView = (ImageView) findViewById(R.id.Imageprev);

		layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
		layNotify = (LinearLayout) findViewById(R.id.layNotify);
		laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
		
		txtHint = (TextView) findViewById(R.id.txtHint);
		txtDueDate = (TextView) findViewById(R.id.textView20);

		// FileNo must be present, because fileno.toString() below throws NullPointerException on
		// null.
		fileno = getIntent().getStringExtra("FileNo");
		locationname1 = getIntent().getStringExtra("Location");
		ownername = getIntent().getStringExtra("OwnerName");
		ContactNo = getIntent().getStringExtra("ContactNo");
		SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

		sitevisit = (LinearLayout) findViewById(R.id.sitVisitCreated);
		defaultsitevisit = (LinearLayout) findViewById(R.id.sitVisitDefault);

		txtCreatedDate = (TextView) findViewById(R.id.textView12);
		txtyear = (TextView) findViewById(R.id.textView7);
		txtRemark = (TextView) findViewById(R.id.remak);
		txtEditRemark = (TextView) findViewById(R.id.textView53);
		// Underlined so the text reads as a link; tapping it opens the shared form in remark mode.
		txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		txtDueDate1 = (TextView) findViewById(R.id.txtDueDate);
		loginName = (TextView) findViewById(R.id.loginName);

		System.out.println("===fileno==" + fileno);
		System.out.println("===locationname1==" + locationname1);
		System.out.println("===ownername==" + ownername);
		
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
		txtRemark.setMovementMethod(new ScrollingMovementMethod());

		// PersonID defaults to 0 when not stored; it goes into the list URL and is sent as
		// TargetID when saving.
		SharedPreferences myPrefs = this.getSharedPreferences(
				"targetPrefs", MODE_PRIVATE);

		personid = myPrefs.getInt("PersonID", 0);
		String Person_name_desig = myPrefs.getString("Person_name_desig", "");
		
		loginName.setText(Person_name_desig);
		
		SharedPreferences login = this.getSharedPreferences("loginPrefs",
				MODE_PRIVATE);
		username = login.getString("username", "");

		// Without a network only a toast is shown and the list panels keep their layout defaults
		// until something else changes them.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetSiteVisit.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"You don't have Internet connection.", Toast.LENGTH_SHORT)
					.show();
		}

		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date today = new Date();
		String Current = dateFormat.format(today);
		System.out.println("Current=>" + Current);

		// Today's date in dd/MM/yyyy pre-fills the visit date, so the empty-date check on submit
		// only fails if the user clears the field.
		DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
		Date today1 = new Date();
		String Current1 = dateFormat1.format(today1);
		System.out.println("Current=>" + Current1);

		SiteVisitDate.setText(Current1.toString());

		// The calendar is captured by both the listener and the click handler, so the picker
		// reopens on the last chosen day and not on today.
		final Calendar myCalendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// same dd/MM/yyyy format that JsonAsyncsaveSiteVisit parses
				String myFormat = "dd/MM/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
			}

		};
		
		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker takes the zero-based Calendar.MONTH directly, which matches
                // DatePicker's own month numbering.
                new DatePickerDialog(SiteVisitActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
		
		// A separate calendar keeps the postpone date independent of the add-form date.
		final Calendar myCalendar1 = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar1.set(Calendar.YEAR, year);
				myCalendar1.set(Calendar.MONTH, monthOfYear);
				myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// dd/MM/yyyy is the format JsonAsyncsendPostPond parses back into a Date.
				String myFormat1 = "dd/MM/yyyy";
				SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
				newPlanDate.setText(sdf1.format(myCalendar1.getTime()));
			}

		};
		
		newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

		SubmitQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Copied into fields here, on the UI thread, because the background task cannot
				// read the EditText views itself.
				remarkval = remark.getText().toString();
				sitevisitdateval = SiteVisitDate.getText().toString();

				// The date is checked before the remark, so at most one toast appears per press.
				if (sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitActivity.this, "Please enter date",
							Toast.LENGTH_LONG).show();
				} else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitActivity.this,
							"Please enter remark", Toast.LENGTH_LONG).show();
				} else {
					if (Utils.checkNetwork(getApplicationContext())) {
						JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
						jaJsonAsyncsaveSiteVisit.execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"You don't have Internet connection.",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		CancelSiteVisit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Returns to the detail screen with flag 1 without finishing this activity.
				Intent i = new Intent(SiteVisitActivity.this,
						ProposalDetailActivity.class);
				i.putExtra("ProposalID", proposalid);
				i.putExtra("SiteVisitFlag", 1);
				startActivity(i);
			}
		});

		// Switches to the shared notify form in postpone mode. The hint text set below doubles as
		// the mode flag that JsonAsyncsendPostPond.onPostExecute compares to choose its toast.
		PostPond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("====PostPond=====");
				laySiteVisitList.setVisibility(View.GONE);
				layAddSiteVisit.setVisibility(View.GONE);
				layNotify.setVisibility(View.VISIBLE);
                // Re-enables the date field, because remark mode locks it.
                newPlanDate.setFocusable(true);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);

				txtHint.setText("Postpone Site Visit");
			}
		});

		sendPostpond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("====Sending for PostPond=====");

				// Unlike submit, nothing is checked here. An empty or unparsable date makes the
				// background parse throw, json stays null, no request is made, and onPostExecute
				// shows nothing.
				postPond_date = newPlanDate.getText().toString();
				postPond_remark = NewRemark.getText().toString();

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
			public void onClick(View arg0) {
				// Leaves the form without sending and shows the visit list again; the form's
				// fields keep what was typed.
				layNotify.setVisibility(View.GONE);
				layAddSiteVisit.setVisibility(View.GONE);
				laySiteVisitList.setVisibility(View.VISIBLE);
			}
		});

		AttachedPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent inVP = new Intent(SiteVisitActivity.this,
						ImageUploadActivity.class);
				inVP.putExtra("ScreenFlow", "Direct");
				// Attachments are tied to the first visit's id, so ID must already be filled by a
				// successful list load.
				inVP.putExtra("SiteVisitID", ID[0]);
				inVP.putExtra("ProposalID", proposalid);
				inVP.putExtra("PersonID", personid);
				inVP.putExtra("Question", "");
				inVP.putExtra("RecordSubType", 0);
				startActivity(inVP);
			}
		});
		ViewPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SiteVisitActivity.this,
						UploadedImageListActivity.class);
				i.putExtra("ProposalID", proposalid);
				i.putExtra("SiteVisitID", ID[0]);
				// Passes the first visit's formatted visit date (dd-MM-yyyy) and remark along with
				// its id.
				i.putExtra("SiteVisitDate", VisitedOn[0]);
				i.putExtra("Remark", Remark[0]);
				i.putExtra("Proposalno", fileno);
				startActivity(i);
			}
		});

		txtEditRemark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				laySiteVisitList.setVisibility(View.GONE);
				layAddSiteVisit.setVisibility(View.GONE);
				layNotify.setVisibility(View.VISIBLE);

                // In remark mode the date is copied from the displayed due date and locked. The
                // postpone endpoint then receives the unchanged due date with the new remark.
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);

				// This text is the flag that makes the postpone task report remark success or
				// failure instead of postponement.
				txtHint.setText("Site Visit Remark");

			}
		});

		VisitNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the add form on top of nothing else: the list is hidden, but layNotify is
				// left as it was.
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);

			}
		});

	}
	

	/**
	 * Loads the proposal's site visits, fills the parallel arrays and toggles panels and buttons
	 * from the first entry. It runs from onCreate and again after each successful postpone or
	 * remark update.
	 */
	public class JsonAsyncGetSiteVisitList extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking progress dialog is dismissed first thing in onPostExecute, whatever the
			// response.
			dialog = ProgressDialog
					.show(SiteVisitActivity.this, "",
							Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// Path segments in order: proposal id, key, person id, then AppConstant.NewSite.
			String URL = AppConstant.URLlink1
					+ "/GetSiteVisitsList/" + proposalid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/" + personid
					+ "/" + AppConstant.NewSite;

			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();

			// A null response skips all parsing and shows the generic connection-error dialog.
			if (responseEnquiry != null) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(responseEnquiry);
					// A missing "response" key or invalid JSON throws into the outer catch, which
					// shows the add form and a popup.
					JSONArray proposals = jsonObj.getJSONArray("response");
					// An empty array only shows the popup and leaves panel visibility untouched.
					if (proposals != null && proposals.length() != 0) {

						try {
							System.out.println("query count JsonAsyncGetQueryList=>"
									+ proposals.length());
							System.out.println("responce JsonAsyncGetQueryList=>"
									+ proposals.toString());

							VisitedOn = new String[proposals.length()];
							Remark = new String[proposals.length()];
							ID = new int[proposals.length()];
							DueDate = new String[proposals.length()];

							// Inside this branch the length is at least 1, so the list panel is
							// the one made visible here.
							if (proposals.length() <= 0) {
								layAddSiteVisit.setVisibility(View.VISIBLE);
								laySiteVisitList.setVisibility(View.GONE);
							} else {
								layAddSiteVisit.setVisibility(View.GONE);
								laySiteVisitList.setVisibility(View.VISIBLE);
							}

							for (int i = 0; i < proposals.length(); i++) {
								JSONObject c = proposals.getJSONObject(i);

								// dates arrive as "/Date(millis+zone)/"
								String jsonDate = c.getString("VisitedOn");
								// Example: "/Date(86400000+0530)/" loses its "/Date(" prefix to
								// give "86400000+0530". The substring before '+' is "86400000",
								// parsed as epoch milliseconds.
								String results = jsonDate
										.replaceAll("^/Date\\(", "");
								// A value with no '+' gives indexOf -1, and substring then throws
								// into the inner catch, which switches to the add form.
								String results1 = results.substring(0, results
										.indexOf('+'));
								long time = Long.parseLong(results1);

								// Formatted with the device's default time zone, so the shown day
								// follows the phone's zone and not the offset in the string.
								java.sql.Date myDate = new java.sql.Date(time);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"dd-MM-yyyy");
								String date = sdf.format(myDate);
								VisitedOn[i] = date;

								String jsonDueDate = c.getString("DueDate");
								String results2 = jsonDueDate.replaceAll("^/Date\\(",
										"");
								String results3 = results2.substring(0,
										results2.indexOf('+'));

								long time1 = Long.parseLong(results3);

								java.sql.Date myDate1 = new java.sql.Date(time1);
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"dd-MM-yyyy");
								String date1 = sdf1.format(myDate1);
								DueDate[i] = date1;

								// A missing Remarks or ID key throws into the inner catch, like a
								// bad date.
								Remark[i] = c.getString("Remarks");
								ID[i] = c.getInt("ID");

							}

							// Only the first entry drives the screen: its id, remark and dates
							// feed the views and the later save, postpone and attachment calls.
							SiteVistiID = ID[0];
							txtRemark.setText(Remark[0]);
							NewRemark.setText(Remark[0]);

							// The dd-MM-yyyy string is parsed back and reformatted. MM/dd/yyyy is
							// kept for the not-visited test and dd/MM/yyyy is shown to the user.
							String str_date = VisitedOn[0];
							DateFormat formatter = new SimpleDateFormat(
									"dd-MM-yyyy");
							Date date = formatter.parse(str_date);
							SimpleDateFormat postFormater = new SimpleDateFormat(
									"dd MMM");
							String newDateStr = postFormater.format(date);
							SimpleDateFormat postFormater1 = new SimpleDateFormat(
									"yyyy");
							String newDateStr1 = postFormater1.format(date)
									.toUpperCase();

							SimpleDateFormat postFormater2 = new SimpleDateFormat(
									"MM/dd/yyyy");
							String SitevisitDate = postFormater2.format(date);

							SimpleDateFormat postFormater3 = new SimpleDateFormat(
									"dd/MM/yyyy");
							txtCreatedDate.setText(postFormater3.format(date));

							// Due date format
							String str_duedate = DueDate[0];
							DateFormat dueformatter = new SimpleDateFormat(
									"dd-MM-yyyy");
							Date duedate = dueformatter.parse(str_duedate);

							SimpleDateFormat duepostFormater = new SimpleDateFormat(
									"MM/dd/yyyy");
							SimpleDateFormat duepostFormater1 = new SimpleDateFormat(
									"dd/MM/yyyy");
							String dueDate = duepostFormater.format(duedate);
							// The due date also pre-fills the postpone date, so postpone mode
							// starts from the current due date.
							txtDueDate.setText(duepostFormater1.format(duedate));
							newPlanDate.setText(duepostFormater1.format(duedate));

							// 01/01/1900 marks a site visit that has not taken place yet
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

							
							// Chained only after SiteVistiID is set, because the attachment URL is
							// built from it.
							if (Utils.checkNetwork(getApplicationContext())) {
								
								JsonAsyncGetProfile jsonProfile = new JsonAsyncGetProfile();
								jsonProfile.execute();
								
							} else {
								Toast.makeText(getApplicationContext(),
										"You don't have Internet connection.",
										Toast.LENGTH_SHORT).show();
							}
							

						} catch (Exception e) {
							// Any failure while filling the arrays or views leaves the add form
							// showing so a visit can still be planned.
							System.out.println("Exception.=>" + e.toString());
							layAddSiteVisit.setVisibility(View.VISIBLE);
							laySiteVisitList.setVisibility(View.GONE);
							Utils.showPopUp(SiteVisitActivity.this);
						}

					} else {
						Utils.showPopUp(SiteVisitActivity.this);
					}
				} catch (Exception e) {
					System.out.println("Exception.=>" + e.toString());
					layAddSiteVisit.setVisibility(View.VISIBLE);
					laySiteVisitList.setVisibility(View.GONE);
					Utils.showPopUp(SiteVisitActivity.this);
				}
			} else {
				// Same connection-error dialog as JsonAsyncGetProfile's null case; it only offers
				// an Ok button that closes it.
				System.out.println("Exception value null=>");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SiteVisitActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * Posts the add form as JSON to updateSiteVisit. Only a positive SiteVisitId in the reply
	 * counts as success, and success returns to the detail screen.
	 */
	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitActivity.this, "",
							Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.URLlink1 + "/updateSiteVisit";
			System.out.println("URL ==>" + URL.toString());

			JSONObject json = null;

			try {
				System.out.println("sitevisitdateval==>" + sitevisitdateval);
				// The typed dd/MM/yyyy text is parsed, rewritten as MM/dd/yyyy and parsed again.
				// The resulting Date is midnight local time on the chosen day.
				DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

				Date date1 = inputFormat.parse(sitevisitdateval);
				String outputDateStr = "";
				outputDateStr = outputFormat.format(date1);
				System.out.println("outputDateStr==>" + outputDateStr);

				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				Date date = sdf.parse(outputDateStr);

				json = new JSONObject();

				json.put("ProposalId", proposalid);
				// Written in the same "/Date(millis+offset)/" shape that the list task parses,
				// with the offset text fixed in the string.
				json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				json.put("AuthenticationKey",
						AppConstant.AUTHENTICATION_KEY);
				// SiteVistiID is 0 if no list entry has been loaded yet.
				json.put("SiteRecordId", SiteVistiID);

				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();

			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A failed parse or JSON build leaves json null, so no request is sent and
			// onPostExecute only dismisses the dialog.
			return json == null ? null : ServiceConnection.PostAPI(URL, json.toString());

		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();

			if (responseValue != null) {

				try {
					JSONObject jsonObj = new JSONObject(responseValue);
					// A response without an integer SiteVisitId falls into the catch, which shows
					// "Not Planned" as well.
					int siteVisitid = jsonObj.getInt("SiteVisitId");
					// Only a positive id counts as saved, and only then is it stored.
					if (siteVisitid > 0) {
						SiteVistiID = siteVisitid;
						Toast.makeText(SiteVisitActivity.this,
								"Site Visit Planned...", Toast.LENGTH_SHORT)
								.show();

						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);

						// Flag 1 is sent here as on cancel; this activity is not finished, so it
						// stays below the detail screen.
						Intent i = new Intent(SiteVisitActivity.this,
								ProposalDetailActivity.class);
						i.putExtra("ProposalID", proposalid);
						i.putExtra("SiteVisitFlag", 1);
						startActivity(i);

					} else {
						Toast.makeText(SiteVisitActivity.this,
								"Site Visit Not Planned...", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					Toast.makeText(SiteVisitActivity.this,
							"Site Visit Not Planned...", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}
	}

	/**
	 * Posts a new date and remark for SiteVistiID. It serves both postpone mode and remark mode,
	 * told apart only by txtHint's text.
	 */
	public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitActivity.this, "",
							Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// The authentication key travels in the URL path here, not in the JSON body as in the
			// save task.
			String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/"
					+ AppConstant.AUTHENTICATION_KEY;
			System.out.println("URL ==>" + URL.toString());

			JSONObject json = null;

			try {
				DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

				Date date1 = inputFormat.parse(postPond_date);
				String outputDateStr = "";
				outputDateStr = outputFormat.format(date1);

				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				Date date = sdf.parse(outputDateStr);

				json = new JSONObject();

				json.put("ProposalId", proposalid);
				json.put("SiteRecordId", SiteVistiID);
				json.put("Remark", postPond_remark);
				json.put("newDate", "/Date(" + date.getTime() + "+0530)/");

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
					// padded so that substring never fails on a short response
					String succesValue = (responseValue.toString() + "hii")
							.substring(0, 4);
					// Example: a reply of "true" becomes "truehii", whose first four characters
					// match. "ok" becomes "okhi" and counts as failure, as does any reply not
					// starting with those four letters in any case.
					if (succesValue.equalsIgnoreCase("true")) {
						if (txtHint.getText().toString()
								.equalsIgnoreCase("Postpone Site Visit")) {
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

						// Reloading refreshes the shown remark, due date and SiteVistiID from the
						// server.
						if (Utils.checkNetwork(getApplicationContext())) {
							JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
							jas.execute();
						} else {
							Toast.makeText(getApplicationContext(),
									"You don't have Internet connection.",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						if (txtHint.getText().toString()
								.equalsIgnoreCase("Postpone Site Visit")) {
							Toast.makeText(SiteVisitActivity.this,
									"Site visit was not postponed...",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SiteVisitActivity.this,
									"Remark was not updated...",
									Toast.LENGTH_SHORT).show();
						}

					}

				} catch (Exception e) {
					Toast.makeText(SiteVisitActivity.this,
							"Site visit was not updated...", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}
	}
	
	/**
	 * Requests the attachment list for the current SiteVistiID and downloads the first
	 * attachment's image. It has no progress dialog and is started only from the list task.
	 */
	public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Segments in order: proposal id, key, site visit id, then two fixed trailing values.
			String URL = AppConstant.URLlink1
					+ "/SiteAttachmentList/" + proposalid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/"
					+ SiteVistiID + "/4/-1";
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseforAttachmentList===>" + responseEnquiry);

			if (responseEnquiry != null) {
				String succesval;
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(responseEnquiry);
					succesval = jsonObj.getString("success");
					// This exact success text means there are no attachments, and nothing is shown
					// for it.
					if (!succesval.equalsIgnoreCase("Data is not available.")) {
						proposals = jsonObj.getJSONArray("response");
						// The first element is read before the length check, so an empty array
						// throws here and reaches the catch popup instead of the else branch.
						JSONObject c = proposals.getJSONObject(0);

						if (proposals != null && proposals.length() != 0) {

							// The file name from the reply is appended under the UploadedFiles
							// path of AppConstant.URL.
							Attachment = AppConstant.URL + "UploadedFiles/" + c.getString("Attachment");

							if (Utils.checkNetwork(getApplicationContext())) {
								new DownloadImageTask(ImageProfile).execute(Attachment);
							} else {
								Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
							}

							
						} else {
							Utils.showPopUp(SiteVisitActivity.this);
						}
					}
				} catch (Exception e) {
					Utils.showPopUp(SiteVisitActivity.this);
				}
			} else {
				// A null response gets the same connection-error dialog as the list load.
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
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
	 * Back sends the flag this screen received, whereas cancel and a successful save always send
	 * 1.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen first. The detail screen is then started
		// with the SiteVisitFlag this screen was opened with.
		super.onBackPressed();
		Intent i = new Intent(SiteVisitActivity.this,
				ProposalDetailActivity.class);
		i.putExtra("ProposalID", proposalid);
		i.putExtra("SiteVisitFlag", SiteVisitFlagVal);
		startActivity(i);

	}
	
	/**
	 * Downloads and decodes one image URL off the UI thread. It holds the ImageView passed in at
	 * construction, and the Bitmap result is null when opening or decoding fails.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				// The inner finally closes the stream even when decodeStream throws.
				InputStream in = new URL(urldisplay).openStream();
				try {
					mIcon11 = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// String.valueOf logs "null" rather than throwing when the exception carries no
				// message.
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return mIcon11;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
		}
	}

}
