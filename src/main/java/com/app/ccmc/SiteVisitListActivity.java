/*
 * Shows the site visits recorded for one proposal and lets an official add a new visit. onCreate
 * reads the proposal id and file number from the launching intent and the person id and display
 * name from stored preferences. It then starts JsonAsyncGetQueryList, which fetches the visits and
 * fills the list through parallel arrays and lists. The add icon appears only when the stored
 * site-visit flag is 1, and tapping it swaps the list for a form whose date field is filled by a
 * date picker. Submitting a non-empty date and remark runs JsonAsyncsaveSiteVisit, which posts
 * them, opens the image upload screen for the returned visit id, reloads the list and swaps the
 * form back out. The background tasks read activity fields such as proposalid, personid,
 * remarkval, sitevisitdateval, Subval and Bodyval directly, so those must be set before a task is
 * executed.
 */
package com.app.ccmc;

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

	/**
	 * Parallel arrays rebuilt on each list load, one slot per visit in server order; index i in
	 * every array describes the same visit.
	 */
	String[] VisitedOn, Remark;
	int[] ID, ProposalID;
	
	String username;
	int SiteVisitFlagVal;
	String remarkval;
	String sitevisitdateval;
    String responseEnquiry;
    String Bodyval;
    String Subval;
    String responseValue;
    String fileno;
	EditText remark,SiteVisitDate;
	ImageView newsitevisit;
	LinearLayout layAddSiteVisit,laySiteVisitList;
    /**
     * Lists handed to the list adapter; the same objects are cleared and refilled on each load, so
     * a reload after saving replaces rows instead of appending duplicates.
     */
    ArrayList<Integer> IDList=new ArrayList<Integer>();
	ArrayList<Integer> ProposalIDList=new ArrayList<Integer>();
	ArrayList<String> VisitDateList=new ArrayList<String>();
	ArrayList<String> RemarkList=new ArrayList<String>();
	TextView loginName;
	Button SubmitQuery;
	List<com.app.jharkhand.RowItemForDisplaySolvedQuery> rowItems;
	
	ListView listView;
	/**
	 * proposalid comes from the intent and personid from stored preferences, each 0 when absent;
	 * both go into every request.
	 */
	int personid,proposalid;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_sitevisit_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CCMC Officials</font></b>"));

            // The file number from the intent is stored under Fileno, and commit writes it
            // synchronously before onCreate continues.
            filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
			filenoPrefsEditor=filenoPreferences.edit();
        loginName=   (TextView)findViewById(R.id.loginName);
       SharedPreferences SiteVisitFlagPref=getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
			// Defaults to 0, so the add icon stays hidden unless the flag was stored as exactly 1.
			SiteVisitFlagVal=SiteVisitFlagPref.getInt("SiteVisitFlag",0);
			System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
       SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
       remark = (EditText) findViewById(R.id.edt_remark);
       SubmitQuery = (Button) findViewById(R.id.button);
			layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
			laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);
			fileno = getIntent().getStringExtra("FileNo");
			filenoPrefsEditor.putString("Fileno",fileno);
			filenoPrefsEditor.commit();
			proposalid = getIntent().getIntExtra("Proposalid", 0);
			newsitevisit=(ImageView)findViewById(R.id.newAdd);
		// The list loads only when a network is available; otherwise only a toast is shown and
		// nothing is fetched.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
			jaJsonAsyncGetQueryList.execute();
		} else {
			Toast.makeText(getApplicationContext(),
							"You don't have Internet connection.", Toast.LENGTH_SHORT)
					.show();
		}

			if(SiteVisitFlagVal==1){
				newsitevisit.setVisibility(View.VISIBLE);
			}
			else
			{
				newsitevisit.setVisibility(View.GONE);
			}

		// Shared by the date listener and the click handler, so reopening the picker starts at the
		// last chosen date, or at today the first time.
		final Calendar myCalendar = Calendar.getInstance();
		final DatePickerDialog.OnDateSetListener date = (new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				String myFormat = "MM/dd/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
			}

		});
		SiteVisitDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));
				mDatePicker.show();

				// Future days cannot be picked; the limit is the current time at the moment the
				// dialog opens.
				mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
			}
		});

		SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
			
				personid=myPrefs.getInt("PersonID",0 );
				// Shows the stored name and designation text, or an empty label when it was never
				// stored.
				loginName.setText(myPrefs.getString("Person_name_desig", ""));
		SharedPreferences loginPrefs = getSharedPreferences(
						"loginPrefs", MODE_PRIVATE);
				username = loginPrefs.getString("username", "");

				SubmitQuery.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {

					// The field values are copied into remarkval and sitevisitdateval before
					// validating because the save task reads those fields on its background
					// thread; an empty date is reported before an empty remark, and the network is
					// checked last.
					remarkval=remark.getText().toString();
					sitevisitdateval=SiteVisitDate.getText().toString();

					if (sitevisitdateval.equalsIgnoreCase("")) {
						Toast.makeText(SiteVisitListActivity.this, "Please enter date",
								Toast.LENGTH_LONG).show();
					} else if (remarkval.equalsIgnoreCase("")) {
						Toast.makeText(SiteVisitListActivity.this, "Please enter remark",

								Toast.LENGTH_LONG).show();
					} else if (Utils.checkNetwork(getApplicationContext())) {
						JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
						jaJsonAsyncsaveSiteVisit.execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"You don't have Internet connection.", Toast.LENGTH_SHORT)
								.show();
					}
				}

			});

			newsitevisit.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {

				// Swaps the list for the entry form; a successful save swaps back.
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
				}

			});

			}
		
		   

		 /**
		  * Loads the visits for proposalid and personid and fills the list view, or shows an alert
		  * when nothing can be shown.
		  */
		 public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String>{
			
		        /**
		         * Shown in onPreExecute and dismissed first thing in onPostExecute, whatever the
		         * outcome.
		         */
		        ProgressDialog dialog;
		        
		          @Override
		              protected void onPreExecute() {
		                  super.onPreExecute();

		                  dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
							       dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		              }
		 
		          @Override
		          protected String doInBackground(String... params) {
		              // The proposal id, key and person id go in as path segments, followed by a
		              // trailing 0.
		              String URL = AppConstant.URLlink1+ "/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";
		              System.out.println("URL=>" + URL);
		              return ServiceConnection.GetAPI(URL);
		             }
		           
		           @Override
		           protected void onPostExecute(String responseEnquiry) {
		              
		                 dialog.dismiss();
		               
		                 // A null response gives the connection error dialog; an empty response
		                 // array or any exception while parsing gives the Data not available popup
		                 // instead.
		                 if (responseEnquiry != null)
							try {
								JSONObject object =new JSONObject(responseEnquiry);
								JSONArray proposals = object.getJSONArray("response");
								if(proposals==null||proposals.length()==0)
								{
										showPopUp();
									
								}
								else{
								// Every entry is decoded into the arrays first and only then
								// copied into the adapter lists, so an exception part way through
								// leaves the previous lists untouched.
								VisitedOn = new String[proposals.length()];
								Remark = new String[proposals.length()];
								ID = new int[proposals.length()];
								ProposalID = new int[proposals.length()];
								for (int i = 0; i < proposals.length(); i++) {
									JSONObject c = proposals.getJSONObject(i);
									// "/Date(millis+zone)/" -> millis
									String jsonDate = c.getString("VisitedOn");
									// Example: /Date(1700000000000+0530)/ loses its prefix, the
									// part before '+' leaves 1700000000000, read as epoch
									// milliseconds; the offset is dropped, so the day is formatted
									// in the device time zone, and a value without '+' makes
									// substring throw into the catch.
									String results = jsonDate.replaceAll("^/Date\\(","");
											  results = results.substring(0, results.indexOf('+'));
											  long time = Long.parseLong(results);
											  Date myDate = new Date(time);
											  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
										      String date = sdf.format(myDate);
									VisitedOn[i] = date;
									Remark[i] = c.getString("Remarks");
									// getString returns numbers as text too, so ID and ProposalID
									// parse whether the server sends them quoted or bare;
									// non-integer text throws into the catch.
									ID[i] = Integer.parseInt(c.getString("ID"));
									ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
									
								}
									
									rowItems = new ArrayList<com.app.jharkhand.RowItemForDisplaySolvedQuery>();
									IDList.clear();
									ProposalIDList.clear();
									VisitDateList.clear();
									RemarkList.clear();
								for (int i = 0; i < proposals.length(); i++) {
									com.app.jharkhand.RowItemForDisplaySolvedQuery item = new com.app.jharkhand.RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
									rowItems.add(item);
								}
									for (int i = 0; i < proposals.length(); i++) {
										IDList.add(ID[i]);
									}
									for (int i = 0; i < proposals.length(); i++) {
										ProposalIDList.add(ProposalID[i]);
									}
									for (int i = 0; i < proposals.length(); i++) {
										VisitDateList.add(VisitedOn[i]);
									}	for (int i = 0; i < proposals.length(); i++) {
										RemarkList.add(Remark[i]);
									}
									listView = (ListView) findViewById(R.id.listView);
									// The adapter receives rowItems for display plus the four
									// lists, whose positions match the rows one to one.
									SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
									listView.setAdapter(adapter);
									// Rows slide in from the bottom, each starting half an
									// animation duration after the previous one.
									LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
									listView.setLayoutAnimation(lac);
									}
							} catch (Exception e) {
								showPopUp();
							}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

								}
							});
							AlertDialog dialogAlt = builder.create();
							dialogAlt.setTitle("Error");
							dialogAlt.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
							dialogAlt.setIcon(android.R.drawable.ic_dialog_alert);
							dialogAlt.show();
						}
		             }
		 }
		 
		 /**
		  * Single-button alert used when the list is empty or its response cannot be parsed, and
		  * by the notification task when its response cannot be parsed.
		  */
		 private void showPopUp() {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle("Alert");
				alert.setMessage("Data not available");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}


		 /**
		  * Saves one visit built from remarkval, sitevisitdateval, proposalid and personid, then
		  * hands the new visit on to the image upload screen.
		  */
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
		              String URL = AppConstant.URLlink1+"/saveSiteVisit/0";
		              System.out.println("URL ==>" + URL.toString());
		              JSONObject json = null;
									try {
								// Parses the MM/dd/yyyy text written by the date picker in the
								// device time zone, so the milliseconds sent are local midnight of
								// the chosen day, wrapped as /Date(millis+0530)/ like the dates
								// the list reads.
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								java.util.Date date = sdf.parse(sitevisitdateval);
		                	    json = new JSONObject();
		                	    json.put("ProposalId", proposalid);
		                	    json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
								json.put("TargetID", personid);
								json.put("Remark", remarkval);
								
								json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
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

		                 if (responseValue != null)
							 try {
								 JSONObject json =new JSONObject(responseValue);
								 // getInt throws when SiteVisitId is missing or not numeric; the
								 // catch below then reports that the check list was not created.
								 int SiteVisitId = json.getInt("SiteVisitId");
								 // Only a positive id counts as success; zero or a negative id
								 // shows the failure toast and leaves the form open with its
								 // entries.
								 if(SiteVisitId>0)
								 {
									 Toast.makeText(SiteVisitListActivity.this, "Check List Created...",Toast.LENGTH_SHORT).show();
									 // The upload screen receives the new visit id together with
									 // the proposal and person ids.
									 Intent imageUploadActivity = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
									 imageUploadActivity.putExtra("SiteVisitID", SiteVisitId);
									 imageUploadActivity.putExtra("ProposalID", proposalid);
									 imageUploadActivity.putExtra("PersonID", personid);
									 startActivity(imageUploadActivity);

										// The list reloads and the form is swapped back while the
										// upload screen is in front, so returning shows the list
										// including the new visit.
										JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
										jaJsonAsyncGetQueryList.execute();
										layAddSiteVisit.setVisibility(View.GONE);
										laySiteVisitList.setVisibility(View.VISIBLE);


								 }
								 else
								 {
									 Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
								 }


							 }catch (Exception e) {
								 Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
							}
						 else
							 Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
		             }
		 }
		 
		 /**
		  * Posts a notification for proposalid with Subval as subject and Bodyval as body, Mode 1
		  * and Status 0, to the URLlink base instead of the URLlink1 base the other tasks use.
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
		              String URL = AppConstant.URLlink+ "/SendNotification";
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

		                 // Handles the reply like the save task: a positive SiteVisitId opens the
		                 // upload screen, a parse failure gives the Data not available popup, and
		                 // a null reply gives the connection error dialog.
		                 if (responseValue != null)
							 try {
								 JSONObject json =new JSONObject(responseValue);
								 int SiteVisitId = json.getInt("SiteVisitId");
								 if(SiteVisitId>0)
								 {
									 Toast.makeText(SiteVisitListActivity.this, "Check List Created...",Toast.LENGTH_SHORT).show();
									 Intent imageUploadActivity = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
									 imageUploadActivity.putExtra("SiteVisitID", SiteVisitId);
									 imageUploadActivity.putExtra("ProposalID", proposalid);
									 imageUploadActivity.putExtra("PersonID", personid);
									 startActivity(imageUploadActivity);
								 }
								 else
								 {
									 Toast.makeText(SiteVisitListActivity.this, "Check List not Created...",Toast.LENGTH_SHORT).show();
								 }


							 }catch (Exception e) {
								showPopUp();

							}
						else 
						{
						 AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.setTitle("Error");
							alert.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
							alert.setIcon(android.R.drawable.ic_dialog_alert);
							alert.show();
		             }
		 }
		 }
		 

}
