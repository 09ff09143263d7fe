/*
 * Shows one proposal's site visit and lets the user plan it, postpone it, edit its remark, and
 * attach or view photos. onCreate fills the header views from intent extras and preferences, wires
 * the date pickers and buttons, and starts JsonAsyncGetSiteVisitList. When that task parses a
 * non-empty list, it stores the visits in parallel arrays, sets SiteVistiID from the first visit
 * and then starts JsonAsyncGetProfile, which fetches that visit's first attachment. Three panels
 * (the visit list, the add form and the notify form) are swapped by visibility, and the notify
 * form serves both postponing and remark editing, told apart by the txtHint text. Saving posts to
 * updateSiteVisit and opens the inspection form when a positive id comes back, while a successful
 * postpone reloads the list.
 */
package com.app.ranchi;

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

public class SiteVisitActivity extends AppCompatActivity {
	
	TextView txtRemark,txtDueDate,txtyear,txtCreatedDate;
	String locationname1,ownername,fileno,username;
	TextView txtDueDate1,filename,LocationName1,OwnerName,txtHint,notifyfilename;
	EditText remark,SiteVisitDate;
	Button PostPond,sendPostpond,sendPostpondCancel,SubmitQuery,CancelSiteVisit,AttachedPhoto,ViewPhoto,VisitNow;
	/**
	 * proposalid comes from the "Proposalid" extra and personid from preferences. SiteVistiID is
	 * set from the first listed visit or from a successful save, and it is read by the postpone,
	 * save and attachment requests.
	 */
	int proposalid,SiteVistiID,personid;
	TextView txtEditRemark;
	TextView comfilename,comLocationName1,comOwnerName,postedtLocation,postedtOwnername,loginName;
	LinearLayout sitevisit,defaultsitevisit;
	LinearLayout layAddSiteVisit,layNotify,laySiteVisitList;
	/**
	 * The date and remark values are copied from the inputs in the click handlers just before a
	 * task is executed, and that task's doInBackground reads them from these fields.
	 */
	String sitevisitdateval,remarkval,postPond_date,postPond_remark,ContactNo;
	EditText newPlanDate,NewRemark;
	/**
	 * Filled by JsonAsyncGetSiteVisitList with one slot per listed visit, where the same index
	 * refers to the same visit. Only index 0 is read elsewhere, by the views and the photo
	 * buttons.
	 */
	String[] VisitedOn,Remark,DueDate;
	/**
	 * ID is only assigned once a list response with at least one entry has been read, so the photo
	 * buttons treat null as "nothing loaded yet".
	 */
	int[] ID;
	/**
	 * Written only by JsonAsyncGetProfile. The list task uses its own local array of the same
	 * name.
	 */
	JSONArray proposals = null;
	String Attachment;
	ImageView ImageProfile,mImageView;
	TextView ownerMobile;
	/**
	 * Fetches a bitmap from a URL off the main thread, for the ImageView passed to the
	 * constructor.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Only urls[0] is used. Any failure to open or decode the stream is printed and yields
	     * null, and try-with-resources closes the stream either way.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try (InputStream in = new URL(urldisplay).openStream()) {
	            mIcon11 = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return mIcon11;
	    }

	    protected void onPostExecute(Bitmap result) {
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranchi_activity_site_visit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
		SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
		filename=(TextView) findViewById(R.id.edt_Fileno);
		notifyfilename=(TextView) findViewById(R.id.notifyFileno);
		LocationName1=(TextView) findViewById(R.id.edt_Location);
		OwnerName=(TextView) findViewById(R.id.edt_Ownername);
		remark =(EditText) findViewById(R.id.edt_remark);
			
		comfilename= (TextView) findViewById(R.id.comedt_Fileno);
		comLocationName1=(TextView) findViewById(R.id.comedt_Location);
		comOwnerName=(TextView) findViewById(R.id.comedt_Ownername);
		
		postedtLocation=(TextView) findViewById(R.id.postedt_Location);
		postedtOwnername=(TextView) findViewById(R.id.postedt_Ownername);
		ownerMobile=(TextView) findViewById(R.id.owner_mobile);
		
		newPlanDate =(EditText) findViewById(R.id.postedt_sitevisitdate);
		NewRemark =(EditText) findViewById(R.id.postedt_remark);
		SubmitQuery= (Button) findViewById(R.id.button);
		CancelSiteVisit =(Button) findViewById(R.id.button1);
		
		PostPond =(Button) findViewById(R.id.PostPond);
		sendPostpond =(Button) findViewById(R.id.sendPostpond);
		sendPostpondCancel =(Button) findViewById(R.id.sendPostpondCancel);
		
		AttachedPhoto =(Button) findViewById(R.id.AttachedPhoto);
		ViewPhoto =(Button) findViewById(R.id.ViewPhoto);
		VisitNow =(Button) findViewById(R.id.VisitNow);
		
		mImageView = (ImageView) findViewById(R.id.Imageprev);
		
		layAddSiteVisit =(LinearLayout) findViewById(R.id.layAddSite);
		layNotify=(LinearLayout) findViewById(R.id.layNotify);
		laySiteVisitList=(LinearLayout) findViewById(R.id.laySiteVisitList);
		
		txtHint =(TextView) findViewById(R.id.txtHint);

		txtDueDate=(TextView) findViewById(R.id.textView20);		
		loginName=(TextView) findViewById(R.id.loginName);

		
		fileno = getIntent().getStringExtra("FileNo");
		locationname1 = getIntent().getStringExtra("Location");
		ownername = getIntent().getStringExtra("OwnerName");
		ContactNo = getIntent().getStringExtra("ContactNo");
		
		sitevisit = (LinearLayout)findViewById(R.id.sitVisitCreated);
		defaultsitevisit = (LinearLayout)findViewById(R.id.sitVisitDefault);
		txtCreatedDate = (TextView)findViewById(R.id.textView12);
		txtyear = (TextView)findViewById(R.id.textView7);
		txtRemark = (TextView)findViewById(R.id.remak);
		txtEditRemark = (TextView)findViewById(R.id.textView53);
		// ORing in UNDERLINE_TEXT_FLAG keeps whatever paint flags the view already had while
		// underlining the edit-remark text.
		txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtDueDate1=(TextView)findViewById(R.id.txtDueDate);	   					
		// The incoming key is "Proposalid" and defaults to 0 when absent. The outgoing intents
		// below use "ProposalID" or "Proposalid", depending on the target screen.
		proposalid = getIntent().getIntExtra("Proposalid", 0);	
		// The "FileNo" extra must be present, because calling toString on a null extra throws
		// before the rest of onCreate runs.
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
				
		
		// personid defaults to 0 when no "PersonID" is stored. It goes into the list URL and into
		// the save body as TargetID.
		SharedPreferences myPrefs =  this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
		 personid = myPrefs.getInt("PersonID",0);	
		 loginName.setText(myPrefs.getString("Person_name_desig", ""));
		SharedPreferences myPrefs1 =  this.getSharedPreferences("loginPrefs",MODE_PRIVATE);
		 username = myPrefs1.getString("username", "");
		 // The list task's onPostExecute runs on the main thread, so it cannot run before onCreate
		 // returns and the listeners below are in place.
		 if (Utils.checkNetwork(getApplicationContext())) {
			 JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
			 jaJsonAsyncGetSiteVisit.execute();
			} else {
				Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();	

			}
			
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	    Date today = new Date();

	    String Current = dateFormat.format(today);
	    System.out.println("Current=>" + Current);
	    
	  //To Set Current Date
		DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
	    Date today1 = new Date();

	    String Current1 = dateFormat1.format(today1);
	    System.out.println("Current=>" + Current1);
	    // The visit date starts as today in dd/MM/yyyy, the pattern JsonAsyncsaveSiteVisit parses,
	    // so the empty-date check on submit only fires if the user clears the field.
	    SiteVisitDate.setText(Current1.toString());
	    
		// Starts at the current time and keeps the last picked day, so reopening the picker shows
		// the previous choice.
		final Calendar myCalendar = Calendar.getInstance();

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		                          int dayOfMonth) {
		        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
		        // adjustment.
		        myCalendar.set(Calendar.YEAR, year);
		        myCalendar.set(Calendar.MONTH, monthOfYear);
		        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        // Same format as the initial text, which is parsed as dd/MM/yyyy on submit
		        String myFormat = "dd/MM/yyyy";
		        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		        SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
		    }

		};
		SiteVisitDate.setOnClickListener(new View.OnClickListener() {
	          
	        @Override
	        public void onClick(View v) {
	            // The picker opens on the day held in myCalendar and reports back through the date
	            // listener above.
	            new DatePickerDialog(SiteVisitActivity.this, date, myCalendar
	                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
	                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	        }
	    });
		
		
		// A separate calendar for the postpone date, starting at today. The list task only presets
		// newPlanDate's text, so this picker still opens on today rather than on the due date.
		final Calendar myCalendar1 = Calendar.getInstance();
		final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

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
	            new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1
	                    .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
	                    myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
	        }
	    });
		
		// Validates the inputs, copies them into remarkval and sitevisitdateval, then starts
		// JsonAsyncsaveSiteVisit.
		SubmitQuery.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				remarkval = remark.getText().toString();
				sitevisitdateval = SiteVisitDate.getText().toString();
				// The date is checked before the remark, so one click shows at most one toast.
				// equalsIgnoreCase("") is true only for an empty string.
				if(sitevisitdateval.equalsIgnoreCase("")){
					Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();	
				}
			
				else if(remarkval.equalsIgnoreCase("")){
					Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();	
				}
				else
				{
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
			
			public void onClick(View v) {
				// This activity is not finished, so it stays under ProposalDetailActivity on the
				// back stack. Like Back, it hands on the stored SiteVisitFlag.
				Intent intent = new Intent(SiteVisitActivity.this,ProposalDetailActivity.class);
				intent.putExtra("ProposalID", proposalid);
				intent.putExtra("SiteVisitFlag", getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0));
				startActivity(intent);
				
			}
		});

		// Switches to the notify form in postpone mode. The date field is enabled, and txtHint is
		// set to the text the send task's onPostExecute compares against to pick its messages.
		PostPond.setOnClickListener(new View.OnClickListener() {
			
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
		
		// Used in both postpone and remark mode, with no input checks here. An empty or malformed
		// date surfaces later as the connection-error dialog, because the task then returns null.
		sendPostpond.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("====Sending for PostPond=====");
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
		
		// Returns to the list panel and leaves the notify inputs as they were typed.
		sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				layNotify.setVisibility(View.GONE);
				layAddSiteVisit.setVisibility(View.GONE);
				laySiteVisitList.setVisibility(View.VISIBLE);				
			}
		});
		
		AttachedPhoto.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Does nothing until a site visit list has been loaded.
				if (ID == null) {
					return;
				}
				 Intent intent = new Intent(SiteVisitActivity.this,ImageUploadActivity.class);		
				 intent.putExtra("ScreenFlow", "Direct");	
				 // The upload screen gets the first listed visit's ID, the "Direct" flow, an empty
				 // Question and RecordSubType 0.
				 intent.putExtra("SiteVisitID", ID[0]);
				 intent.putExtra("ProposalID", proposalid);	
				 intent.putExtra("PersonID", personid);
				 intent.putExtra("Question","");
				 intent.putExtra("RecordSubType",0);
			    startActivity(intent);				
			}
		});
		
		ViewPhoto.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (ID == null) {
					return;
				}
				Intent intent = new Intent(SiteVisitActivity.this,UploadedImageListActivity.class);
				intent.putExtra("ProposalID", proposalid);
				intent.putExtra("SiteVisitID", ID[0]);
				// VisitedOn[0] is in the dd-MM-yyyy form stored by the list task.
				intent.putExtra("SiteVisitDate", VisitedOn[0]);
				intent.putExtra("Remark", Remark[0]);
				intent.putExtra("Proposalno", fileno);
				startActivity(intent);				
			}
		});
		
		// Remark mode disables the date field, so it keeps the due date preset by the list task.
		// sendPostpond then posts that unchanged date together with the edited remark to the same
		// PostPondSiteVisit endpoint.
		txtEditRemark.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				laySiteVisitList.setVisibility(View.GONE);
				layAddSiteVisit.setVisibility(View.GONE);
				layNotify.setVisibility(View.VISIBLE);	
				newPlanDate.setFocusable(false);
				newPlanDate.setClickable(false);
				newPlanDate.setEnabled(false);
				txtHint.setText("Site Visit Remark");
			}
		});
		// Shows the add form over the list and leaves the notify panel's visibility unchanged.
		VisitNow.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this activity before the detail screen is started. The
		// detail gets back the SiteVisitFlag it stored.
		super.onBackPressed();
		Intent intent = new Intent(SiteVisitActivity.this,ProposalDetailActivity.class);
		intent.putExtra("ProposalID", proposalid);
		intent.putExtra("SiteVisitFlag", getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0));

		startActivity(intent);
	}
	/**
	 * Requests the attachment list for the current proposal and SiteVistiID. It must run after
	 * SiteVistiID is set, which the list task ensures by starting it last.
	 */
	public class JsonAsyncGetProfile extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// The URL ends with the fixed segments "/4/-1" after the key and the site visit id.
			String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY+"/"+SiteVistiID+"/4/-1";
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseforAttachmentList===>" + responseEnquiry);
			
