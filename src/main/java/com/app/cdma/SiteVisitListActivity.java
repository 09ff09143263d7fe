/*
 * Shows the site visits recorded for one proposal and lets the user add a new visit. onCreate
 * reads the proposal id and file number from the intent, reads the person, name and flag values
 * from shared preferences, saves the file number back to preferences, and starts
 * JsonAsyncGetQueryList. That task fetches the visit list, parses it into parallel arrays and
 * lists, and hands them to SolvedQurtyListCustomBaseAdapter. The add icon swaps the list for the
 * entry form. Submit validates the form and runs JsonAsyncsaveSiteVisit, which reads the
 * proposalid, personid, sitevisitdateval and remarkval fields; on success it opens
 * ImageUploadActivity and reloads the list.
 */
package com.app.cdma;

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
	 * proposalid comes from the "Proposalid" intent extra and defaults to 0. personid comes from
	 * targetPrefs. Both are placed into the list URL and into the save and notification request
	 * bodies.
	 */
	int proposalid,personid;
	EditText SiteVisitDate,remark;
	String sitevisitdateval,remarkval,username,Subval,Bodyval;
	Button SubmitQuery;
	LinearLayout layAddSiteVisit,laySiteVisitList;
    ListView listView;
	/**
	 * Only the value 1 shows the add-visit icon. Any other value, including the default 0 when the
	 * preference is absent, hides it.
	 */
	int SiteVisitFlagVal;
    /**
     * These four lists are parallel: index i in each describes the same visit. The adapter keeps
     * references to them and reads them by row position when a row is tapped.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>() ;
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>() ;
    ArrayList<String> VisitDateList = new ArrayList<String>() ;
    ArrayList<String> RemarkList = new ArrayList<String>() ;
	List<RowItemForDisplaySolvedQuery> rowItems;
	String responseValue,responseEnquiry,fileno;
	/**
	 * Staging arrays, sized to the response length on each load and then copied into the lists
	 * above.
	 */
	String VisitedOn[],Remark[];
	int ID[],ProposalID[];
	private SharedPreferences   filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	ImageView newsitevisit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdma_activity_sitevisit_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);

        SharedPreferences namePrefs =  this.getSharedPreferences("namePrefs", MODE_PRIVATE);
        String prsnName = namePrefs.getString("PersonName", "");

        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+prsnName+"</font>"));

		this.filenoPreferences  = this.getSharedPreferences("filenoPrefs", MODE_PRIVATE);
		this.filenoPrefsEditor  = this.filenoPreferences.edit();

		SharedPreferences SiteVisitFlagPrefs = this.getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
		SiteVisitFlagVal= SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);

		SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
		remark = (EditText) findViewById(R.id.edt_remark);
		SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
		fileno=getIntent().getStringExtra("FileNo");
		// commit writes synchronously, so the "Fileno" value is stored before any screen opened
		// from here reads filenoPrefs.
		filenoPrefsEditor.putString("Fileno",fileno);
		filenoPrefsEditor.commit();
		proposalid=getIntent().getIntExtra("Proposalid",0);
		filenoPreferences  = this.getSharedPreferences("filenoPrefs", MODE_PRIVATE);
		newsitevisit =(ImageView)findViewById(R.id.newAdd);

		// The list is fetched only when Utils.checkNetwork passes; otherwise only a toast is shown
		// and the list stays empty.
		if(Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
					jaJsonAsyncGetQueryList.execute();
			}
		else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		if(SiteVisitFlagVal==1){
			newsitevisit.setVisibility(View.VISIBLE);
		}else {
			newsitevisit.setVisibility(View.GONE);
		}

		// A single Calendar is shared by the picker listener and the click handler, so the dialog
		// reopens on the date picked last, or on today the first time.
		final Calendar myCalendar = Calendar.getInstance();

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);



				// This pattern must match the one JsonAsyncsaveSiteVisit uses to parse the date.
				// monthOfYear is zero-based, so the picker's month index 2 is shown as "03".
				String myFormat = "MM/dd/yyyy";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
				SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

			}

		};
		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog mDatePicker=new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH));

					mDatePicker.show();
					// The maximum date is set to the current time, so dates after today cannot be
					// picked.
					mDatePicker. getDatePicker().setMaxDate(System.currentTimeMillis());
			}

		});
		SharedPreferences targetPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
		personid = targetPrefs.getInt("PersonID",0);

		SharedPreferences login_preferences = this.getSharedPreferences("loginPrefs", MODE_PRIVATE);
		username = login_preferences.getString("username","");

		// Date is checked before remark, and only a completely empty string is rejected, so a
		// remark of only spaces passes.
		SubmitQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remarkval=remark.getText().toString();
				sitevisitdateval=SiteVisitDate.getText().toString();
				if(sitevisitdateval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
				}else if (remarkval.equalsIgnoreCase("")) {
					Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
				} else {

					if (Utils.checkNetwork(getApplicationContext())) {

                        // The task reads sitevisitdateval and remarkval from the fields just
                        // assigned above rather than from execute parameters.
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();

					} else {
						Toast.makeText(SiteVisitListActivity.this.getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
					}
				}				
				}
		});

        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the entry form in place of the list.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

	}
	/**
	 * Used when the list response parses but holds no rows, or when parsing fails part way.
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
     * Background GET of the proposal's visits. onPostExecute runs on the UI thread and fills the
     * list view.
     */
    public class JsonAsyncGetQueryList  extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        @Override
        protected String doInBackground(String... params) {

            // Path segments in order are proposal id, authentication key, person id, then a fixed
            // 0.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"+proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry)
        {
            // The progress dialog is dismissed first, so it closes on every outcome, including the
            // error dialogs below.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try{
                    JSONObject ob = new JSONObject(responseEnquiry);
                    // getJSONArray throws when "response" is missing or not an array. That falls
                    // to the catch and shows "Data not available".
                    JSONArray proposals = ob.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];


                        ProposalID = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            // VisitedOn comes as "/Date(<millis>+<zone>)/"
                            String jsonDate = c.getString("VisitedOn");
                            // Example: "/Date(86400000+0000)/" loses its "/Date(" prefix, then
                            // substring up to '+' leaves "86400000". A value without '+' makes
                            // indexOf return -1, substring throws, and the whole load falls to the
                            // catch.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));

                            long time = Long.parseLong(results);

                            // The millisecond value is formatted as dd-MM-yyyy in the device's
                            // default time zone. The adapter parses back exactly this pattern.
                            Date myDate = new Date(time);
                              SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;

                            Remark[i] = c.getString("Remarks");
                            // IDs arrive as strings and are parsed. A non-numeric value throws,
                            // and the broad catch then discards the whole list and shows the
                            // popup.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                        }
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {

                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);

                        }
                        // Clearing before refilling keeps a reload, such as the one after a save,
                        // from appending duplicate rows to the shared lists.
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
                        // rowItems supplies the displayed date and remark. The four lists are
                        // indexed by the same position to build the intents when a row is tapped.
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this,rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
                        listView.setAdapter(adapter);
                        // Rows slide in from the bottom, and each child starts half an animation
                        // duration after the previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    } else {
                        showPopUp();
                    }
                }catch(Exception e){
                    showPopUp();
                }
            }else{
                // A null body from ServiceConnection.GetAPI is treated as a connection problem and
                // gets its own error dialog, distinct from the "Data not available" popup.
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
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }

        }
    }

     /**
      * Posts one new site visit built from the form fields and the proposal and person ids.
      */
     public class JsonAsyncsaveSiteVisit  extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}
		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
			System.out.println("URL ==>"+URL.toString());
			JSONObject json = null;
			try {
				// Must match the MM/dd/yyyy text that the picker writes into SiteVisitDate.
				SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");
				java.util.Date date=sdf.parse(sitevisitdateval);

				json = new JSONObject();
					json.put("ProposalId", proposalid);
					// Dates uses the same "/Date(millis+offset)/" wrapper that the list parser
					// strips. The millis come from parsing the date with the default time zone, so
					// they point to local midnight of the picked day.
					json.put("Dates","/Date(" +date.getTime()+"+0530" + ")/");
					json.put("TargetID", personid);
					json.put("Remark", remarkval);
					json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
					// On a parse failure nothing is posted. onPostExecute then only dismisses the
					// progress dialog, because a null response skips every message.
					return null;
				}
			return ServiceConnection.PostAPI(URL, json.toString());

		}

		protected void onPostExecute(String responseValue)
		{
			dialog.dismiss();
			if (responseValue != null) {
				try{
					JSONObject ob = new JSONObject(responseValue);
					// getInt throws when "SiteVisitId" is absent, which leads to the "not Created"
					// toast. A zero or negative id gets the same toast through the else branch.
					int SiteVisitId = ob.getInt("SiteVisitId");
					if (SiteVisitId > 0) {
						Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
						// The new visit id is passed on so the upload screen can attach images to
						// it.
						Intent i=new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
						i.putExtra("SiteVisitID",SiteVisitId);
						i.putExtra("ProposalID", proposalid);
						i.putExtra("PersonID", personid);
						startActivity(i);

                        // Reloading while the upload screen is in front means the list already
                        // holds the new visit when the user comes back.
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();


					} else {
						Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Posts a notification for the proposal using the Subval and Bodyval fields. Its response is
	 * read with the same "SiteVisitId" handling as the save task.
	 */
	public class JsonAsyncsendNotication  extends AsyncTask<String, Void, String> {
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
			JSONObject json = null;
			try {

				json = new JSONObject();
				json.put("ProposalId", proposalid);
				json.put("Mode", 1);
				json.put("Subject", Subval);
				json.put("Status", 0);
				json.put("Body", Bodyval);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		protected void onPostExecute(String responseValue)
		{
			dialog.dismiss();
			if (responseValue != null)
			{
				try {
					JSONObject ob = new JSONObject(responseValue);
					int SiteVisitId = ob.getInt("SiteVisitId");
					if (SiteVisitId > 0) {
						Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
						Intent i=new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
						i.putExtra("SiteVisitID",SiteVisitId);
						i.putExtra("ProposalID", proposalid);
						i.putExtra("PersonID", personid);
						startActivity(i);
					} else {
						Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					showPopUp();
				}
			}else{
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
				helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
				helpDialog.show();
			}
		}
	}
}
