/*
 * A version check gates everything here: only a matching reply requests the district list, whose
 * selection listener then requests that district's ULBs for the second spinner. Each reply
 * replaces a set of parallel arrays, Text/Value for districts and ID/Name/Port/ULBCode for ULBs.
 * Next indexes the ULB arrays with the ULB spinner's position, held in indexval. After a
 * confirmation dialog, Next also saves the "District>>ULB" label in "corporationPref".
 */
package com.app.jharkhand;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ULB selection: district, then ULB of that district. The chosen ULB's port, ID and code are
 * stored in "ULBPref" (read back by SplashActivity) and applied to AppConstant, then LoginActivity
 * opens.
 */
public class NewLoginActivity extends AppCompatActivity {

	Spinner sp_Corporation, Sp_ULB;
	Button btnNext, btnCancel;

	private SharedPreferences ULBPreferences, CorporationNamePreferences;
	private SharedPreferences.Editor ULBPreferencesEditor, CorporationNamePrefsEditor;
	Dialog dialog;

	/**
	 * Text/Value hold the district list and ID/Name/Port/ULBCode the ULB list, each set indexed in
	 * step with its spinner.
	 */
	String[] Text, Value, Name, Port, ULBCode;
	int[] ID;
	String corp, DistrictValue, port, corpName, LatestAPPUrl, VersionName;
	/**
	 * Position of the selected ULB, set only by the ULB spinner's listener.
	 */
	int indexval;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jh_activity_new_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

		new AppConstant();

		sp_Corporation = (Spinner) findViewById(R.id.spinner3);
		Sp_ULB = (Spinner) findViewById(R.id.spinner4);
		btnNext = (Button) findViewById(R.id.imageView15);
		btnCancel = (Button) findViewById(R.id.imageView16);

		CorporationNamePreferences = getSharedPreferences("corporationPref", Context.MODE_PRIVATE);
		CorporationNamePrefsEditor = CorporationNamePreferences.edit();

		ULBPreferences = getSharedPreferences("ULBPref", Context.MODE_PRIVATE);
		ULBPreferencesEditor = ULBPreferences.edit();

		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Both spinners need a selected item; Sp_ULB gets one once JsonAsyncULB has
				// filled it.
				if (Sp_ULB.getSelectedItem() == null || sp_Corporation.getSelectedItem() == null) {
					Toast.makeText(getApplicationContext(), "Please select district and ULB.", Toast.LENGTH_SHORT).show();
					return;
				}
				// corp is the ULB's display name and corpName the district's text.
				corp = Sp_ULB.getSelectedItem().toString();
				corpName = sp_Corporation.getSelectedItem().toString();

				// Nothing is stored until Yes is pressed; No only closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(NewLoginActivity.this, R.style.cust_dialog);
				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Stored as "District>>ULB"; LoginActivity shows it.
							CorporationNamePrefsEditor.putString("Corporation", corpName + ">>" + corp);
							// The label is committed before the ULB fields, so it is saved even if
							// the indexing below fails.
							CorporationNamePrefsEditor.commit();

