/*
 * Lists a proposal's site visits and lets the user add a new visit that the app then posts to a
 * web service. onCreate reads the proposal and user ids from the launching Intent and from
 * SharedPreferences, then starts JsonAsyncGetQueryList, which fetches the visits and binds them to
 * the ListView through parallel arrays and lists. The add icon swaps the list layout for an entry
 * form, and the Submit button validates the date and remark before running JsonAsyncsaveSiteVisit.
 * A successful save opens ImageUploadActivity for the new visit id and reloads the list. The tasks
 * share the activity's fields, so those fields must be set before the tasks read them.
 */
package com.app.tsiic;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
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
	TextView loginName;
	String username;
	/**
	 * ID, ProposalID, VisitedOn and Remark are parallel arrays rebuilt on each list load, where
	 * index i in every array describes the i-th entry of the server response.
	 */
	int[] ID;
	int[] ProposalID;
	String[] VisitedOn;
	String[] Remark;
	int proposalid;
	int personid;
	List<RowItemForDisplaySolvedQuery> rowItems;
	ListView listView;
	Button SubmitQuery;
	String Bodyval, Subval;
	EditText SiteVisitDate;
	EditText remark;
	ImageView newsitevisit;
	LinearLayout layAddSiteVisit,laySiteVisitList;
	String remarkval;
	String sitevisitdateval;
	/**
	 * When this is 1 the add icon is shown; any other value, including the default 0 when the
	 * preference is missing, hides it and so blocks adding visits.
	 */
	int SiteVisitFlagVal;
	String fileno;
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	/**
	 * These lists carry the same values as the parallel arrays and are handed to the list adapter;
	 * they are cleared before each refill so that their indices stay aligned with rowItems.
	 */
	ArrayList<Integer>IDList = new ArrayList<Integer>();
	ArrayList<Integer>ProposalIDList = new ArrayList<Integer>();
	ArrayList<String>VisitDateList= new ArrayList<String>();
	ArrayList<String>RemarkList= new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsiic_activity_sitevisit_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));
		SharedPreferences prsnNamePrefs = getSharedPreferences("namePrefs", Context.MODE_PRIVATE);
		String prsnName=prsnNamePrefs.getString("PersonName", "");
		getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+ prsnName+"</font>"));
		filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
		filenoPrefsEditor = filenoPreferences.edit();

		SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs",Context.MODE_PRIVATE);
		SiteVisitFlagVal=SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

		SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
		remark=(EditText)findViewById(R.id.edt_remark);
		loginName=(TextView) findViewById(R.id.loginName);
		SubmitQuery=(Button)findViewById(R.id.button);
		layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
		laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);

		Intent intent=getIntent();
		fileno=intent.getStringExtra("FileNo");
		// The file number is written to the "filenoPrefs" store under "Fileno" with commit(),
		// which writes synchronously, so code that later reads that preference sees it.
		filenoPrefsEditor.putString("Fileno", fileno);
		filenoPrefsEditor.commit();
		// If the launching Intent has no "Proposalid" extra, proposalid stays 0 and that 0 goes
		// into both the list URL and the save payload.
		proposalid=intent.getIntExtra("Proposalid", 0);
		getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);

		newsitevisit=(ImageView)findViewById(R.id.newAdd); 


		// load the site visit list
		boolean network = Utils.checkNetwork(getApplicationContext());
		// The list is only requested when a connection is detected; otherwise the user gets a
		// toast and the list stays empty until a save triggers a reload.
		if (network) {
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
			jaJsonAsyncGetQueryList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		if (SiteVisitFlagVal == 1) {
			newsitevisit.setVisibility(View.VISIBLE);
		} else {
			newsitevisit.setVisibility(View.GONE);
		}

		// One Calendar is shared by the date listener and the picker, so reopening the picker
		// starts on the date chosen last time instead of today.
		final Calendar myCalendar = Calendar.getInstance();


		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// This pattern must match the one JsonAsyncsaveSiteVisit uses to parse the field,
				// because the text written here is exactly what gets sent.
				String myFormat = "MM/dd/yyyy"; // In which form you want
				// your
				// date in formate
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
						Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar
						.getTime()));

			}
		};



		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.show();
				// The max date is set to the current time, so the picker does not allow choosing a
				// visit date in the future.
				mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

			}
		});

		SharedPreferences myPrefs = getSharedPreferences("targetPrefs",
				MODE_PRIVATE);
		// The person id defaults to 0 when the preference is missing; it goes into the list URL
		// and into the save payload as TargetID.
		personid = myPrefs.getInt("PersonID",0);
		String DsgnName = myPrefs.getString("Person_name_desig", "");
		loginName.setText(DsgnName);
		  SharedPreferences sharedPreferences =
		  getSharedPreferences("loginPrefs",Context.MODE_PRIVATE); username =
		  sharedPreferences.getString("username", "");


		SubmitQuery.setOnClickListener(new	View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remarkval=remark.getText().toString();
				sitevisitdateval=SiteVisitDate.getText().toString();

				// The checks run in order, so a form with both fields empty reports only the
				// missing date, and nothing is sent until both fields are filled.
				if (sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();

				} else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();

				} else {
					boolean network = Utils.checkNetwork(getApplicationContext());
					if (network) {
						JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
						jaJsonAsyncsaveSiteVisit.execute();
					} else {
						Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		newsitevisit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the list for the entry form. A successful save switches back.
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
		// Handle item selection
		if (item.getItemId() == R.id.action_home) {
			// The home action starts DashBoard as a new activity; any other item falls through to
			// the superclass handler.
			Intent intent = new Intent(this, DashBoard.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a fixed "Data not available" alert; the list task uses it for an empty response array
	 * or any parsing failure, and the notification task uses it when its response cannot be read.
	 */
	private void showPopUp() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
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

	////JsonAsync for SendNotication....!!

	public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this, "",
							Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... arg0) {

			String URL = AppConstant.URLlink + "/SendNotification";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;

			try {
				json = new JSONObject();
				json.put("ProposalId", proposalid);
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
					JSONObject jObject = new JSONObject(responseValue);
					// getInt throws if "SiteVisitId" is missing, and the catch below then shows
					// the generic popup instead of a toast.
					int siteVisitid = jObject.getInt("SiteVisitId");
					if (siteVisitid > 0) {
						Toast.makeText(SiteVisitListActivity.this,
								"Check List Created...",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SiteVisitListActivity.this,
								ImageUploadActivity.class);
						intent.putExtra("SiteVisitID", siteVisitid);
						intent.putExtra("ProposalID", proposalid);
						intent.putExtra("PersonID", personid);
						startActivity(intent);
					} else {
						Toast.makeText(SiteVisitListActivity.this,
								"Check List not Created...",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					showPopUp();
				}

			} else {

				// A null body from ServiceConnection means no usable reply, so a connection error
				// dialog is shown rather than the data popup.
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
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

	public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
					.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			// The path holds proposal id, key, person id and a trailing 0; with proposalid 12 and
			// personid 7 it reads "/GetSiteVisitsList/12/<key>/7/0".
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid
					+ "/0";

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject jObjectEnquiryList = new JSONObject(
							responseEnquiry);
					JSONArray proposals = jObjectEnquiryList
							.getJSONArray("response");
					// An empty "response" array is treated like a failure and shows the popup; the
					// ListView keeps whatever adapter it had before.
					if (proposals != null && proposals.length() != 0) {

						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];
						ID = new int[proposals.length()];
						ProposalID = new int[proposals.length()];

						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							String jsonDate = c.getString("VisitedOn");
							// Each VisitedOn has the form "/Date(ms+offset)/": for
							// "/Date(1000+0530)/" the prefix strip leaves "1000+0530)/", cutting
							// at '+' leaves "1000", and that many milliseconds since the epoch are
							// formatted as dd-MM-yyyy in the device's time zone.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							// An entry without a '+' makes indexOf return -1, so substring throws
							// and the whole load drops into the catch, showing the popup.
							results = results.substring(0,results.indexOf('+'));
							long time = Long.parseLong(results);
							Date myDate = new Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String date = sdf.format(myDate);

							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// ID and ProposalID are read as strings and then parsed, so a
							// non-numeric value also aborts the load through the catch.
							ID[i] = Integer.parseInt(c.getString("ID"));
							ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
						}

						rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
						for (int i = 0; i < proposals.length(); i++) {
							RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(
									VisitedOn[i], Remark[i]);
							rowItems.add(item);
						}

						// drop entries from an earlier load so the lists match rowItems
						IDList.clear();
						ProposalIDList.clear();
						VisitDateList.clear();
						RemarkList.clear();

						for(int i=0;i<proposals.length();i++) {
							IDList.add(ID[i]);
						}

						for(int i=0;i<proposals.length();i++) {
							ProposalIDList.add(ProposalID[i]);
						}

						for(int i=0;i<proposals.length();i++){
							VisitDateList.add(VisitedOn[i]);
						}
						for(int i=0;i<proposals.length();i++){
							RemarkList.add(Remark[i]);
						}

						listView = (ListView) findViewById(R.id.listView);
						// The adapter receives the row items plus the four lists, and all of them
						// were filled from index 0 in response order, so position n refers to the
						// same visit everywhere.
						SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(
								SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
						listView.setAdapter(adapter1);
						// Each row slides in from the bottom, and each starts half an animation
						// length after the one before it.
						LayoutAnimationController lac = new LayoutAnimationController(
								AnimationUtils
								.loadAnimation(SiteVisitListActivity.this,
										androidx.appcompat.R.anim.abc_slide_in_bottom),
										0.5f);
						listView.setLayoutAnimation(lac);
					} else {
						showPopUp();
					}
				} catch (Exception e) {
					showPopUp();
				}
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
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

	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this, "",
							Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... arg0) {

			// The list load reads from the same URLlink1 base, so a saved visit shows up in the
			// reload that follows a successful save.
			String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;

			try {
				// The field text is parsed with the picker's MM/dd/yyyy pattern and sent as
				// "/Date(<epoch ms>+0530)/", the same wrapper the list parser strips, with the
				// offset text fixed no matter what the device's time zone is.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"MM/dd/yyyy");
				java.util.Date date = sdf.parse(sitevisitdateval);
				json = new JSONObject();
				json.put("ProposalId", proposalid);
				json.put("Dates", "/Date("
						+ date.getTime() + "+0530)/");

				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				// The authentication key travels in the body here, whereas the list request puts
				// it in the URL path.
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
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
					JSONObject jObject = new JSONObject(responseValue);
					int siteVisitid = jObject.getInt("SiteVisitId");
					// A positive SiteVisitId means the server created the visit; zero or a
					// negative value counts as a refusal and leaves the entry form open.
					if (siteVisitid > 0) {
						Toast.makeText(SiteVisitListActivity.this,
								"Check List Created...",
								Toast.LENGTH_SHORT).show();
						// The layouts are switched back before ImageUploadActivity starts, so
						// returning to this screen shows the list instead of the filled form.
						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);
						Intent intent = new Intent(SiteVisitListActivity.this,
								ImageUploadActivity.class);
						intent.putExtra("SiteVisitID", siteVisitid);
						intent.putExtra("ProposalID", proposalid);
						intent.putExtra("PersonID", personid);
						startActivity(intent);
						// The reload runs while ImageUploadActivity is opening, and because it
						// clears the adapter lists before refilling them, the new visit appears
						// once without duplicating earlier rows.
						JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
						jaJsonAsyncGetQueryList.execute();
					} else {
						Toast.makeText(SiteVisitListActivity.this,
								"Check List not Created...",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A parse failure, a missing id field and a null response all end in the same
					// "not created" toast, so the user cannot tell them apart.
					Toast.makeText(SiteVisitListActivity.this,
							"Check List not Created...",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(SiteVisitListActivity.this,
						"Check List not Created...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}


}
