/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the file number, person id and proposal id from the launching intent and starts
 * JsonAsyncGetQueryList, which fetches the visits, converts each date and binds the rows to the
 * list view. The add icon swaps the list for an entry form. Submit checks the date and remark,
 * then runs JsonAsyncsaveSiteVisit, which posts the visit, opens ImageUploadActivity with the
 * returned id and reloads the list. The tasks share activity fields: proposalid and personid build
 * every request, and remarkval and sitevisitdateval must be set by the submit handler before the
 * save task runs.
 */
package com.app.hmda;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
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

	String username;
	ListView listView;
	EditText SiteVisitDate,remark;
	Button SubmitQuery;
	ImageView newsitevisit;
	LinearLayout layAddSiteVisit;
	LinearLayout laySiteVisitList;
	List<RowItemForDisplaySolvedQuery> rowItems;
	String remarkval;
	String sitevisitdateval;
	int personid;
	int proposalid;
	/**
	 * Parallel arrays sized to the last response, so index i in each describes the same visit;
	 * each list load replaces them.
	 */
	String[] VisitedOn;
	String[] Remark;
	int[] ID;
	int[] ProposalID;
	int[] SiteVisitNumber;
	int[] Status;
	int SiteVisitFlagVal;
	String Subval;
	String Bodyval;
	String responseValue;
	String responseEnquiry;
	
	 /**
	  * Lists handed to the adapter, filled from the arrays in the same index order; they are
	  * cleared and refilled on each load, so they never mix two responses.
	  */
	 ArrayList<Integer> IDList = new ArrayList<Integer>();
	 ArrayList<Integer> SiteVisitNumberList = new ArrayList<Integer>();
	 ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
	 ArrayList<Integer> StatusList = new ArrayList<Integer>();
	 ArrayList<String> VisitDateList = new ArrayList<String>();
	 ArrayList<String> RemarkList = new ArrayList<String>();
	 private SharedPreferences filenoPreferences;
	 private SharedPreferences.Editor filenoPrefsEditor;
	 String fileno;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hmda_activity_sitevisit_list);
		
		// Registered as the default uncaught-exception handler, so it receives exceptions from any
		// thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
		SharedPreferences prefs = getSharedPreferences("namePrefs", MODE_PRIVATE);
		
		String prsnName = prefs.getString("PersonName", "");
		
		 // Shows the name stored under "PersonName" as the subtitle, or an empty subtitle if none
		 // was saved.
		 getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+prsnName+"</font>"));
		
		filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
		filenoPrefsEditor = filenoPreferences.edit();
		 
		 SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
		 
		 // Defaults to 0 when the flag was never stored; here the value is only printed.
		 SiteVisitFlagVal = SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);
		
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		
		
		SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
		remark = (EditText) findViewById(R.id.edt_remark);
		SubmitQuery = (Button) findViewById(R.id.button);
		layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
		laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
		
		// The file number comes from the launching intent and is written to "filenoPrefs" under
		// "Fileno"; commit writes synchronously before onCreate continues.
		fileno = getIntent().getStringExtra("FileNo");
		
		// A missing extra gives 0, and that 0 is still placed in the list URL and the save body.
		personid = getIntent().getIntExtra("PersonID", 0);
		
		
		filenoPrefsEditor.putString("Fileno", fileno);
		filenoPrefsEditor.commit();
		
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		

		filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE); 
		
		newsitevisit = (ImageView) findViewById(R.id.newAdd);
		// The list is only requested when a network is available; otherwise a toast is shown and
		// the list stays empty until a later save triggers a reload.
		if (Utils.checkNetwork(getApplicationContext())){
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
				jaJsonAsyncGetQueryList.execute();
		} else{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();	
		}
		
		// Shared by the date listener and the click handler, so reopening the picker starts at the
		// last date chosen.
		final Calendar myCalendar = Calendar.getInstance();

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(myCalendar.DATE,dayOfMonth);
				// This pattern must stay the same as the one JsonAsyncsaveSiteVisit uses to parse
				// the field back, or every save fails with a ParseException.
				String myFormat = "MM/dd/yyyy";
				
				
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
			}

		};

		SiteVisitDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this,date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				
				mDatePicker.show();
				// Capping the picker at the current time keeps future visit dates from being
				// chosen.
				mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		});

		
		
		SharedPreferences targetsettings = getSharedPreferences("targetPrefs", MODE_PRIVATE); 
		
		SharedPreferences loginsettings = getSharedPreferences("loginPrefs", MODE_PRIVATE); 
		username = loginsettings.getString("username", ""); 
		
		
		SubmitQuery.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				remarkval = remark.getText().toString();
				sitevisitdateval = SiteVisitDate.getText().toString();
				
				// The date is checked before the remark, so only one toast appears per tap; the
				// text is not trimmed, so a remark of spaces passes.
				if(sitevisitdateval.equalsIgnoreCase("")){
					Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
				}
				else if(remarkval.equalsIgnoreCase("")){
					Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
				}
				else{
					if (Utils.checkNetwork(getApplicationContext())){
						JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
							jaJsonAsyncsaveSiteVisit.execute();
					} else{
						Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();	
					}
				}
			}

		});
		
		// Shows the form and hides the list; the list is shown again only after a save returns a
		// positive id.
		newsitevisit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Shared message for an empty list and for any failure while parsing the list response.
	 */
	private void showPopUp() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
		helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.setTitle("Alert");
		helpDialog.setMessage("Data not available");
		helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
		helpDialog.show();

	}
	
	public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String>{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			
			// Path segments, in order: proposal id, authentication key, person id and a fixed 1.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/1"; 
			
			System.out.println("URL=>"+URL);
			
			// onPostExecute treats a null result as a failed connection and shows the error
			// dialog.
			return ServiceConnection.GetAPI(URL);
		}
		
		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();

			if(responseEnquiry!=null){
				try{

					JSONObject obj = new JSONObject(responseEnquiry);
					// getJSONArray throws when "response" is missing or is not an array, and the
					// catch below then shows the "Data not available" popup.
					JSONArray proposals= obj.getJSONArray("response");

					if(proposals == null || proposals.length() == 0){
						showPopUp();
					}
					else{
						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];
						ID = new int[proposals.length()];
						ProposalID = new int[proposals.length()];
						SiteVisitNumber = new int[proposals.length()];
						Status = new int[proposals.length()];


						for (int i = 0; i < proposals.length(); i++) {

							JSONObject c = proposals.getJSONObject(i);


							// VisitedOn arrives as "/Date(<millis>+<offset>)/"
							String jsonDate = c.getString("VisitedOn");
							// Stripping the prefix and cutting at '+' leaves the milliseconds,
							// e.g. "/Date(1000+0530)/" gives "1000". A value with no '+' makes
							// indexOf return -1, substring throws, and the whole list falls back
							// to the popup.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							results = results.substring(0, results.indexOf('+'));
							long time = Long.parseLong(results);
							Date myDate = new Date(time);  
							// Formats in the device's default time zone, so the shown day depends
							// on the phone's zone setting and not on the offset in the string.
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String date = sdf.format(myDate);


							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// getString turns a JSON number into text, so ID and ProposalID parse
							// whether they arrive as numbers or numeric strings; any other text
							// throws NumberFormatException, which the catch handles.
							ID[i] = Integer.parseInt(c.getString("ID"));
							ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
							SiteVisitNumber[i] = c.getInt("SiteVisitNumber");
							Status[i] = c.getInt("Status");

						}
						// Each row item carries only the date and remark; the adapter gets the
						// other fields through the parallel lists at the same position.
						rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

						for (int i = 0; i < proposals.length(); i++) {
							RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn [i], Remark [i]);
							rowItems.add(item);
						}
						
						// the list is reloaded after each save, so drop the entries of the previous load
						IDList.clear();
						SiteVisitNumberList.clear();
						ProposalIDList.clear();
						VisitDateList.clear();
						RemarkList.clear();
						StatusList.clear();

						for (int i = 0; i < proposals.length(); i++) {
							IDList.add(ID[i]);
						}

						for (int i = 0; i < proposals.length(); i++) {
							SiteVisitNumberList.add(SiteVisitNumber[i]);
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
						for (int i = 0; i < proposals.length(); i++) {
							StatusList.add(Status[i]);
						}
						
						
						// A new adapter is built on every load, so a reload after a save replaces
						// the old rows instead of adding to them.
						listView = (ListView) findViewById(R.id.listView);
						
						SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this,rowItems,IDList,ProposalIDList,VisitDateList,RemarkList,SiteVisitNumberList,StatusList);

						listView.setAdapter(adapter1);
						
						// Rows slide in from the bottom, each one starting after half of the
						// previous row's animation time.
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom),0.5f);
						listView.setLayoutAnimation(lac);
					}
				}catch(Exception e){
					showPopUp();
				}
			}	
			else{
				// Reached only when the request returned null.
				AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
				helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog helpDialog = helpBuilder.create();
				helpDialog.setTitle("Error");
				helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
				helpDialog.show();
			}
		}	
	}
	
	
	
	
	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String>{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// The fixed 0 in the path is sent on every save.
			String URL = AppConstant.URLlink1 + "/saveSiteVisit/0"; 

			System.out.println("URL ==>" + URL.toString());

			JSONObject json = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				// Parses the text the date picker wrote; if it cannot be parsed, doInBackground
				// returns null and onPostExecute reports "not Created".
				java.util.Date date = sdf.parse(sitevisitdateval);
				
				json = new JSONObject();
				json.put("ProposalId", proposalid);
				// The date is sent in the same "/Date(<millis>+0530)/" shape the list endpoint
				// returns. The milliseconds are for midnight of the chosen day in the device zone,
				// e.g. 1000 becomes "/Date(1000+0530)/".
				json.put("Dates", "/Date("+date.getTime()+"+0530)/");
				// The person id from the intent is sent as TargetID.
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

			return ServiceConnection.PostAPI(URL,json.toString());
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if(responseValue!=null){
				try{


					JSONObject obj = new JSONObject(responseValue);

					// A missing or non-numeric SiteVisitId lands in the catch below, which shows
					// "not Created".
					int SiteVisitId = obj.getInt("SiteVisitId");



					// Only a positive id counts as success; zero or a negative value shows the
					// failure toast.
					if(SiteVisitId>0){

						Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

						// Hands the new visit id, with the proposal and person ids, to the image
						// upload screen.
						Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
						intent.putExtra("SiteVisitID", SiteVisitId);
						intent.putExtra("ProposalID", proposalid);
						intent.putExtra("PersonID", personid);
						startActivity(intent);
						
						
						// The list is reloaded and the layouts switched back while the upload
						// screen opens, so the new visit is listed on return. The form fields keep
						// their text.
						JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
							jaJsonAsyncGetQueryList.execute();
						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);


					}
					else{
						Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();


					}


				}catch(Exception e){
					Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	/**
	 * Posts a notification for the current proposal using Subval and Bodyval, which must be set
	 * before execute. Mode and Status are fixed at 1 and 0.
	 */
	public class JsonAsyncsendNotication extends AsyncTask<String, Void, String>{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// Uses AppConstant.URLlink, not URLlink1 as the other two tasks do.
			String URL = AppConstant.URLlink + "/SendNotification"; 

			System.out.println("URL ==>" + URL.toString());

			JSONObject json = null;
			try {

				json = new JSONObject();

				//{"ProposalId":"<Value>","Mode":"<Value>","Subject":"<Value>","Status":"<Value>","Body":"<Value>"}

				json.put("ProposalId", proposalid);
				json.put("Mode", 1);
				json.put("Subject", Subval);
				json.put("Status", 0);
				json.put("Body", Bodyval);

				System.out.println("JSON Created ==>" + json.toString()); 
			} catch (JSONException e) {
				e.printStackTrace();
			} 

			return ServiceConnection.PostAPI(URL,json.toString());
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if(responseValue!=null){
				try{


					JSONObject obj = new JSONObject(responseValue);
					// Response handling matches JsonAsyncsaveSiteVisit, except that success does
					// not reload the list and a parse failure shows showPopUp instead of a toast.
					int SiteVisitId = obj.getInt("SiteVisitId");



					if(SiteVisitId>0){

						Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
						intent.putExtra("SiteVisitID", SiteVisitId);
						intent.putExtra("ProposalID", proposalid);
						intent.putExtra("PersonID", personid);
						startActivity(intent);

					}
					else{
						Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();


					}


				}catch(Exception e){
					showPopUp();
				}

			}
			else{
				AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
				helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog helpDialog = helpBuilder.create();
				helpDialog.setTitle("Error");
				helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
				helpDialog.show();
			}
		}	
	}

	
}