							// indexval is the ULB spinner position, so it indexes Port, ID and
							// ULBCode, filled side by side from the same reply.
							port = Port[indexval];
							// If an array is missing or indexval is out of range, the exception is
							// caught and printed and LoginActivity still opens below, with the
							// label saved but the port, ID and code neither applied nor saved.
							new AppConstant(port, ID[indexval], ULBCode[indexval]);
							System.out.println("ID==>" + ID[indexval]);
							System.out.println("ulbCode==>" + ULBCode[indexval]);
							ULBPreferencesEditor.putString("port", port);
							// ID is saved as text, so readers of ULBPref get a string.
							ULBPreferencesEditor.putString("ID", String.valueOf(ID[indexval]));
							ULBPreferencesEditor.putString("ulbCode", ULBCode[indexval]);
							ULBPreferencesEditor.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This activity is not finished and stays beneath LoginActivity.
						Intent intent = new Intent(NewLoginActivity.this, LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});

				AlertDialog a = alert.create();
				a.setMessage("You have selected " + corpName + ">>" + corp + ". Would you like to proceed further?");
				a.setIcon(android.R.drawable.ic_dialog_alert);
				a.show();
			}
		});

		// Goes on to LoginActivity without storing any selection.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewLoginActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		// This is the same fixed version string that LoginActivity sends.
		VersionName = "1.0.0";
		ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, and then neither list is ever requested.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// Version check, then district list, then the ULB list of the chosen district.
		if (isConnected) {
			JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
			jaVersionCheck.execute();
		} else {
			Toast.makeText(this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen; the home intent then shows the launcher
		// instead of any activity below.
		super.onBackPressed();
		this.finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Same dialog as LoginActivity's, but here it also means the district list is never requested.
	 * Cancel closes the screen and goes to the launcher, and back cannot dismiss the dialog.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.autodcrofficial_jharkhand")));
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
	 * Shown when the district reply holds an empty Data array.
	 */
	private void showPopUp() {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.setTitle("Alert");
		helpDialog.setMessage("Data not available");
		helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
		helpDialog.show();
	}

	/**
	 * Shown when a list request returns null.
	 */
	private void showConnectionError() {
		AlertDialog.Builder b = new AlertDialog.Builder(NewLoginActivity.this);
		b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog az = b.create();
		az.setTitle("Error");
		az.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
		az.setIcon(android.R.drawable.ic_dialog_alert);
		az.show();
	}

	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URL_VERSIONCHECK + "/CheckVersion/" + VersionName;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// A null reply or a parse failure shows a toast and stops the chain, leaving both
			// spinners empty.
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					String IsVersionMatch = jsonObj.getString("IsVersionMatch");
					LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
					System.out.println("IsVersionMatch===>" + IsVersionMatch);

					// Only "true", ignoring case, leads on to the district list; anything else
					// shows the update dialog.
					if (IsVersionMatch.equalsIgnoreCase("true")) {
						if (Utils.checkNetwork(getApplicationContext())) {
							JsonAsyncDistrictList jad = new JsonAsyncDistrictList();
							jad.execute();
						} else {
							Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
						}
					} else {
						showUpdateDialog();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}

	public class JsonAsyncDistrictList extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The district and ULB lists come from BASEURL, while the login screens call URLlink.
			String URL = AppConstant.BASEURL + "/GetDistrictList";
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			try {
				// A null reply shows the connection error and an empty Data array shows the "Data
				// not available" popup. In both cases no listener is attached, so no ULB list
				// loads.
				if (responseEnquiry != null) {
					JSONObject jObject = new JSONObject(responseEnquiry);
					JSONArray proposals = jObject.getJSONArray("Data");
					if (proposals.length() != 0) {

						// Text is shown; Value at the same index is the district parameter of the
						// ULB request.
						Text = new String[proposals.length()];
						Value = new String[proposals.length()];
						// A district lacking Text or Value throws a JSONException, which the catch
						// below turns into a toast, and the spinner gets no adapter.
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Text[i] = c.getString("Text");
							Value[i] = c.getString("Value");
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewLoginActivity.this, android.R.layout.simple_spinner_item, Text);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_Corporation.setAdapter(adapter);

						// Setting the adapter selects position 0, so the first district's ULBs
						// load without user action.
						sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// corpName is refreshed here and again when Next is pressed.
								corpName = sp_Corporation.getSelectedItem().toString();
								// position indexes Value because the adapter was built from Text
								// in the same order; for example, picking the third district sends
								// Value[2].
								DistrictValue = Value[position];

								// Clears the previous district's ULBs while the new list loads.
								Sp_ULB.setAdapter(null);

								// Each district selection starts its own request; DistrictValue is
								// set first because doInBackground reads it.
								if (Utils.checkNetwork(getApplicationContext())) {
									JsonAsyncULB ja = new JsonAsyncULB();
									ja.execute();
								} else {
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
					showConnectionError();
				}
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}

	// AsyncTask to get the ULB list of the selected district
	public class JsonAsyncULB extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks the screen while the ULB list loads; unlike the other progress dialogs, no
			// indeterminate drawable is set.
			dialog = ProgressDialog.show(NewLoginActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please wait...</big></font>"));
		}

		@Override
		protected String doInBackground(String... params) {
			// DistrictValue is read here, on the background thread, from the field the selection
			// listener set.
			String URL = AppConstant.BASEURL + "/GetULBByDistrict/" + DistrictValue;
			System.out.println("URL for ULB=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Dismissed before parsing so the dialog also closes on error.
			dialog.dismiss();
			try {
				if (responseEnquiry != null) {
					JSONObject jObject = new JSONObject(responseEnquiry);
					JSONArray proposals = jObject.getJSONArray("Data");

					// All four arrays are replaced together and share one index. An empty Data
					// array gives an empty spinner whose selected item is null, and Next rejects
					// that.
					ID = new int[proposals.length()];
					Name = new String[proposals.length()];
					Port = new String[proposals.length()];
					ULBCode = new String[proposals.length()];
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						// A missing key or a non-numeric ID throws a JSONException, leaving the
						// arrays part-filled and the spinner without an adapter.
						ID[i] = c.getInt("ID");
						Name[i] = c.getString("Name");
						Port[i] = c.getString("Port");
						ULBCode[i] = c.getString("ULBCode");
					}

					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(NewLoginActivity.this, android.R.layout.simple_spinner_item, Name);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// This replaces the null adapter set when the district changed.
					Sp_ULB.setAdapter(adapter1);

					Sp_ULB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// indexval follows the displayed position, which matches the index
							// into ID, Port and ULBCode.
							indexval = position;
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				} else {
					// After a null ULB reply the spinner stays cleared from the district change.
					showConnectionError();
				}
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
