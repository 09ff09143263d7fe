/*
 * Shows the details of one proposal, whose ID arrives as the "ProposalID" intent extra, by calling
 * three web endpoints on AsyncTasks and filling text views and fields from their JSON replies. The
 * site-visit list and drawing-path tasks start first, then the proposal-detail task; with the
 * default serial executor they run one after another in that order. Fields set by the detail task
 * (FileNo, OwnerName, OwnerMobile, LocationName) feed the site-visit icon's intent. The proposal
 * number is also saved to the "filenoPrefs" store.
 */
package com.app.rajasthan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalDetailsActivity extends AppCompatActivity {

	private TextView fileNo;
	private TextView caseType;
	private TextView zone;
	private TextView ward;
	private TextView colony;
	private TextView plotNo;
	int proposalid;
	private ImageView imageSiteVisit;
	String ApplicantContactNo, OwnerContactNo;
	String FileNo, OwnerMobile, OwnerName, DrawingPDF_FilePath, LocationName;
	int SiteVisitDateid, personid;

	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rajstan_activity_proposal_details);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; that 0 is then used in every request URL.
		proposalid = intent.getIntExtra("ProposalID", 0);

		// ATTACH TO ACTION BAR
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.mp_action_bar));

		fileNo = (TextView) findViewById(R.id.textProposalNo);
		caseType = (TextView) findViewById(R.id.textCaseType);
		zone = (TextView) findViewById(R.id.textZone);
		ward = (TextView) findViewById(R.id.textWard);
		colony = (TextView) findViewById(R.id.textColony);
		plotNo = (TextView) findViewById(R.id.textPlotNo);
		imageSiteVisit = (ImageView) findViewById(R.id.imageSiteVisit);
		filenoPreferences = getSharedPreferences("filenoPrefs", 0); // 0 - for
																	// private
																	// mode
		filenoPrefsEditor = filenoPreferences.edit();

		SharedPreferences targetPreferences = getSharedPreferences(
				"targetPrefs", 0);
		// PersonID comes from the "targetPrefs" store and defaults to 0; it is sent only with the
		// site-visit list request.
		personid = targetPreferences.getInt("PersonID", 0);

		// Without a network these two tasks are skipped silently; the toast further down is the
		// only message shown.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetSiteVisitList.execute();
			JsonAsyncGetDrawingPDF jaJsonAsyncGetDrawingPDF = new JsonAsyncGetDrawingPDF();
			jaJsonAsyncGetDrawingPDF.execute();
		}

		// The extras come from fields filled by the detail task, so a tap before that reply is
		// parsed passes null values.
		imageSiteVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProposalDetailsActivity.this,
						SiteVisitActivity.class);
				intent.putExtra("FileNo", FileNo);
				intent.putExtra("Proposalid", proposalid);
				intent.putExtra("Location", LocationName);
				intent.putExtra("OwnerName", OwnerName);
				intent.putExtra("OwnerMobile", OwnerMobile);
				startActivity(intent);
			}
		});

		// DOWNLOAD DATA
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalDetail jaJsonAsyncGetProposalDetail = new JsonAsyncGetProposalDetail();
			jaJsonAsyncGetProposalDetail.execute();
		} else
			Toast.makeText(
					getApplicationContext(),
					"You don't have Internet connection.",
					Toast.LENGTH_SHORT)
					.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item opens the proposal list and finishes this screen, so pressing back does
		// not return here.
		if (item.getItemId() == R.id.action_home) {
			Intent intent = new Intent(this, ProposalList.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		startActivity(new Intent(this, ProposalList.class));
	}

	/**
	 * Fetches the proposal record and shows it under a progress dialog that stays up until the
	 * reply arrives.
	 */
	public class JsonAsyncGetProposalDetail extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalDetailsActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>"
							+ "Proposal Detail..." + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		protected String doInBackground(String... arg) {
			String responseEnquiry;
			// These values become fixed path segments, giving for proposal 42 the path
			// /ProposalInformation/42/<key>/0/1.
			int EncFormat = 0, ULBCode = 1;
			String URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY + "/" + EncFormat + "/"
					+ ULBCode;

			responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// The dialog is dismissed before the null check, so it also closes when no response
			// came back.
			dialog.dismiss();
			// A null response leaves all views empty and shows no message.
			if (responseEnquiry != null) {
				try {

					JSONObject obj = new JSONObject(responseEnquiry);
					fileNo.setText(obj.getString("ProposalNo"));
					caseType.setText(obj.getString("CaseType"));
					// The ward view is filled with ProposalStatus, not a ward value.
					ward.setText(obj.getString("ProposalStatus"));
					colony.setText(obj.getString("Locality"));
					ApplicantContactNo = obj.getString("ApplicantContact")
							.trim();
					OwnerContactNo = obj.getString("OwnerContactNo").trim();
					FileNo = obj.getString("ProposalNo");

					OwnerMobile = obj.getString("OwnerContactNo");
					// The org.json getString turns a JSON null into the text "null", so both that
					// text and an empty string are replaced by "-".
					if (OwnerMobile.equals("null") || OwnerMobile.equals("")) {
						OwnerMobile = "-";
					}

					OwnerName = obj.getString("OwnerName");
					if (OwnerName.equals("null") || OwnerName.equals("")) {
						OwnerName = "-";
					}

					LocationName = obj.getString("Locality");
					if (LocationName.equals("null") || LocationName.equals("")) {
						LocationName = "-";
					}

					// The same placeholder rule is applied to the views after they are set; views
					// never set from the reply show "-" too.
					if (fileNo.getText().equals("null")
							|| fileNo.getText().equals("")) {
						fileNo.setText("-");
					}
					if (caseType.getText().equals("null")
							|| caseType.getText().equals("")) {
						caseType.setText("-");
					}
					if (zone.getText().equals("null")
							|| zone.getText().equals("")) {
						zone.setText("-");
					}
					if (ward.getText().equals("null")
							|| ward.getText().equals("")) {
						ward.setText("-");
					}
					if (colony.getText().equals("null")
							|| colony.getText().equals("")) {
						colony.setText("-");
					}
					if (plotNo.getText().equals("null")
							|| plotNo.getText().equals("")) {
						plotNo.setText("-");
					}

					// commit writes the proposal number synchronously on the UI thread, under the
					// key "Fileno".
					filenoPrefsEditor.putString("Fileno", FileNo);
					filenoPrefsEditor.commit();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Unable to load proposal details.",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Fetches the site visits for this proposal and user, and keeps the visit date and ID from the
	 * reply.
	 */
	public class JsonAsyncGetSiteVisitList extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... arg) {
			String responseEnquiryList;
			// The path is proposal ID, key, person ID and a fixed trailing 0.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/0";

			responseEnquiryList = ServiceConnection.GetAPI(URL);
			return responseEnquiryList;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry != null) {
				try {

					JSONObject object = new JSONObject(responseEnquiry);
					// A reply without a "response" array throws here, and the empty catch below
					// ignores it.
					JSONArray proposals = object.getJSONArray("response");
					System.out.println("query count=>" + proposals.length());

					if (proposals != null && proposals.length() != 0) {
						JSONObject c;
						for (int i = 0; i < proposals.length(); i++) {
							c = proposals.getJSONObject(0);

							// VisitedOn comes as "/Date(<millis>+<offset>)/"
							String jsonDate = c.getString("VisitedOn");
							// Tracing "/Date(1600000000000+0530)/": removing the prefix leaves
							// "1600000000000+0530)/", and cutting at '+' leaves "1600000000000". A
							// value with no '+' makes indexOf return -1, so substring throws and
							// the loop stops.
							String results1 = jsonDate.replaceAll("^/Date\\(",
									"");
							String results = results1.substring(0,
									results1.indexOf('+'));
							// The number is treated as milliseconds since the epoch when the date
							// is built.
							long time = Long.parseLong(results);
							java.sql.Date myDate = new java.sql.Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd-MM-yyyy");
							sdf.format(myDate);
							// Holds the ID of the entry just read, overwriting any earlier value.
							SiteVisitDateid = c.getInt("ID");

						}

					}
				} catch (Exception e) {
				}

			} else {
				// A null response opens a modal error dialog with one Ok button that only
				// dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalDetailsActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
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
	 * Asks the server for the stored file path of the proposal's drawing PDF; the file-type
	 * segment comes from AppConstant.
	 */
	public class JsonAsyncGetDrawingPDF extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... arg) {
			String responseEnquiry1;
			String URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/"
					+ AppConstant.sFileTypeScR_DrawingPDF + "/"
					+ AppConstant.AUTHENTICATION_KEY;

			responseEnquiry1 = ServiceConnection.GetAPI(URL);
			return responseEnquiry1;
		}

		@Override
		protected void onPostExecute(String responseEnquiry1) {
			if (responseEnquiry1 != null) {
				try {
					JSONObject c;
					c = new JSONObject(responseEnquiry1);
					// If the reply has no "FilePath" key, the exception is ignored and the field
					// keeps its previous value.
					DrawingPDF_FilePath = c.getString("FilePath");
					System.out.println("DrawingPDF_FilePath=="
							+ DrawingPDF_FilePath);

				} catch (Exception e) {
				}

			} else {
				// Shows the same connection error dialog as the site-visit task when no response
				// came back.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalDetailsActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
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

}
