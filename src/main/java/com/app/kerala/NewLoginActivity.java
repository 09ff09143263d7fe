/*
 * Activity that lets an official choose a district and then a local body (ULB) before opening
 * LoginActivity. On creation, if a network is active, it runs a version check; only a matching
 * version starts the district request, which fills the first spinner. Each district selection
 * clears the second spinner and requests that district's ULB list. The two tasks fill
 * index-aligned arrays (Text/Value, then Name/ID/Port/ULBCode) that the spinner listeners and the
 * Next confirmation read by position. Confirming with Yes writes the chosen names and the ULB's
 * port, ID and code to shared preferences, then starts LoginActivity.
 */
package com.app.kerala;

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

	Spinner sp_Corporation , Sp_ULB;
	TextView textOrgSelect , text1,text2;

	Button btnNext,btnCancel,BtnLogin;

	/**
	 * Each field opens a named preferences file; TragetPreferences and RegPreferences both open
	 * "targetPrefs", so their editors write to the same file.
	 */
	private SharedPreferences PushNotificationCountPreferences,loginPreferences,
			CCCountPreferences,PlinthCountPreferences,OCCountPreferences,TragetPreferences,
			RegPreferences,ProposalTypePreferences,ULBPreferences,CorporationNamePreferences;
	private SharedPreferences.Editor PushNotificationCountPrefsEditor,loginPrefsEditor,
			CCPrefsEditor,PlinthPrefsEditor,OCPrefsEditor,TragetPrefsEditor,RegPrefsEditor
			,ProposalTypePrefsEditor,ULBPreferencesEditor,CorporationNamePrefsEditor;
	Dialog dialog;

	/**
	 * Text and Value come from the district response and share one index. Name, ID, Port and
	 * ULBCode come from the ULB response and share another, so position i in the ULB spinner maps
	 * to ID[i], Port[i] and ULBCode[i].
	 */
	String[] Text,Value,Name,Port,ULBCode;
	int[] ID;
	String corp,DistrictValue,port,corpName,LatestAPPUrl,VersionName,versionCheckval,responseEnquiry;
	/**
	 * Set by the ULB spinner listener and used by the Yes handler to pick entries from ID, Port
	 * and ULBCode; it stays 0 until a selection event fires.
	 */
	int indexval;
	private Boolean saveLogin;
	public static final String REG_ID = "regId";
	public static final String EMAIL_ID = "eMailId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kerala_activity_new_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));

		final AppConstant appConstant = new AppConstant();

		BtnLogin = (Button) findViewById(R.id.button8);
		sp_Corporation = (Spinner) findViewById(R.id.spinner3);
		Sp_ULB = (Spinner) findViewById(R.id.spinner4);
		btnNext = (Button) findViewById(R.id.imageView15);
		btnCancel=(Button) findViewById(R.id.imageView16);

		textOrgSelect = (TextView) findViewById(R.id.textOrgSelect);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);

		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Both spinners need a selected item here; Sp_ULB gets one only after JsonAsyncULB
				// has filled it. Until then Next does nothing.
				if (Sp_ULB.getSelectedItem() == null || sp_Corporation.getSelectedItem() == null) {
					return;
				}
				// These values only build the confirmation text, for example district "X" and ULB
				// "Y" give "X>>Y".
				corp = Sp_ULB.getSelectedItem().toString();
				corpName=sp_Corporation.getSelectedItem().toString();
				String CorpName=corpName+">>"+corp;

				final AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this,R.style.cust_dialog);

				android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				};

				android.content.DialogInterface.OnClickListener positveListener = new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int id) {
						try {
							// The selections are read again when Yes is pressed, and the pair is
							// stored under "Corporation" in "corporationPref" in the same "X>>Y"
							// form.
							corp = Sp_ULB.getSelectedItem().toString();
							corpName=sp_Corporation.getSelectedItem().toString();
							CorporationNamePrefsEditor.putString("Corporation",corpName+">>"+corp);
							System.out.println("Corporation==>" + corpName+">>"+corp);
							CorporationNamePrefsEditor.commit();

							// If the arrays are unset or too short, the exception is caught after
							// "Corporation" has already been committed, and LoginActivity still
							// opens below.
							port = Port[indexval].toString();
							AppConstant addressBean = new AppConstant(port, ID[indexval], ULBCode[indexval]);
							corp = Sp_ULB.getSelectedItem().toString();
							System.out.println("Corporation==>" + corp);
							System.out.println("ID==>" + String.valueOf(ID[indexval]));
							System.out.println("ulbCode==>" + ULBCode[indexval]);
							// "ULBPref" holds the port, the ID as a decimal string, and the ULB
							// code, all taken from the same index.
							ULBPreferencesEditor.putString("port", port);
							ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
							ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);
							ULBPreferencesEditor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs whether or not the try block succeeded.
						Intent intent =new Intent(NewLoginActivity.this,LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				};
				alert.setNegativeButton("No", negativeListener);
				alert.setPositiveButton("Yes", positveListener);

				final AlertDialog a = alert.create();

				SharedPreferences corporationPreferences=getSharedPreferences("corporationPref", Context.MODE_PRIVATE);

				corporationPreferences.getString("Corporation", "");


				
				a.setMessage("You have selected "+CorpName+". Would you like to proceed further?");
				a.setIcon(android.R.drawable.ic_dialog_alert);
				a.show();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel opens LoginActivity without writing any preference.
				Intent intent =new Intent(NewLoginActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});

		// Sent as the last path segment of the version check URL.
		VersionName = "1.0.0";
		// Check Net Connection
		ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// Without a connection no task runs, so both spinners stay empty and Next returns at once.
		if (isConnected == true) {
			NewLoginActivity.JsonAsyncCheckVersion jaVersionCheck = new NewLoginActivity.JsonAsyncCheckVersion();
			jaVersionCheck.execute();
		} else {
			Toast.makeText(this,"Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
		}

		// The editors are set before any task result arrives, because onPostExecute runs later on
		// the main thread after onCreate returns; the Yes handler relies on
		// CorporationNamePrefsEditor being set here.
		loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		
		TragetPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		TragetPrefsEditor = TragetPreferences.edit();
		
		RegPreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		RegPrefsEditor = RegPreferences.edit();

		CorporationNamePreferences = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
		CorporationNamePrefsEditor=CorporationNamePreferences.edit();
		
		PushNotificationCountPreferences = getSharedPreferences("CountPrefs", Context.MODE_PRIVATE);
		PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
		// The "Count" value in "CountPrefs" is reset to 0 each time this activity is created.
		PushNotificationCountPrefsEditor.putInt("Count", 0);
		
		PushNotificationCountPrefsEditor.commit();
	
		CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
		CCPrefsEditor = CCCountPreferences.edit();
		
		PlinthCountPreferences = getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE);
		PlinthPrefsEditor = PlinthCountPreferences.edit();
		
		OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
		OCPrefsEditor = OCCountPreferences.edit();

		ProposalTypePreferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();

		ULBPreferences = getSharedPreferences("ULBPref", Context.MODE_PRIVATE);
		ULBPreferencesEditor = ULBPreferences.edit();

		saveLogin = loginPreferences.getBoolean("saveLogin", false);

		// Each creation resets "ProposalType" to "CC".
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		ProposalTypePrefsEditor.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the activity is finished and the home screen is brought
		// forward instead of the previous screen.
		this.finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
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
	 * The dialog cannot be dismissed by back or an outside tap. Update opens the store listing;
	 * Cancel finishes this activity and goes to the home screen, so the user can't reach the
	 * district list without a matching version.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.softtechengr.autodcrofficial_cdma")));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				finish();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});
		builder.setCancelable(false);
		dialog = builder.show();
	}

	/**
	 * Shown when the district response has an empty "Data" array.
	 */
	private void showPopUp() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
	 * Requests the district list; it is started only by JsonAsyncCheckVersion after a matching
	 * version.
	 */
	public class JsonAsyncDistrictList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.BASEURL+"/GetDistrictList";
			System.out.println("URL=>"+URL);
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);

			try {
				// A null response gets the error dialog, and an empty "Data" array gets "Data not
				// available". A missing "Data" key or bad JSON ends in the catch, which shows a
				// message.
				if (responseEnquiry != null) {
					JSONObject jObject = new JSONObject(responseEnquiry);
					JSONArray proposals = jObject.getJSONArray("Data");
					if (proposals != null && proposals.length() != 0) {

						// Both arrays are rebuilt from scratch, so Value[i] is always the code for
						// the spinner text Text[i].
						Text = new String[proposals.length()];
						Value = new String[proposals.length()];

						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Text[i] = c.getString("Text");
							Value[i] = c.getString("Value");
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewLoginActivity.this,android.R.layout.simple_spinner_item, Text);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


						sp_Corporation.setAdapter(adapter);

						sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								// ArrayAdapter item ids equal positions, so selecting the third
								// district gives index 2 and DistrictValue = Value[2].
								int index = (int) sp_Corporation.getSelectedItemId();
								corpName = sp_Corporation.getSelectedItem().toString();
								DistrictValue = Value[index];

								// The old ULB list is removed while the new one loads; until it
								// arrives Next returns early because Sp_ULB has no selected item.
								Sp_ULB.setAdapter(null);

								// Each district selection, including the first one the spinner
								// reports after setAdapter, starts a new ULB request.
								if(Utils.checkNetwork(getApplicationContext())){
									JsonAsyncULB ja = new JsonAsyncULB();
									ja.execute();
								}else{
									Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
								}

							}
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else {
						showPopUp();
					}
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(NewLoginActivity.this);
					b.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

					// Remember, create doesn't show the dialog
					AlertDialog az = b.create();
					az.setTitle("Error");
					az.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					az.setIcon(android.R.drawable.ic_dialog_alert);
					az.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(NewLoginActivity.this,
						"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
						Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Checks VersionName against the server; a "true" IsVersionMatch leads to the district
	 * request, any other value shows the update dialog.
	 */
	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.URL_VERSIONCHECK+"/CheckVersion/"+VersionName;
			System.out.println("URL=>"+URL);
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			versionCheckval = responseEnquiry != null ? responseEnquiry.toString() : null;
			// On a null response the connection message is shown and the district list is never
			// requested.
			if (responseEnquiry != null) {
				String IsVersionMatch;
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// getString throws if either key is missing, which the catch below turns into
					// a connection message.
					IsVersionMatch = jsonObj.getString("IsVersionMatch");
					LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
					System.out.println("IsVersionMatch===>"+IsVersionMatch);
					System.out.println("LatestAPPUrl===>"+LatestAPPUrl);

					// The comparison ignores case, so "True" or "TRUE" also count as a match.
					if (IsVersionMatch.equalsIgnoreCase("true")) {

						if(Utils.checkNetwork(getApplicationContext())){
							NewLoginActivity.JsonAsyncDistrictList jad = new NewLoginActivity.JsonAsyncDistrictList();
							jad.execute();
						}else{
							Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
						}

					} else {
						showUpdateDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// AsyncTask to get the ULB list of the selected district
	public class JsonAsyncULB extends AsyncTask<String, Void, String> {

		/**
		 * Shown in onPreExecute and dismissed first in onPostExecute, so it closes on success,
		 * null and JSON-error paths alike.
		 */
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(NewLoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));

		}

		@Override
		protected String doInBackground(String... params) {
			// For example, DistrictValue "5" requests BASEURL + "/GetULBByDistrict/5".
			String URL = AppConstant.BASEURL+"/GetULBByDistrict/"+DistrictValue;
			System.out.println("URL for ULB=>"+URL);
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		// After completing background task
		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			try {
				// A null response gets the error dialog; a JSON error shows a message after the
				// progress dialog is gone.
				if (responseEnquiry != null) {
					JSONObject jObject = new JSONObject(responseEnquiry);
					JSONArray proposals = jObject.getJSONArray("Data");

					// All four arrays are replaced together with the same length; an empty "Data"
					// array gives an empty spinner and no popup, unlike the district task.
					ID = new int[proposals.length()];
					Name = new String[proposals.length()];
					Port = new String[proposals.length()];

					ULBCode = new String[proposals.length()];

					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						// Each entry must have ID as an integer and Name, Port and ULBCode; any
						// missing field aborts the whole list in the JSONException catch, leaving
						// some arrays already replaced.
						ID[i] = c.getInt("ID");
						Name[i] = c.getString("Name");
						Port[i] = c.getString("Port");
						ULBCode[i] = c.getString("ULBCode");
					}

					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(NewLoginActivity.this,android.R.layout.simple_spinner_item, Name);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Sp_ULB.setAdapter(adapter1);

					Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// As with districts, the item id equals the position, so this indexes
							// ID, Port and ULBCode directly.
							indexval = (int) Sp_ULB.getSelectedItemId();

						}
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(NewLoginActivity.this);
					b.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

					// Remember, create doesn't show the dialog
					AlertDialog az = b.create();
					az.setTitle("Error");
					az.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					az.setIcon(android.R.drawable.ic_dialog_alert);
					az.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(NewLoginActivity.this,
						"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.",
						Toast.LENGTH_LONG).show();
			}

		}
	}


}
