/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the proposal id from the launching intent and the person id and user name from shared
 * preferences. It then starts JsonAsyncGetQueryList, which fetches the visits, fills parallel
 * arrays and lists, and binds them to SolvedQurtyListCustomBaseAdapter. The add form takes a date
 * picked as MM/dd/yyyy and a remark. JsonAsyncsaveSiteVisit posts them, opens ImageUploadActivity
 * for the new visit id, reloads the list and switches from the form back to the list layout.
 */
package com.app.mp;

import android.app.Activity;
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

/**
 * Holds the form and list views plus state shared between the UI thread and the AsyncTask inner
 * classes; remarkval and sitevisitdateval are captured on submit and read later by the save task's
 * background thread.
 */
public class SiteVisitActivity extends AppCompatActivity {
	EditText SiteVisitDate;
	EditText remark;
	Button SubmitQuery;
	String remarkval;
	LinearLayout layAddSiteVisit;
	LinearLayout laySiteVisitList;
	String sitevisitdateval;
	TextView txtFileNo;
	/**
	 * proposalid comes from the Proposalid intent extra (0 when absent) and personid from PersonID
	 * in targetPrefs (0 when absent); the list and save requests both send them to the server.
	 */
	int proposalid, personid;
	String fileno;
	List<RowItemForDisplaySolvedQuery> rowItems;
	String Subval;
	String Bodyval;
	String username;
	ImageView newsitevisit;
	
	/**
	 * Parallel arrays rebuilt on each list load: index i of ID, ProposalID, VisitedOn and Remark
	 * all describe the i-th entry of the server's response array.
	 */
	int ID[];
	int ProposalID[];
	String VisitedOn[], Remark[];

	private SharedPreferences LangTypePreferences;
	private SharedPreferences.Editor LangTypePrefsEditor;
	private SharedPreferences filePreferences;
	private SharedPreferences.Editor filePrefsEditor;
	ListView listView;

