/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the proposal id and file number from the launching intent and the person id and display name
 * from shared preferences. It then starts JsonAsyncGetQueryList, which fetches the visits and
 * binds them to the list view. The add icon appears only when the SiteVisitFlag preference is 1,
 * and it swaps the list panel for an entry form. Submitting the form runs JsonAsyncsaveSiteVisit
 * after the date and remark checks; on success it opens ImageUploadActivity with the new id and
 * reloads the list. The tasks read the activity's fields directly, so proposalid, personid and the
 * form values must be set before a task runs.
 */
package com.app.cmda;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

	ListView listView;
	/**
	 * Rows handed to the adapter; a new list is built on each successful load.
	 */
	List<com.app.jharkhand.RowItemForDisplaySolvedQuery> rowItems;
	String responseEnquiry, responseValue;
	int personid, proposalid;
	/**
	 * Parallel arrays reallocated on every load, where index i of each holds the i-th element of
	 * the response array.
	 */
	String[] VisitedOn, Remark;
	int[] ID, ProposalID;
	String fileno, remarkval, sitevisitdateval;
	EditText SiteVisitDate, remark;
	Button SubmitQuery;
	TextView loginName;
	String username;
	String Subval, Bodyval;
	LinearLayout layAddSiteVisit, laySiteVisitList;
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	ImageView newsitevisit;
	/**
	 * 1 shows the add icon and any other value hides it; an absent preference reads as 0, so the
	 * icon stays hidden.
	 */
	int SiteVisitFlagVal;

	/**
	 * The same data as the arrays, kept as lists for the adapter; these instances live as long as
	 * the activity and are cleared, not replaced, before each refill.
	 */
	ArrayList<Integer> IDList = new ArrayList<Integer>();
	ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
	ArrayList<String> VisitDateList = new ArrayList<String>();
	ArrayList<String> RemarkList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmda_activity_sitevisit_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  CMDA" + "</font></b>"));
		// The file number is stored under key Fileno in this preference file, and commit writes it
		// synchronously before onCreate goes on.
		filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
		filenoPrefsEditor = filenoPreferences.edit();
		loginName = (TextView) findViewById(R.id.loginName);

		SharedPreferences sv = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
		SiteVisitFlagVal = sv.getInt("SiteVisitFlag", 0);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

		SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
		remark = (EditText) findViewById(R.id.edt_remark);
		SubmitQuery = (Button) findViewById(R.id.button);
		layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
		laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
       
		fileno = getIntent().getStringExtra("FileNo");
		filenoPrefsEditor.putString("Fileno", fileno);
		filenoPrefsEditor.commit();
		// Defaults to 0 when the extra is absent, and that 0 is then sent in both the list URL and
		// the save body.
		proposalid = getIntent().getIntExtra("Proposalid", 0);

		newsitevisit = (ImageView) findViewById(R.id.newAdd);
		// Without a connection no load is attempted, the list stays empty and only a toast is
		// shown.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
			jaJsonAsyncGetQueryList.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"You don't have Internet connection.",
					Toast.LENGTH_SHORT).show();

		}
		
		// The add icon is the only control that reveals the entry form, so hiding it here leaves a
		// read-only list.
		if (SiteVisitFlagVal == 1) {
			newsitevisit.setVisibility(View.VISIBLE);
			
		}else{
			newsitevisit.setVisibility(View.GONE);

		}

		// One calendar is shared by the date listener and the click handler, so reopening the
		// picker starts at the last chosen date rather than today.
		final Calendar myCalendar = Calendar.getInstance();
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DATE, dayOfMonth);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// This pattern must match the one JsonAsyncsaveSiteVisit uses to parse the field
				// back; the Locale.US formatter keeps the digits ASCII.
				String myFormat = "MM/dd/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
			}
		};

		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				DatePickerDialog mDatePicker = new DatePickerDialog(
						SiteVisitListActivity.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));

				mDatePicker.show();
				// The upper bound is the current instant, so the user cannot pick a future visit
				// date.
				mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		});

		SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		// Defaults to 0 if the key is absent, and the value feeds the list URL and the TargetID of
		// a saved visit.
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		SharedPreferences prefs1 = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		username = prefs1.getString("username", "");

		SubmitQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				remarkval = remark.getText().toString();
				sitevisitdateval = SiteVisitDate.getText().toString();

				// The date is checked first, so when both fields are empty only the date toast
				// appears.
				if (sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this,"Please enter date", Toast.LENGTH_LONG).show();
				} else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this,"Please enter remark", Toast.LENGTH_LONG).show();
				} else if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
						jaJsonAsyncsaveSiteVisit.execute();
		
						
					
				} else {
					Toast.makeText(getApplicationContext(),
							"You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();

				}
			}

		});
		

		newsitevisit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is hidden while the form is shown; a successful save switches the two
				// panels back.
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);

			}

		});

	}

	/**
	 * Shows a one-button alert used when a load returns no rows or a response cannot be parsed.
	 */
	private void showPopUp() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SiteVisitListActivity.this);

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setTitle("Alert");
		dialog.setMessage("Data not available");
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();
	}

	/**
	 * Fetches the visit list on a worker thread and, on the UI thread, rebuilds the adapter or
	 * reports why it could not.
	 */
	public class JsonAsyncGetQueryList extends
			AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
							R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Path segments are the proposal id, the authentication key, the person id and a fixed
			// trailing 0.
			String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";
			System.out.println("URL=>" + URL);

	
			// onPostExecute treats a null result as a connection failure, separate from a response
			// that cannot be parsed.
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// The progress dialog is dismissed before any branch, so no outcome leaves it on
			// screen.
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					
					
					JSONObject JO = new JSONObject(responseEnquiry);
					// getJSONArray throws when the key is missing or not an array, and the catch
					// below turns that into the Data not available popup.
					JSONArray Respons= JO.getJSONArray("response");
					if (Respons != null && Respons.length() != 0) {

						VisitedOn = new String[Respons.length()];
						Remark = new String[Respons.length()];
						ID = new int[Respons.length()];
						
						ProposalID = new int[Respons.length()];
						for (int i = 0; i < Respons.length(); i++) {
							JSONObject c = Respons.getJSONObject(i);
							
							String jsonDate = c.getString("VisitedOn");
						    // For example, /Date(86400000+0530)/ becomes 86400000+0530)/ after the
						    // prefix is removed, and the cut at the plus sign leaves 86400000
						    // milliseconds.
						    String results = jsonDate.replaceAll("^/Date\\(", "");
						    // If the string has no plus sign, indexOf returns -1, substring
						    // throws, and the whole load falls to the catch with the old list left
						    // in place.
						    results = results.substring(0, results.indexOf('+'));
						     
						 // extract the number of milliseconds from the string
						    long time = Long.parseLong(results);
						    Date myDate = new Date(time);
						    // The formatter uses the device default time zone, so the offset
						    // suffix in the raw string is ignored.
						    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						    String date = sdf.format(myDate);
							
							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// ID and ProposalID are read as strings and parsed, so a non-numeric
							// value throws and aborts the load the same way.
							ID[i] = Integer.parseInt(c.getString("ID"));
							ProposalID[i]=Integer.parseInt(c.getString("ProposalID"));
							
						}

						rowItems = new ArrayList<com.app.jharkhand.RowItemForDisplaySolvedQuery>();
						for (int i = 0; i < Respons.length(); i++) {
							// Each row pairs the formatted date with its remark, in response
							// order.
							com.app.jharkhand.RowItemForDisplaySolvedQuery item = new com.app.jharkhand.RowItemForDisplaySolvedQuery(
									VisitedOn[i], Remark[i]);
							rowItems.add(item);
						}

						// a reload must not keep entries of the previous load
						IDList.clear();
						ProposalIDList.clear();
						VisitDateList.clear();
						RemarkList.clear();

						for (int i = 0; i < Respons.length(); i++) {
							IDList.add(ID[i]);

						}
						
						for (int i = 0; i < Respons.length(); i++) {
							ProposalIDList.add(ProposalID[i]);

						}

						for (int i = 0; i < Respons.length(); i++) {
							VisitDateList.add(VisitedOn[i]);

						}
						
						for (int i = 0; i < Respons.length(); i++) {
							RemarkList.add(Remark[i]);

						}

						listView = (ListView) findViewById(R.id.listView);

						// The adapter receives the rows together with four lists that share one
						// index, so all five must keep the same length and order.
						SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(
								SiteVisitListActivity.this, rowItems, IDList,
								ProposalIDList, VisitDateList, RemarkList);
						listView.setAdapter(adapter);

						// A delay of 0.5 starts each child's slide-in half an animation duration
						// after the previous one.
						LayoutAnimationController lac = new LayoutAnimationController(
								AnimationUtils.loadAnimation(
										SiteVisitListActivity.this,
										androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);

						listView.setLayoutAnimation(lac);

					} else {
						// An empty array is reported the same way as a parse failure, and the
						// previous adapter, if any, stays bound.
						showPopUp();
					}
				} catch (Exception e) {
					
					showPopUp();
				}

			} else {
				// Reached only when the request gave no response.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SiteVisitListActivity.this);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	/**
	 * Posts the form values as a new site visit, then hands the new id to the image upload screen.
	 */
	public class JsonAsyncsaveSiteVisit extends
			AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitListActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... arg0) {

			// The target is a fixed path with no query parameters, and all fields go in the POST
			// body.
			String URL = AppConstant.URLlink1+"/saveSiteVisit/0";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;
			
			try {
				String pattern = "MM/dd/yyyy";
		        // The same pattern the date picker writes, so a picked date always parses; the
		        // result is midnight of that day in the device time zone.
		        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		        java.util.Date date = sdf.parse(sitevisitdateval);
					
				json = new JSONObject();
				json.put("ProposalId", proposalid);
				// The date goes out as milliseconds wrapped as /Date(86400000+0530)/, the same
				// shape the list loader strips when reading visits back.
				json.put("Dates", "/Date("+date.getTime() +"+0530)/");
				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

				System.out.println("JSON Created ==>" + json.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The JSON text is built and posted on the worker thread, and the raw response string
			// is handed to onPostExecute.
			return ServiceConnection.PostAPI(URL, json.toString());

		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if (responseValue != null) {

				try {
			
					int siteVisitid ;
					JSONObject jObj = new JSONObject(responseValue);
					// getInt throws when SiteVisitId is missing or not a number, and the catch
					// shows the same not created toast.
					siteVisitid = jObj.getInt("SiteVisitId");
					
					// Only a positive id counts as created, while 0 or a negative value gets the
					// failure toast.
					if(siteVisitid > 0){
						Toast.makeText(SiteVisitListActivity.this,"Check List Created...", Toast.LENGTH_SHORT).show();	
					     
						// The form is hidden and the list shown first, so returning from the
						// upload screen lands on the list.
						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);
						// The new visit id, the proposal id and the person id are passed as extras
						// to the upload screen.
						Intent i= new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
						i.putExtra("SiteVisitID", siteVisitid);
						i.putExtra("ProposalID", proposalid);
						i.putExtra("PersonID", personid);
				        startActivity(i);	
						
						// The list is fetched again so the new visit appears, and the reload
						// clears and refills the shared lists.
						JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
						jaJsonAsyncGetQueryList.execute();
						
					}else{
						Toast.makeText(SiteVisitListActivity.this,"Check List not Created...", Toast.LENGTH_SHORT).show();
						
					}
					
				} catch (Exception e) {
					Toast.makeText(SiteVisitListActivity.this,"Check List not Created...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SiteVisitListActivity.this,"Check List not Created...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts a notification request with the Subject and Body fields, then reads a SiteVisitId from
	 * the reply as the save task does.
	 */
	public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... arg0) {

			// This path is built on URLlink, while the other two tasks build theirs on URLlink1.
			String URL = AppConstant.URLlink + "/SendNotification";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;
			try {
				json = new JSONObject();
				json.put("ProposalId", proposalid);
				// Mode and Status are sent as the fixed values 1 and 0.
				json.put("Mode", 1);
				json.put("Subject", Subval);
				json.put("Status", 0);
				json.put("Body", Bodyval);

				System.out.println("JSON Created ==>" + json.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return ServiceConnection.PostAPI(URL, json.toString());

		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if (responseValue != null) {
				
				try {
					
					int siteVisitid ;
					JSONObject jObj = new JSONObject(responseValue);
					// A missing or non-numeric SiteVisitId throws here and leads to the Data not
					// available popup instead of a toast.
					siteVisitid = jObj.getInt("SiteVisitId");
					
					// A positive id opens the image upload screen with the same three extras as
					// the save task, but the list is not reloaded.
					if(siteVisitid > 0){
						Toast.makeText(SiteVisitListActivity.this,"Check List Created...", Toast.LENGTH_SHORT).show();	
					   
						Intent i= new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
						i.putExtra("SiteVisitID", siteVisitid);
						i.putExtra("ProposalID", proposalid);
						i.putExtra("PersonID", personid);
				        startActivity(i);	
						
					}else{
						Toast.makeText(SiteVisitListActivity.this,"Check List not Created...", Toast.LENGTH_SHORT).show();
						
					}
					
				} catch (Exception e) {
				
					showPopUp();
				}
			
			
			
			} else {
				// A null response gets the same connection error dialog as a failed list load.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SiteVisitListActivity.this);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}
}
