/*
 * Lets the user pick a ULB before the login screen, after checking the app version with a server.
 * onCreate checks connectivity and starts JsonAsyncCheckVersion. When the server reports a
 * matching version, that task starts JsonAsyncULB, which fills four parallel arrays and the
 * spinner from the ULB list; otherwise an update dialog takes over the screen. The spinner
 * listener keeps the selected position in indexval. The confirm dialog behind the next button uses
 * that position to write the chosen ULB's port, ID and code to preferences, then opens
 * LoginActivity.
 */
package com.app.shlda;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends AppCompatActivity {
	Spinner Sp_ULB;
	TextView textOrgSelect, text1, text2;
    private SharedPreferences CorporationNamePreferences, ProposalTypePreferences, ULBPreferences;
    private SharedPreferences PushNotificationCountPreferences, CCCountPreferences, PlinthCountPreferences, OCCountPreferences;
    private SharedPreferences RegPreferences, TragetPreferences, loginPreferences;
    // Editors
    private SharedPreferences.Editor CorporationNamePrefsEditor,ProposalTypePrefsEditor, ULBPreferencesEditor;

	private SharedPreferences.Editor PushNotificationCountPrefsEditor;
	private SharedPreferences.Editor CCPrefsEditor;
	private SharedPreferences.Editor PlinthPrefsEditor;
	private SharedPreferences.Editor OCPrefsEditor;
    private SharedPreferences.Editor loginPrefsEditor;
	String corp, port, versionCheckval, VersionName;
	Dialog dialog;
	Button BtnLogin, btnNext, btnCancel;
	/**
	 * Position of the current spinner selection, set by the item-selected listener in
	 * JsonAsyncULB; it starts at 0 as an int field.
	 */
	int indexval;
	/**
	 * Parallel arrays filled by JsonAsyncULB: entry i of ID, Name, Port and ULBCode describes the
	 * same ULB, and Name supplies the spinner labels, so one spinner position indexes all four.
	 */
	String[ ] ULBCode;
	int[ ] ID;
	String[ ] Name, Port;
	public static final String REG_ID = "regId";
	public static final String EMAIL_ID = "eMailId";
	private SharedPreferences.Editor TragetPrefsEditor;
	private SharedPreferences.Editor RegPrefsEditor;
	String LatestAPPUrl;
	private Boolean saveLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shlda_activity_new_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>")); 

		AppConstant ac = new AppConstant();
		 
		BtnLogin = (Button) findViewById(R.id.button8);
        Sp_ULB = (Spinner) findViewById(R.id.spinner4);
        btnNext = (Button) findViewById(R.id.imageView15);
		btnCancel = (Button) findViewById(R.id.imageView16);
		textOrgSelect = (TextView) findViewById(R.id.textOrgSelect);
		text1 = (TextView) findViewById(com.google.android.gms.R.id.text1);
		text2 = (TextView) findViewById(androidx.media.R.id.text2);

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection is null while the ULB list has not loaded or came back empty.
				// Returning here keeps the handlers below from indexing the arrays.
				if (Sp_ULB.getSelectedItem() == null) {
					Toast.makeText(getApplicationContext(), "Please select ULB.", Toast.LENGTH_SHORT).show();
					return;
				}
				corp = Sp_ULB.getSelectedItem().toString();
				String CorpName = corp;
				AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this, R.style.cust_dialog);
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								try {
									corp = Sp_ULB.getSelectedItem().toString();
									// The editors are assigned later in onCreate, but this handler
									// can only run after onCreate has returned, so they are set by
									// then.
									CorporationNamePrefsEditor.putString("Corporation", corp);
									System.out.println("Corporation List==>" + corp);
									CorporationNamePrefsEditor.commit();
									// ----------------------------------------------------
									port = Port[indexval].toString();

									AppConstant ac = new AppConstant(port, ID[indexval],ULBCode[indexval]);

									corp = Sp_ULB.getSelectedItem().toString();

									ULBPreferencesEditor.putString("port", port);
									ULBPreferencesEditor.putString("ID",String.valueOf(ID[indexval]));
									ULBPreferencesEditor.putString("ulbCode",ULBCode[indexval]);
									ULBPreferencesEditor.commit();

								} catch (Exception e) {
									e.printStackTrace();
								}

								Intent myIntent = new Intent(NewLoginActivity.this,LoginActivity.class);
								startActivity(myIntent);

								dialog.dismiss();
							}

						});

				AlertDialog dialog = builder.create();
				dialog.setMessage("You have selected "+CorpName+". Would you like to proceed further?");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens LoginActivity without saving a ULB, so ULBPref keeps whatever it already
				// holds.
				Intent myIntent = new Intent(NewLoginActivity.this, LoginActivity.class);
				startActivity(myIntent);
			}
		});
		VersionName = "1.0.0";
		// Connectivity is checked once here. When offline, only a toast appears and neither
		// network task runs, so the spinner stays empty while this activity instance lives.
		final ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();

		boolean isConnected = ni != null && ni.isConnectedOrConnecting();

		if (isConnected == true) {
			JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
			jaVersionCheck.execute(new String[]{});

		} else {
			Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.",Toast.LENGTH_LONG).show();
		}

		// ------------------------------------------------------------------------
		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		TragetPrefsEditor = TragetPreferences.edit();
		// RegPreferences opens the same targetPrefs file as TragetPreferences, so both editors
		// write to one store.
		RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		RegPrefsEditor = RegPreferences.edit();
		CorporationNamePreferences = getSharedPreferences("corporationPref", MODE_PRIVATE);
		CorporationNamePrefsEditor = CorporationNamePreferences.edit();

		PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
		PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
		// The push-notification count is reset to 0 every time this activity is created.
		PushNotificationCountPrefsEditor.putInt("Count", 0);
		PushNotificationCountPrefsEditor.commit();

		CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
		CCPrefsEditor = CCCountPreferences.edit();
		PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
		PlinthPrefsEditor = PlinthCountPreferences.edit();
		OCCountPreferences = getSharedPreferences("OCPrefs", MODE_PRIVATE);
		OCPrefsEditor = OCCountPreferences.edit();
		ProposalTypePreferences = getSharedPreferences("ProTypePrefs",MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		ULBPreferences = getSharedPreferences("ULBPref", MODE_PRIVATE);
		ULBPreferencesEditor = ULBPreferences.edit();
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		// ProposalType is overwritten with CC on each creation, whatever was stored before.
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		ProposalTypePrefsEditor.commit();

	}
	@Override
	public void onBackPressed()  
	{
		// Finishes this screen and sends the user to the launcher rather than to any activity
		// below it in the stack.
		super.onBackPressed();
		this.finish();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}

	@Override
	protected void onStop() {    	
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {    	
		super.onDestroy();
	}
	
	/**
	 * Runs the version check. doInBackground makes the HTTP call off the main thread, and
	 * onPostExecute decides on the main thread whether to load the ULB list or show the update
	 * dialog.
	 */
	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected String doInBackground(String... param) {
			
			// VersionName is set in onCreate before this task starts.
			String URL = AppConstant.URL_VERSIONCHECK+"/CheckVersion/"+VersionName;
			System.out.println("URL=>"
					+ URL);

			String jsonStrenquiry = ServiceConnection.GetAPI(URL);
			return jsonStrenquiry;
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			String IsVersionMatch;
			// Keeps the raw response text in versionCheckval, or null when the call returned
			// nothing.
			versionCheckval = responseEnquiry != null ? responseEnquiry.toString() : null;
			    if (responseEnquiry != null) {
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					IsVersionMatch = jsonObj.getString("IsVersionMatch");
					LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
					System.out.println("IsVersionMatch===>" + IsVersionMatch);
					System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

					// Any other value, "false" included, shows the update dialog. A missing
					// IsVersionMatch or LatestAPPUrl key throws JSONException, which the catch
					// reports with a message.
					if (IsVersionMatch.equalsIgnoreCase("true"))
					{
						// Connectivity is checked again through Utils.checkNetwork before the
						// second request is made.
						boolean isNetworkAvailable1 = Utils.checkNetwork(getApplicationContext());
						if (!isNetworkAvailable1) {
							Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
						} else
						{
							JsonAsyncULB jad = new JsonAsyncULB();
							jad.execute(new String[] {});
						}
					}
					else
					{
						showUpdateDialog();
					}
				}
				catch (Exception e) {
					// Reached for malformed JSON or a missing key, so a bad body gets the same
					// message as no body at all.
					Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
			}
			}
	}

	/**
	 * Fetches the ULB list and binds it to the spinner. The progress dialog is held in this task's
	 * own dialog field, separate from the activity's field of the same name.
	 */
	public class JsonAsyncULB extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog
			dialog = ProgressDialog.show(
					NewLoginActivity.this,
					"",Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));

		}
		@Override
		protected String doInBackground(String... param) {

			String URL = AppConstant.BASEURL+"/GetULB";
			System.out.println("URL for ULB=>"
					+ URL);

			String jsonStrenquiry = ServiceConnection.GetAPI(URL);
			return jsonStrenquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// The progress dialog is dismissed before parsing, so it closes on every outcome,
			// including a null response and JSON errors.
			dialog.dismiss();
			JSONObject json;
			try {
				if (responseEnquiry != null) {
					json = new JSONObject(responseEnquiry);
					// Data must be an array of objects that each carry ID, Name, Port and ULBCode.
					// A missing key or wrong type throws JSONException, which leaves the arrays
					// partly filled and skips setting the adapter.
					JSONArray proposals = json.getJSONArray("Data");

					// All four arrays get the same length so one index reaches matching entries.
					// An empty Data array gives empty arrays and an empty spinner, which the null
					// check in the next-button handler then catches.
					ID = new int[proposals.length()];
					Name = new String[proposals.length()];
					Port  = new String[proposals.length()];
					ULBCode = new String[proposals.length()];

					// looping through all ULBs
					for (int i = 0; i < proposals.length(); i++) {

						JSONObject c = proposals.getJSONObject(i);

						ID[i] = c.getInt("ID");
						Name[i] = c.getString("Name");
						Port[i]= c.getString("Port");
						ULBCode[i] = c.getString("ULBCode");

					}

					ArrayAdapter adapter1 = new ArrayAdapter(
							NewLoginActivity.this,
							android.R.layout.simple_spinner_item, Name);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					Sp_ULB.setAdapter(adapter1);

					Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {

							// With an ArrayAdapter the item ID equals the position, so this stores
							// the same index the arrays use.
							indexval = (int) Sp_ULB.getSelectedItemId();
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

				} else {
					// A null body from ServiceConnection.GetAPI gets an error dialog instead of
					// the toast used for bad JSON.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							NewLoginActivity.this);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.dismiss();
								}
							});

					AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();
				}

			} catch (JSONException e1) {
				Toast.makeText(NewLoginActivity.this, "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Shows the update prompt. Update opens a store listing through a market URI; Cancel finishes
	 * this activity and starts the home screen in a new task.
	 */
	private void showUpdateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.autodcrofficial_jharkhand")));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				NewLoginActivity.this.finish();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		// setCancelable(false) stops the back button and outside taps from dismissing the prompt,
		// so one of the two buttons must be chosen.
		builder.setCancelable(false);
		// builder.show() both creates and displays the dialog, and the result is kept in the
		// activity's dialog field.
		dialog = builder.show();
	}
}