	/**
	 * List copies of those arrays; the same list instances are handed to the adapter, so clearing
	 * and refilling them on a reload also changes what an existing adapter reads.
	 */
	ArrayList<Integer> IDList = new ArrayList<Integer>();
	ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
	ArrayList<String> VisitDateList = new ArrayList<String>();
	ArrayList<String> RemarkList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_activity_site_visit);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.mp_action_bar));
		SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
		remark = (EditText) findViewById(R.id.edt_remark);
		newsitevisit=(ImageView) findViewById(R.id.newAdd);
		SubmitQuery = (Button) findViewById(R.id.button);
		txtFileNo = (TextView) findViewById(R.id.textFileNo);

		layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
		laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

		// The file number shown below comes from filenoPrefs, not from this FileNo extra.
		Intent iin = getIntent();
		fileno = iin.getStringExtra("FileNo");
		proposalid = iin.getIntExtra("Proposalid", 0);
		filePreferences = getSharedPreferences("filenoPrefs", Activity.MODE_PRIVATE);
		String fileno = filePreferences.getString("Fileno", "");
		txtFileNo.setText(fileno.toString());

		/** Language Type Preference for language type */
		LangTypePreferences = getSharedPreferences("LangTypePrefs", Activity.MODE_PRIVATE);
		LangTypePrefsEditor = LangTypePreferences.edit();
		// Every launch overwrites LangType with Hindi; commit writes synchronously before onCreate
		// continues.
		LangTypePrefsEditor.putString("LangType","Hindi");
		LangTypePrefsEditor.commit();
		
		SharedPreferences listTypePrefs = getSharedPreferences("proposalListTypePref", Activity.MODE_PRIVATE);
		// The add icon is hidden when the proposal list tab saved under state is com, ignoring
		// case; any other value, including the empty default, shows it.
		String proposalTab = listTypePrefs.getString("state","");
		if(proposalTab.equalsIgnoreCase("com")){
			newsitevisit.setVisibility(View.GONE);
		}else{
			newsitevisit.setVisibility(View.VISIBLE);
		}

		// The list loads only when Utils.checkNetwork reports a connection; otherwise a toast
		// appears and the list stays empty.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
			jaJsonAsyncGetQueryList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		// Shared by the picker listener and the click handler, so reopening the picker starts at
		// the last chosen date, or at today the first time.
		final Calendar myCalendar = Calendar.getInstance();
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// This MM/dd/yyyy pattern with Locale.US must match the one JsonAsyncsaveSiteVisit
				// parses; if they differ, the save task returns null and the connection error
				// dialog appears.
				String myFormat = "MM/dd/yyyy";

				SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
						Locale.US);

				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
			}

		};

		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog mDatePicker = new DatePickerDialog(
						SiteVisitActivity.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.show();
				// Caps the selectable date at the current moment so a future visit date cannot be
				// picked.
				mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		});

		SharedPreferences pref = getSharedPreferences("targetPrefs",
				Context.MODE_PRIVATE);
		personid = pref.getInt("PersonID", 0);

		SharedPreferences userpref = getSharedPreferences("loginPrefs",
				Context.MODE_PRIVATE);
		username = userpref.getString("username", "");

		/**Submit Button for adding CheckList*/
		SubmitQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The remark is trimmed, so a remark made only of spaces counts as empty; the date
				// text is not trimmed.
				remarkval = remark.getText().toString().trim();
				sitevisitdateval = SiteVisitDate.getText().toString();

				// Checks run in order: a missing date is reported before a missing remark, and the
				// save starts only when both are present and the network check passes.
				if (sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitActivity.this, "Please enter date",
							Toast.LENGTH_LONG).show();
				} else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitActivity.this,
							"Please enter remark", Toast.LENGTH_LONG).show();
				} else {
					// Now to call the Service for making JSON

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
		
		newsitevisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the add icon swaps the list layout for the entry form; a successful save
				// swaps them back.
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Home opens ProposalList and finishes this activity so it is not left on the back stack.
		if (id == R.id.action_home) {
			Intent intent = new Intent(SiteVisitActivity.this,
					ProposalList.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fetches the site visit list on a background thread behind a progress dialog, then binds it
	 * to the list view on the UI thread.
	 */
	public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			//**Loading Dialog
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Creating the Url for calling Service
			/**Defining the URL for the Site Visit List. It will give the response after calling to service*/
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY+ "/" + personid + "/0";
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			//** After Execution of the Task with Json Response*/
			dialog.dismiss();
			try {
				// A null result is reported as a connection delay. A reply without a response
				// array makes getJSONArray throw, which reaches the popup in the catch, the same
				// popup an empty array gets.
				if (responseEnquiry != null) {
					// Creating the JSON Object of the response
					JSONObject json = new JSONObject(responseEnquiry);
					JSONArray proposals = json.getJSONArray("response");
					if (proposals == null || proposals.length() == 0) {
						Utils.showPopUp(SiteVisitActivity.this);
					} else {
						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];
						ID = new int[proposals.length()];
						ProposalID = new int[proposals.length()];
						//** Creating 4 Different Arrays for VisitedOn, Remark, ID, ProposalID*/

						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							//* Parsing the Json ARRAY FOR  String VisitedOn, Remark, ID, ProposalID */

							String jsonDate = c.getString("VisitedOn");
							// VisitedOn arrives as /Date(millis+offset)/: for
							// /Date(1500000000000+0530)/ the prefix strip leaves
							// 1500000000000+0530)/ and the substring before the plus leaves
							// 1500000000000. A value without a plus makes indexOf return -1, so
							// substring throws and the whole load ends in the catch.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							results = results.substring(0, results.indexOf('+'));
							// The offset after the plus is dropped, and the millis are formatted
							// in the device's default time zone.
							long time = Long.parseLong(results);
							Date myDate = new Date(time);
							// dd-MM-yyyy is the pattern the adapter parses back when splitting
							// day-month from year.
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String date = sdf.format(myDate);
							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// Numeric fields are read as strings and then parsed, so a non-integer
							// ID or ProposalID aborts the load through the catch.
							ID[i] = Integer.parseInt(c.getString("ID"));
							ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
						}

						rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
						for (int i = 0; i < proposals.length(); i++) {
							RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
							rowItems.add(item);
						}

						// Reset the lists so a reload stays aligned with rowItems
						IDList.clear();
						ProposalIDList.clear();
						VisitDateList.clear();
						RemarkList.clear();

						for (int i = 0; i < proposals.length(); i++) {
							IDList.add(ID[i]);
						}

						for (int i = 0; i < proposals.length(); i++) {
							ProposalIDList.add(ProposalID[i]);
						}

						for (int i = 0; i < proposals.length(); i++) {
							VisitDateList.add(VisitedOn[i]);
						}

						for (int i = 0; i < proposals.length(); i++) {
							RemarkList.add(Remark[i]);
						}
						listView = (ListView) findViewById(R.id.listView);
						System.out.println("ProposalIDList=>"+ProposalIDList);
						SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);
						listView.setAdapter(adapter);
						// Rows slide in from the bottom, each one starting half an animation
						// length after the one before it.
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);
					}
				}else{
					// Connection is taking lots of time so application going to time out Please try after sometime
					AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();

				}

			} catch (Exception ex) {

				// Any parse or format error shows the same popup as an empty list.
				Utils.showPopUp(SiteVisitActivity.this);
			}
		}

	}
	
	/**
	 * Posts a notification for the current proposal to the URLlink service; when the reply carries
	 * a positive SiteVisitId, it opens ImageUploadActivity for that visit.
	 */
	public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink + "/SendNotification";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;
			try {
				json = new JSONObject();
				json.put("ProposalId",proposalid);
				// Mode 1 and Status 0 are fixed values; Subject and Body come from Subval and
				// Bodyval.
				json.put("Mode",1);
				json.put("Subject",Subval);
				json.put("Status",0);
				json.put("Body",Bodyval);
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
				// A reply that is not JSON or lacks SiteVisitId is caught, and nothing is shown.
				try {
					JSONObject json = new JSONObject(responseValue);
					int siteVisitid = json.getInt("SiteVisitId");
					if (siteVisitid > 0) {
						Toast.makeText(SiteVisitActivity.this,"Check List Created...", Toast.LENGTH_SHORT).show();
						Intent iin = new Intent(SiteVisitActivity.this,ImageUploadActivity.class);
						iin.putExtra("SiteVisitID",siteVisitid);
						iin.putExtra("ProposalID",proposalid);
						iin.putExtra("PersonID",personid);
						startActivity(iin);
					} else {
						Toast.makeText(SiteVisitActivity.this,"Check List not Created...",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
				}
			}
		}
	}


	/**
	 * Saves the entered site visit and, on success, moves the user on to image upload for the new
	 * visit.
	 */
	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;
			try {

				// Parses the picker's MM/dd/yyyy text back into a Date; if parsing fails this
				// returns null, which onPostExecute reports with the connection error dialog.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				java.util.Date date = sdf.parse(sitevisitdateval);

				json = new JSONObject();
				json.put("ProposalId", proposalid);
				// The date is sent as /Date(millis+0530)/ with a fixed +0530 suffix, so millis
				// 1500000000000 become /Date(1500000000000+0530)/; the millis are midnight of the
				// picked day in the device's time zone.
				json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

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
					JSONObject json = new JSONObject(responseValue);
					int siteVisitid = json.getInt("SiteVisitId");
					// Only a positive SiteVisitId counts as saved; zero or a negative value shows
					// a toast and leaves the form open.
					if (siteVisitid > 0) {
						Toast.makeText(SiteVisitActivity.this,"Check List Created...", Toast.LENGTH_SHORT).show();
						Intent iin = new Intent(SiteVisitActivity.this,ImageUploadActivity.class);
						// ScreenFlow Direct, an empty Question and RecordSubType 0 are passed
						// along with the ids for ImageUploadActivity to read.
						iin.putExtra("ScreenFlow", "Direct");
						iin.putExtra("SiteVisitID",siteVisitid);
						iin.putExtra("ProposalID",proposalid);
						iin.putExtra("PersonID",personid);
						iin.putExtra("Question", "");
						iin.putExtra("RecordSubType", 0);
						startActivity(iin);
						
						// The reload and layout swap run right after the upload screen starts, so
						// this activity shows the refreshed list behind it.
						JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
						jaJsonAsyncGetQueryList.execute();
						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(SiteVisitActivity.this,"Check List not Created...",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					Utils.showPopUp(SiteVisitActivity.this);
				}
			}else{
				// Connection is taking lots of time so application going to time out Please try after sometime
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