			if(responseEnquiry != null)
			{
			try {
				JSONObject jsonObj = new JSONObject(responseEnquiry);
				String successval = jsonObj.getString("success");
				// A missing "success" key throws and lands in the catch popup. When its value is
				// "Data is not available." in any letter case, nothing further happens.
				if(!successval.equalsIgnoreCase("Data is not available.")){
				proposals = jsonObj.getJSONArray("response");
				if (proposals == null || proposals.length() == 0)
				{
					Utils.showPopUp(SiteVisitActivity.this);
				}
				else
				{
					// Only the first attachment is used, and its file name is appended to
					// AppConstant.URL plus "UploadedFiles/".
					JSONObject c = proposals.getJSONObject(0);
					Attachment=AppConstant.URL+"UploadedFiles/"+c.getString("Attachment");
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
			}
			else
			{
				// A null response shows this OK-only error dialog. Each task in this class has the
				// same block.
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	/**
	 * Posts a new date and remark for the visit in SiteVistiID. It serves both the postpone and
	 * the remark-edit modes of the notify form.
	 */
	public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before the request, and dismissed first in onPostExecute on
			// both the success and the failure paths.
			dialog = ProgressDialog.show(SiteVisitActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... val) {
			// The key goes in the path here, while the data goes in a JSON body.
			String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY; 
			System.out.println("URL ==>"+URL.toString());	
			JSONObject json = null;
			try {
				
				// Parsing dd/MM/yyyy, formatting as MM/dd/yyyy and parsing again yields the same
				// Date, at midnight in the device's time zone.
				DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

				// A ParseException leaves json null, so the task returns null and onPostExecute
				// shows the error dialog.
				Date date1 = inputFormat.parse(postPond_date);
				String outputDateStr = outputFormat.format(date1);
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		        Date date = sdf.parse(outputDateStr);
				json = new JSONObject();
				json.put("ProposalId",proposalid);
				json.put("SiteRecordId",SiteVistiID);
				json.put("Remark", postPond_remark);
				// Milliseconds wrapped in the "/Date(...+0530)/" shape. For example, 86400000
				// becomes "/Date(86400000+0530)/", the same shape the list task reads back.
				json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
				
				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (json == null) return null;
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if(responseValue != null)
			{
			try {
				// Appending three characters lets substring(0, 4) run on any response of at least
				// one character: "ok" becomes "okhii", whose first four characters "okhi" do not
				// match "true". An empty response still throws here, and the catch below says
				// the site visit was not updated.
				String postVal = responseValue.toString() + "hii";

				if ((postVal.substring(0,
						4)).equalsIgnoreCase("true")) {
					
					//To check whether Site visit or remark is postponed/updated
					if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit"))
					{
						// The success message is chosen by the txtHint text that the PostPond or
						// edit-remark click set.
						Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
					}
					// On success the list panel is shown again before the reload, so the refreshed
					// values appear in it.
					layNotify.setVisibility(View.GONE);
					layAddSiteVisit.setVisibility(View.GONE);
					laySiteVisitList.setVisibility(View.VISIBLE);
					
					// The reload resets the arrays, SiteVistiID, the remark and due-date texts,
					// and starts the attachment request again.
					if (Utils.checkNetwork(getApplicationContext())) {
						JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
						jas.execute();
					} else {
						Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

					}
					
				} else {
					
					if(txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit"))
					{
						Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(SiteVisitActivity.this, "Remark was not updated...", Toast.LENGTH_SHORT).show();
					}
					
				}
			} catch (Exception e) {
				Toast.makeText(SiteVisitActivity.this, "Site visit was not updated...", Toast.LENGTH_SHORT).show();
			}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	/**
	 * Loads the proposal's site visits and lays out the screen from the first visit, then chains
	 * JsonAsyncGetProfile.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// The path carries the proposal id, the key, personid and AppConstant.NewSite.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);

			// Dismissed before parsing, so the dialog closes even when parsing throws.
			dialog.dismiss();
			if(responseEnquiry != null)
			{
			try {
				JSONObject jsonObj = new JSONObject(responseEnquiry);
				JSONArray proposals = jsonObj.getJSONArray("response");
				// With an empty list only the popup is shown. The arrays, panels and SiteVistiID
				// keep their previous values.
				if (proposals == null || proposals.length() == 0)
				{
					Utils.showPopUp(SiteVisitActivity.this);
				}else{
				System.out.println("query count JsonAsyncGetQueryList=>"
						+ proposals.length());
				System.out.println("responce JsonAsyncGetQueryList=>"
						+ proposals.toString());
			 // The arrays are allocated before the loop. If an entry fails to parse, the later
			 // slots stay null or 0 and control goes to the catch.
			 VisitedOn = new String[proposals.length()];
				Remark = new String[proposals.length()];
				ID = new int[proposals.length()];
				DueDate = new String[proposals.length()];
				
				//To Check, If List is empty then go to initialize
				if(proposals.length() > 0) { 
					laySiteVisitList.setVisibility(View.VISIBLE);
					layAddSiteVisit.setVisibility(View.GONE);
				}
				else {
					laySiteVisitList.setVisibility(View.GONE);
					layAddSiteVisit.setVisibility(View.VISIBLE);
					}
				for (int i = 0; i < proposals.length(); i++) {
					JSONObject c = proposals.getJSONObject(i);

					 String jsonDate = c.getString("VisitedOn");
						// The "/Date(" prefix is stripped and the text is cut at the first '+'.
						// For example, "/Date(86400000+0530)/" becomes "86400000+0530)/" and then
						// "86400000", which parses as the long 86400000. A value with no '+' makes
						// indexOf return -1, substring throws, and control goes to the catch.
						String results = jsonDate.replaceAll("^/Date\\(", "");
						String results1 = results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results1);
						java.sql.Date myDate = new java.sql.Date(time);
						
					// Formatted as dd-MM-yyyy in the device's default time zone, and this string
					// is what the later steps parse back.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);
					VisitedOn[i] = date;

					String jsonDueDate = c.getString("DueDate");
					String dueResults = jsonDueDate.replaceAll("^/Date\\(", "");
					dueResults = dueResults.substring(0, dueResults.indexOf('+'));
					long time1 = Long.parseLong(dueResults);
					java.sql.Date myDate1 = new java.sql.Date(time1);
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
					String date1 = sdf1.format(myDate1);
					DueDate[i] = date1;

					// The remark key is "Remarks". "ID" must be readable as an int, or getInt
					// throws.
					Remark[i] = c.getString("Remarks");
					ID[i] = c.getInt("ID");
				}
				// Only the first entry drives the views. SiteVistiID becomes its ID and is used by
				// the later postpone, save and attachment requests.
				SiteVistiID = ID[0];
				txtRemark.setText(Remark[0]);
				// Presetting NewRemark means remark editing starts from the current text.
				NewRemark.setText(Remark[0]);
				
				// The stored dd-MM-yyyy string is parsed back to a Date so it can be reformatted
				// for each view.
				String str_date=VisitedOn[0];
				DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy"); 
				Date date = formatter.parse(str_date);
				
				
				SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
				String monthName = postFormater.format(date);
			
				
				
				SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
				String year = postFormater1.format(date).toUpperCase();
				
				// Formatted as MM/dd/yyyy with Locale.US, so it can be compared with the fixed
				// sentinel string below.
				SimpleDateFormat postFormater2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				String SitevisitDate = postFormater2.format(date);

				SimpleDateFormat postFormater3 = new SimpleDateFormat("dd/MM/yyyy");
				String created = postFormater3.format(date);
				// The created date is shown in dd/MM/yyyy form.
				txtCreatedDate.setText(created);

				String str_duedate=DueDate[0];
				DateFormat dueformatter = new SimpleDateFormat("dd-MM-yyyy"); 
				Date duedate = dueformatter.parse(str_duedate);
				
				SimpleDateFormat duepostFormater = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat duepostFormater1 = new SimpleDateFormat("dd/MM/yyyy");
				
				String Dueddate = duepostFormater.format(duedate);
				// The due date is shown and preset into newPlanDate in dd/MM/yyyy, the pattern
				// JsonAsyncsendPostPond parses.
				txtDueDate.setText(duepostFormater1.format(duedate));
				newPlanDate.setText(duepostFormater1.format(duedate));
			
				// 01/01/1900 marks a site visit that has not been carried out yet
				if(SitevisitDate.equalsIgnoreCase("01/01/1900"))
				{
					// A visit not yet carried out shows the default panel and the postpone and
					// visit-now actions, and hides both photo buttons.
					defaultsitevisit.setVisibility(View.VISIBLE);
					sitevisit.setVisibility(View.GONE);
					PostPond.setVisibility(View.VISIBLE);
					VisitNow.setVisibility(View.VISIBLE);
					AttachedPhoto.setVisibility(View.GONE);
					ViewPhoto.setVisibility(View.GONE);
				}
				else{
				// A visited entry shows the created panel and the photo buttons, and hides
				// postpone and visit-now.
				defaultsitevisit.setVisibility(View.GONE);
				sitevisit.setVisibility(View.VISIBLE);
				PostPond.setVisibility(View.GONE);
				VisitNow.setVisibility(View.GONE);
				AttachedPhoto.setVisibility(View.VISIBLE);
				ViewPhoto.setVisibility(View.VISIBLE);
				}
				
				// Started last, so the attachment request sees the SiteVistiID just assigned.
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProfile jsonAsyncGetProfile = new JsonAsyncGetProfile();
					jsonAsyncGetProfile.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

				}
			}
			} catch (Exception e) {
				// Any parse failure shows the add form and a popup. Fields assigned before the
				// failure, such as the arrays, keep their new values.
				System.out.println("Exception.=>"+e.toString());
				layAddSiteVisit.setVisibility(View.VISIBLE);
				laySiteVisitList.setVisibility(View.GONE);
				Utils.showPopUp(SiteVisitActivity.this);
			}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	/**
	 * Posts the planned visit date and remark. A positive SiteVisitId in the reply opens the
	 * inspection form.
	 */
	public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(SiteVisitActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... val) {
			// Unlike the other requests, no key goes in this path. AuthenticationKey is sent in
			// the body instead.
			String URL = AppConstant.URLlink1 + "/updateSiteVisit"; 
			System.out.println("URL ==>"+URL.toString());	
			JSONObject json = null;
			try {
				System.out.println("sitevisitdateval==>"+sitevisitdateval);
				DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

				// Same dd/MM/yyyy round trip as the postpone task. A parse failure makes the task
				// return null, which shows the error dialog.
				Date date1 = inputFormat.parse(sitevisitdateval);
				String outputDateStr = outputFormat.format(date1);
				System.out.println("outputDateStr==>"+outputDateStr);
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		        Date date = sdf.parse(outputDateStr);
				json = new JSONObject();
				json.put("ProposalId",proposalid);
				// "Dates" uses the same "/Date(millis+0530)/" shape as newDate.
				json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
				json.put("TargetID", personid);
				json.put("Remark", remarkval);
				json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
				// SiteRecordId is whatever SiteVistiID holds: 0 if no list has loaded yet,
				// otherwise the first listed visit or the last saved one.
				json.put("SiteRecordId",SiteVistiID);
				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (json == null) return null;
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			if(responseValue != null)
			{
			try {
				// SiteVistiID takes the returned value only when it is positive. A missing
				// "SiteVisitId" key throws, and the catch says the visit was not planned.
				int siteVisitid = 0;
				JSONObject jsonObj = new JSONObject(responseValue);
				siteVisitid = jsonObj.getInt("SiteVisitId");
				
					if(siteVisitid > 0)
					{
						SiteVistiID = siteVisitid;
						Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
						layAddSiteVisit.setVisibility(View.GONE);
						laySiteVisitList.setVisibility(View.VISIBLE);
						
						// The inspection form receives the file number, the proposal id and the
						// location. This activity is not finished, so it stays below the form on
						// the back stack.
						Intent intent = new Intent(SiteVisitActivity.this,InspectionFormActivity1.class);
						intent.putExtra("FileNo", fileno);
						intent.putExtra("Proposalid", proposalid);
						intent.putExtra("Location", locationname1);
						startActivity(intent);
					}
					else
					{
						Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();	
					}
			} catch (Exception e) {
				Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
			}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}
}
