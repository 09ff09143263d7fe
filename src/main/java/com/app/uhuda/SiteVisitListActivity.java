/*
 * Shows the site visits recorded for one proposal and lets a user add a new one. onCreate reads
 * the proposal id and file number from the launching intent and the person id and display name
 * from stored preferences, then starts JsonAsyncGetQueryList. That task fetches the visits, parses
 * them into parallel arrays and lists, and hands them to SolvedQurtyListCustomBaseAdapter. The add
 * form appears when the add icon is tapped, and that icon is visible only when the stored
 * SiteVisitFlag is 1. Submitting checks the date and remark, then JsonAsyncsaveSiteVisit posts
 * them from the fields sitevisitdateval and remarkval; a positive returned id opens image upload
 * and reloads the list.
 */
package com.app.uhuda;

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
    String fileno;
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	ListView listView;
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * Parallel arrays indexed by position in the server's "response" array, rebuilt on each
	 * successful load.
	 */
	int[] ID;
	int[] ProposalID;
	String[] VisitedOn;
	String[] Remark;
	LinearLayout layAddSiteVisit,laySiteVisitList;
	
	ImageView newsitevisit;
	/**
	 * personid and proposalid go into both request URLs or bodies and stay 0 when their source
	 * holds no value.
	 */
	int SiteVisitFlagVal,personid,proposalid;
	Button SubmitQuery;
	EditText SiteVisitDate,remark;
	String remarkval,sitevisitdateval;
	
	/**
	 * These lists are handed by reference to the adapter, which reads them by row position when a
	 * row's links are tapped, so they must stay in the same order as rowItems.
	 */
	ArrayList<Integer> IDList = new ArrayList<Integer>();
	ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
	ArrayList<String> VisitDateList = new ArrayList<String>();
	ArrayList<String> RemarkList = new ArrayList<String>();
	TextView loginName;
	String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uhuda_new_activity_sitevisit_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
		filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
		filenoPrefsEditor = filenoPreferences.edit();
		loginName=(TextView)findViewById(R.id.loginName);

		SharedPreferences SiteVisitFlagPrefs12 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
		// Defaults to 0, which hides the add icon unless 1 was stored under this key.
		SiteVisitFlagVal = SiteVisitFlagPrefs12.getInt("SiteVisitFlag", 0);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		SiteVisitDate=(EditText) findViewById(R.id.edt_sitevisitdate);
		remark=(EditText) findViewById(R.id.edt_remark);
		SubmitQuery=(Button) findViewById(R.id.button);
		layAddSiteVisit=(LinearLayout) findViewById(R.id.layAddSite);
		laySiteVisitList=(LinearLayout) findViewById(R.id.laySiteVisitList);
		fileno = getIntent().getStringExtra("FileNo");
		// commit writes synchronously, so the file number is stored before the rest of setup runs.
		filenoPrefsEditor.putString("Fileno", fileno);
		filenoPrefsEditor.commit();
		// Falls back to 0 when the intent has no "Proposalid"; the list request is still sent with
		// 0.
		proposalid=getIntent().getIntExtra("Proposalid", 0);
		getSharedPreferences("filenoPrefs",
				MODE_PRIVATE);
		newsitevisit=(ImageView) findViewById(R.id.newAdd);
		
		// The list loads here and again after a successful save; with no network only a toast
		// appears and the list stays empty.
		if(Utils.checkNetwork(getApplicationContext())){
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryList();
			jaJsonAsyncGetQueryList.execute();
		}else{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
		
		if(SiteVisitFlagVal==1){
			newsitevisit.setVisibility(View.VISIBLE);
		}else{
			newsitevisit.setVisibility(View.GONE);
		}
		
		// Shared by the listener and the click handler, so reopening the picker starts at the last
		// picked date rather than today.
		final Calendar myCalendar = Calendar.getInstance();

	    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                                  int dayOfMonth) {
	            myCalendar.set(Calendar.YEAR, year);
	            myCalendar.set(Calendar.MONTH, monthOfYear);
	            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            // Must match the pattern JsonAsyncsaveSiteVisit parses; monthOfYear is 0-based, so
	            // index 2 shows as "03".
	            String myFormat = "MM/dd/yyyy";
	            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	            SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
	        }

	    };

	    SiteVisitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog mDatePicker= new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				        myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.show();
				// Capping the picker at the current time keeps future dates from being chosen.
				mDatePicker.getDatePicker().setMaxDate(System
						.currentTimeMillis());
			}
	    });
	    
	    SharedPreferences pereferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
	    personid=pereferences.getInt("PersonID", 0);
		loginName.setText(pereferences.getString("Person_name_desig", ""));
		SharedPreferences pereferences12 = getSharedPreferences(
				"loginPrefs", MODE_PRIVATE);
		// Read here but not used elsewhere in this class.
		username = pereferences12.getString("username","");
	    
		SubmitQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remarkval=remark.getText().toString();
				sitevisitdateval=SiteVisitDate.getText().toString();
				
				// Checks run in order (date, then remark, then network) and the save task starts
				// only when all pass; a remark of only spaces is not empty and passes.
				if (sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter date",
							Toast.LENGTH_LONG).show();
				} else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter remark",
							Toast.LENGTH_LONG).show();

				} else if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit=new JsonAsyncsaveSiteVisit();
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
				// Switches from list to form; nothing in this class switches back.
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
			}
		});

		
		
	}
	/**
	 * Shown when the list response has no entries or fails to parse.
	 */
	private void showPopUp() {

		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});

		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.setTitle("Alert");
		helpDialog.setMessage("Data not available");
		helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
		helpDialog.show();
	}
	/**
	 * Fetches the visit list on a background thread and binds it to the ListView on the UI thread,
	 * behind a progress dialog that is dismissed first on every path.
	 */
	public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Loading Site Visit List..."
									+ "" + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			// Path segments are proposal id, authentication key, person id and a literal 0.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/"
					+ personid + "/" + 0;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			// A null result from GetAPI shows the connection error dialog in the else branch.
			if (responseEnquiry != null) {
				JSONObject json;
				try {
					json = new JSONObject(responseEnquiry);
				
				JSONArray proposals = null;
				// A missing or non-array "response" throws into the catch, which shows the "Data
				// not available" popup.
				proposals = json.getJSONArray("response");
				if (proposals != null && proposals.length() != 0) {
				
						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];					
						ID = new int[proposals.length()];					
						ProposalID = new int[proposals.length()];					
						
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							// VisitedOn comes as /Date(millis+offset)/; keep only the millis
							String jsonDate=c.getString("VisitedOn");
							// For "/Date(1000+0100)/" the prefix is stripped and everything from
							// '+' on is cut, leaving "1000" milliseconds. A value with no '+'
							// makes indexOf return -1, and the resulting exception sends the whole
							// load to the popup.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							results = results.substring(0,results.indexOf('+'));
							long time = Long.parseLong(results);
							Date myDate = new Date(time);
							// Formats in the device time zone as dd-MM-yyyy, the pattern the
							// adapter parses back into day, month and year.
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String date = sdf.format(myDate);
							VisitedOn[i]=date;
							Remark[i] = c.getString("Remarks");
							// The id fields are read as strings and parsed, so a non-numeric value
							// throws into the catch.
							ID[i] = Integer.parseInt(c.getString("ID"));
							ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
							}
						// Row items carry only date and remark; ids reach the adapter through the
						// separate lists below.
						rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
						for (int i = 0; i < proposals.length(); i++) {
							RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(
									VisitedOn[i],Remark[i]);
							rowItems.add(item);
									}
						// Drop entries from an earlier load so the lists stay in step with rowItems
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
						// A new adapter replaces the previous one on each load; the animation
						// slides rows in from the bottom with a half-item delay between them.
						listView = (ListView) findViewById(R.id.listView);
						SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(
								SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
						listView.setAdapter(adapter1);
						LayoutAnimationController lac = new LayoutAnimationController(
								AnimationUtils.loadAnimation(SiteVisitListActivity.this,
										androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);
				} else {
					 showPopUp();
				}
						} catch (Exception e) {
				showPopUp();
			}
		} else {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
			helpBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});

			// Remember, create doesn't show the dialog
			AlertDialog helpDialog = helpBuilder.create();
			helpDialog.setTitle("Error");
			helpDialog
					.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
			helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
			helpDialog.show();
		}
		}
	}
	
	/**
	 * Posts the new visit built from the form fields, then reacts to the server's returned id.
	 */
	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(SiteVisitListActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Submitting CkeckList..."
									+ "" + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject json = null;
			String URL = AppConstant.URLlink1 + "/saveSiteVisit/" + 0;
			System.out.println("URL ==>" + URL.toString());
			try {
				// Parses the picker's MM/dd/yyyy text; a ParseException returns null, which
				// onPostExecute treats as "not Created".
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				java.util.Date date = sdf.parse(sitevisitdateval);
				
				json = new JSONObject();
				json.put("ProposalId", proposalid);
				// Uses the same /Date(millis+offset)/ shape that the list parser strips, with a
				// fixed offset suffix.
				json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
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

				JSONObject json;
				try {
					json = new JSONObject(responseValue);

					// Only a positive SiteVisitId counts as created. A missing key or non-JSON
					// reply throws into the catch, which shows "not Created".
					int siteVisitid=json.getInt("SiteVisitId");
					if(siteVisitid>0){
						Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
						// startActivity does not block, so the list reload below runs while the
						// upload screen opens and the new visit is listed when the user returns.
						Intent intent=new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
						intent.putExtra("SiteVisitID", siteVisitid);
						intent.putExtra("ProposalID", proposalid);
						intent.putExtra("PersonID", personid);
						startActivity(intent);
						JsonAsyncGetQueryList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryList();
						jaJsonAsyncGetQueryList.execute();
					}else{
						Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();

					}
					
				} catch (Exception e) {
					Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
