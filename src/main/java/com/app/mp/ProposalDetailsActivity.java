/*
 * Shows one proposal's details and lets the user call its applicant or owner, schedule a site
 * visit, and open its drawing PDF. onCreate reads the proposal ID from the launching Intent and
 * the person ID from the "targetPrefs" store. When the network check passes, it starts three
 * AsyncTasks against the web service: one fills the detail views and the contact, file-number and
 * location fields, one fetches the drawing's file path, and one reads the site-visit list into
 * SiteVisitDateid. The click handlers read those fields, so until the responses arrive they see
 * null and either show a toast or pass null extras. A drawing download writes a fixed file on
 * external storage, and viewPDF then opens that same path.
 */
package com.app.mp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.app.autodcrofficial.FileDownloader;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalDetailsActivity extends AppCompatActivity {
	/**
	 * Taken from the "ProposalID" extra, 0 when the extra is absent, and sent as a path segment in
	 * every request below.
	 */
	int proposalid;

	private TextView fileNo, caseType, zone, ward, colony, plotNo, applicantName,
			applicantNo, ownerName, ownerNo, textDrawingPDF,textScrutinyReport;
	/**
	 * Set from the "ID" of the site-visit response and stays 0 when the list is empty or fails to
	 * parse.
	 */
	int SiteVisitDateid;
	/**
	 * Filled by JsonAsyncGetDrawingPDF and null until then; the drawing click handler treats null
	 * or the text "null" as no drawing.
	 */
	String DrawingPDF_FilePath;
	/**
	 * The editor is kept so the proposal number can be stored once the details have loaded.
	 */
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	private ImageView imageSiteVisit;
	int personid;
	/**
	 * Copies of response values read by the click handlers; OwnerMobile, OwnerName and
	 * LocationName are replaced with "-" when empty or "null".
	 */
	String FileNo, OwnerContactNo, ApplicantContactNo, OwnerMobile,OwnerName, LocationName;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_activity_proposal_details);
		proposalid=getIntent().getIntExtra("ProposalID", 0);

		getSupportActionBar().setBackgroundDrawable(getResources().
				getDrawable(R.drawable.mp_action_bar));

		fileNo=(TextView) findViewById(R.id.textProposalNo);
		caseType=(TextView) findViewById(R.id.textCaseType);
		zone=(TextView) findViewById(R.id.textZone);
		ward=(TextView) findViewById(R.id.textWard);
		colony=(TextView) findViewById(R.id.textColony);
		plotNo=(TextView) findViewById(R.id.textPlotNo);
		applicantName=(TextView) findViewById(R.id.textApplicant);
		applicantNo=(TextView) findViewById(R.id.textApplicantNo);
		ownerName=(TextView) findViewById(R.id.textOwner);
		ownerNo=(TextView) findViewById(R.id.textOwnerNo);


		textDrawingPDF=(TextView) findViewById(R.id.textDrawingPDF);
		textScrutinyReport=(TextView) findViewById(R.id.textScrutinyReport);


		// OR-ing in the underline flag keeps the view's existing paint flags and marks both texts
		// as tappable links.
		textDrawingPDF.setPaintFlags(textDrawingPDF.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textScrutinyReport.setPaintFlags(textScrutinyReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		imageSiteVisit=(ImageView)findViewById(R.id.imageSiteVisit);

        /******** Shared preferences ************/
		filenoPreferences = getSharedPreferences("filenoPrefs", 0);
		filenoPrefsEditor = filenoPreferences.edit();

		SharedPreferences  prefs = getSharedPreferences("targetPrefs", 0);
		personid=prefs.getInt("PersonID", 0);

		// The detail request is started under a second network check further down, which is also
		// where the offline toast is shown.
		if(Utils.checkNetwork(getApplicationContext()))
		{
			// By default, execute() queues tasks on AsyncTask's serial executor, so the
			// site-visit, drawing-path and detail requests run one after another in the order they
			// are started.
			new JsonAsyncGetSiteVisitList().execute();

			JsonAsyncGetDrawingPDF jaJsonAsyncGetDrawingPDF=new JsonAsyncGetDrawingPDF();
			jaJsonAsyncGetDrawingPDF.execute();
		}

		/*************** Schedule Site Visit *******************/
		imageSiteVisit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The extras are read at click time, so a tap before the detail response arrives
				// sends null for everything except Proposalid.
				Intent intent2=new Intent(ProposalDetailsActivity.this,SiteVisitActivity.class);

				intent2.putExtra("FileNo",FileNo);
				intent2.putExtra("Proposalid",proposalid);
				intent2.putExtra("Location",LocationName);
				intent2.putExtra("OwnerName",OwnerName);
				intent2.putExtra("OwnerMobile",OwnerMobile);
				startActivity(intent2);
			}


		});
		/*************** Network Check *******************/
		if(Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetProposalDetail getChatList=new JsonAsyncGetProposalDetail();
			getChatList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

		}

		/**************Calling at applicant no****************/
		applicantNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// "-" is the marker the detail task sets when the number is empty or "null"; null
				// means the response has not arrived yet.
				if(ApplicantContactNo == null || ApplicantContactNo.equalsIgnoreCase("-"))
				{
					Toast.makeText(ProposalDetailsActivity.this, "Applicant's Contact no. is not available", Toast.LENGTH_LONG).show();

				}
				else
				{
					// ACTION_DIAL only opens the dialer with the number filled in, so no call
					// permission is needed.
					Uri number = Uri.parse("tel:" + ApplicantContactNo);
					Intent dial = new Intent(Intent.ACTION_DIAL);
					dial.setData(number);
					startActivity(dial);
				}
			}
		});

		/**************Calling at owner no****************/

		ownerNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(OwnerContactNo == null || OwnerContactNo.equalsIgnoreCase("-"))
				{
					Toast.makeText(ProposalDetailsActivity.this, "Owner's Contact no. is not available", Toast.LENGTH_LONG).show();

				}
				else
				{
					Uri number = Uri.parse("tel:" + OwnerContactNo);
					Intent dial = new Intent(Intent.ACTION_DIAL);
					dial.setData(number);
					startActivity(dial);
				}
			}
		});

		/************************** Calling for DrawingPDF ******************************/

		textDrawingPDF.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The comparison with "null" is needed because org.json's getString turns a JSON
				// null into the text "null".
				if (DrawingPDF_FilePath == null || DrawingPDF_FilePath.equalsIgnoreCase("null"))
				{
					Toast.makeText(ProposalDetailsActivity.this, "Drawing PDF is not available", Toast.LENGTH_LONG).show();
				}
				else
				{
					DownloadFile ja = new DownloadFile();
					// The second argument must stay "DrawingPDF.pdf", because viewPDF opens that
					// fixed name once the download finishes.
					ja.execute(DrawingPDF_FilePath,"DrawingPDF.pdf");
				}
			}

		});
	}

	public void viewPDF()
	{
		// This path must match the "PDF DOWNLOAD" folder and the file name that DownloadFile
		// writes.
		File pdfFile = new File(Environment.getExternalStorageDirectory() + "/PDF DOWNLOAD/DrawingPDF.pdf");
		// The viewer is another app: it gets a content Uri of the app's FileProvider with read
		// permission, as a file Uri would throw on Android 7 and newer.
		Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
		Intent objPDFIntent = new Intent(Intent.ACTION_VIEW);
		objPDFIntent.setDataAndType(path, "application/pdf");
		// setFlags replaces every flag, so it has to come before addFlags; in the reverse order
		// the read grant would be dropped and the viewer could not open the content Uri.
		objPDFIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		objPDFIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivity(objPDFIntent);

	}

	/*************** code for options menu *******************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home starts a new ProposalList and finishes this screen, so nothing on the back stack
		// returns here.
		if(item.getItemId()==R.id.action_home)
		{
			Intent intent=new Intent(ProposalDetailsActivity.this,ProposalList.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/*************** Back Button handling *******************/

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes the activity; starting ProposalList afterwards
		// makes Back land on a fresh list rather than on whatever screen was below.
		super.onBackPressed();
		finish();
		startActivity(new Intent(this,ProposalList.class));

	}


	/*======================================================================== AsyncTask ========================================================================*/

	// WebService : getEncFilePath - AsyncTask
	public class JsonAsyncGetDrawingPDF extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// Invoke getEncFilePath web service to retrieve result.
		protected String doInBackground(String... strURLs) {



			// The path is the base link, the method name, the proposal ID, the file-type constant
			// and the key; an ID of 42 gives ".../getEncFilePath/42/<type>/<key>". It runs in
			// doInBackground because network calls on the main thread throw
			// NetworkOnMainThreadException.
			String URL = AppConstant.URLlink1 + "/getEncFilePath/"+proposalid + "/"+AppConstant.sFileTypeScR_DrawingPDF+"/"+AppConstant.AUTHENTICATION_KEY;

			String responseEnquiry1 = ServiceConnection.GetAPI(URL);
			return responseEnquiry1;

		}// doInBackground

		protected void onPostExecute(String responseEnquiry1) {

			// A null response gets the error dialog, while a parse failure is silently ignored,
			// leaving DrawingPDF_FilePath null so the click handler reports that no drawing is
			// available.
			if (responseEnquiry1 != null) {

				try
				{
					JSONObject c = new JSONObject(responseEnquiry1);

					// A JSON null in "FilePath" arrives here as the text "null", which the click
					// handler also rejects.
					DrawingPDF_FilePath =c.getString("FilePath");
					System.out.println("DrawingPDF_FilePath=="+ DrawingPDF_FilePath);
				}
				catch(Exception e){}

			}

			else {
				// Alert: Error occured
				AlertDialog.Builder alertUser = new AlertDialog.Builder(
						ProposalDetailsActivity.this);
				alertUser.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = alertUser.create();
				alert.setTitle("Error");
				alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();

			}
		}
	}

	/*************************************** Schedule Site Visit **************************************/
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String>
	{
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// Invoke getSiteVisitsList web service to retrieve result.
		protected String doInBackground(String... strURLs)
		{
			// The trailing 0 is a fixed path segment; with proposal 42 and person 7 the path ends
			// in "/GetSiteVisitsList/42/<key>/7/0".
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"+proposalid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+0;

			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}// doInBackground

		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);

			if (responseEnquiry != null)
			{
				try
				{

					JSONObject jobj = new JSONObject(responseEnquiry);
					// A missing "response" key throws here, and the catch below turns that into
					// the shared popup.
					JSONArray proposals = jobj.getJSONArray("response");
					System.out.println("query count=>" + proposals.length());

					if (proposals != null && proposals.length() != 0)
					{
							for (int i = 0; i < proposals.length(); i++) {


							JSONObject c = proposals.getJSONObject(0);
							String jsonDate = c.getString("VisitedOn");

							// Strip the "/Date(" prefix and the "+zone)" suffix to get the millis

							String results = jsonDate.replaceAll("^/Date\\(", "");
							// Example: "/Date(1500000000000+0530)/" becomes "1500000000000+0530)/"
							// and then "1500000000000". A value with no '+' makes substring throw,
							// the catch below reports it, and SiteVisitDateid keeps its previous
							// value.
							String results1 = results.substring(0, results.indexOf( '+' ));
							// The digits left after stripping are milliseconds since the epoch.
							long time = Long.parseLong(results1);
							Date myDate = new Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							sdf.format(myDate);

							// The ID is read only after the date has parsed, so a malformed date
							// also leaves SiteVisitDateid unchanged.
							SiteVisitDateid = c.getInt("ID");

						}
					}
				}catch (Exception e)
				{
					// Any failure in this block, such as a missing key, a non-numeric date or a
					// non-integer ID, ends in the same popup.
					Utils.showPopUp(ProposalDetailsActivity.this);
				}

			}

			else {
				// Alert: Error occured
				AlertDialog.Builder alertUser = new AlertDialog.Builder(
						ProposalDetailsActivity.this);
				alertUser.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = alertUser.create();
				alert.setTitle("Error");
				alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();

			}
		}
	}


	/*************************************** Proposal Details **************************************/
	// WebService : ProposalInformation - AsyncTask

	public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed first thing in onPostExecute, so it closes
		 * whatever the response was.
		 */
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			//Create and show progress dialog
			dialog = ProgressDialog.show(ProposalDetailsActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			// adding the progressbar
			dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium ));
		}

		// Invoke ProposalInformation web service to retrieve result.
		protected String doInBackground(String... strURLs) {

			// Both values are fixed path segments sent with every detail request.
			int EncFormat=0;
			int ULBCode=1;

			// With proposal 42 the path ends in "/ProposalInformation/42/<key>/0/1".
			String URL = AppConstant.URLlink1 + "/ProposalInformation/"+proposalid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+EncFormat+"/"+ULBCode ;


			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;

		}// doInBackground

		protected void onPostExecute(String responseEnquiry) {

			// The dialog is dismissed before the null check, so a failed request still closes it;
			// a null response then shows nothing else.
			dialog.dismiss();

			if (responseEnquiry != null) {

				JSONObject obj = null;
				try {
					obj = new JSONObject(responseEnquiry);

					fileNo.setText(obj.getString("ProposalNo"));
					caseType.setText(obj.getString("CaseType"));
					zone.setText(obj.getString("AreaCode"));
					ward.setText(obj.getString("WardID"));
					colony.setText(obj.getString("Sector"));
					plotNo.setText(obj.getString("PlotNo"));
					applicantName.setText(obj.getString("ApplicantName"));
					applicantNo.setText(obj.getString("ApplicantContact"));
					// The trimmed copy is what the dialer receives, while the view keeps the
					// untrimmed text.
					ApplicantContactNo = obj.getString("ApplicantContact").trim();

					ownerName.setText(obj.getString("OwnerName"));
					ownerNo.setText(obj.getString("OwnerContactNo"));
					OwnerContactNo = obj.getString("OwnerContactNo").trim();

					FileNo=obj.getString("ProposalNo");
					OwnerMobile=obj.getString("OwnerContactNo");
					// getString gives "null" for a JSON null, so both that and the empty string
					// become "-" before being passed as site-visit extras.
					if (OwnerMobile.equals("null")|| OwnerMobile.equals(""))
					{
						OwnerMobile = "-";

					}

					OwnerName=obj.getString("OwnerName");
					if (OwnerName.equals("null")|| OwnerName.equals(""))
					{
						OwnerName = "-";

					}

					LocationName=obj.getString("Locality");
					if (LocationName.equals("null")|| LocationName.equals(""))
					{
						LocationName = "-";

					}

					// Each view whose text is "null" or empty is set to "-", so missing values
					// show a dash.
					if (fileNo.getText().equals("null")|| fileNo.getText().equals(""))
					{
						fileNo.setText("-");

					}
					if (caseType.getText().equals("null")|| caseType.getText().equals(""))
					{
						caseType.setText("-");
					}

					if (zone.getText().equals("null")|| zone.getText().equals(""))
					{
						zone.setText("-");
					}
					if (ward.getText().equals("null")|| ward.getText().equals(""))
					{
						ward.setText("-");
					}

					if (colony.getText().equals("null")|| colony.getText().equals(""))
					{
						colony.setText("-");
					}
					if (plotNo.getText().equals("null")|| plotNo.getText().equals(""))
					{
						plotNo.setText("-");
					}

					if (applicantName.getText().equals("null")|| applicantName.getText().equals(""))
					{
						applicantName.setText("-");
					}
					// For the two number views, the matching contact field also becomes "-" so a
					// tap shows the toast; otherwise the number is recoloured as a tappable link.
					if (applicantNo.getText().equals("null")|| applicantNo.getText().equals(""))  //ApplicantNo
					{
						applicantNo.setText("-");
						ApplicantContactNo = "-";

					}
					else
					{
						applicantNo.setTextColor(getResources().getColor(R.color.buttoncolor));

					}

					if (ownerName.getText().equals("null")|| ownerName.getText().equals(""))
					{
						ownerName.setText("-");
					}
					if (ownerNo.getText().equals("null")|| ownerNo.getText().equals(""))
					{
						ownerNo.setText("-");
						OwnerContactNo = "-";
					}
					else
					{
						ownerNo.setTextColor(getResources().getColor(R.color.buttoncolor));

					}

					// The number is stored only after every field above has parsed, so an
					// exception earlier leaves the previously stored value. commit() writes
					// synchronously on the UI thread.
					filenoPrefsEditor.putString("Fileno", FileNo);
					filenoPrefsEditor.commit();

				} catch (Exception e) {
					Utils.showPopUp(ProposalDetailsActivity.this);
				}

			}



		}
	}

	/***************************** Download PDF **********************************************************/



	private class DownloadFile extends AsyncTask<String, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... strings) {
			String fileUrl = strings[0];
			String fileName = strings[1];
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, "PDF DOWNLOAD");
			// mkdir's result is ignored, so an existing folder is reused.
			folder.mkdir();

			File pdfFile = new File(folder, fileName);
			pdfFile.delete();

			try{
				// The earlier file was removed above, so a failed download cannot leave an older
				// drawing in place.
				pdfFile.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
			}
			// The download runs on the background thread; this task does not check whether it
			// succeeded.
			FileDownloader.downloadFile(fileUrl, pdfFile);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Log.d("Download complete", "----------");

			// onPostExecute runs on the UI thread, so the viewer is started there, and it opens
			// the fixed path whether or not the download wrote anything.
			viewPDF();


		}
	}


}
