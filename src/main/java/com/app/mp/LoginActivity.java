/*
 * Runs the sign-in screen. On creation it fetches a list of organisations into a spinner, and the
 * chosen entry's server URL is passed to AppConstant; any remembered credentials are restored from
 * "loginPrefs". Pressing login posts the credentials, a device identifier, a key and the version
 * through an AsyncTask. A positive PersonId is saved with the spinner choice before ProposalList
 * opens, and while "IsReg" is absent or "false" the device is also registered for push messages
 * through Google Cloud Messaging. An old-version reply leads to a store page or to an in-app
 * download that installs only if its signatures match this app's. Preference files and fields such
 * as personid, regId, s_index and s_path carry state between the background tasks and the UI
 * callbacks.
 */
package com.app.mp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
	Button BtnRegister, BtnLogin, BtnReset, BtnSetting;
	EditText username, password;
	CheckBox reminder;
	Context applicationContext;
	/**
	 * Request code passed with the Play services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Filled from the last login reply and sent as PersonId by JsonAsyncRegistration, so
	 * registration must follow a login in the same activity instance.
	 */
	int personid;
	/**
	 * Spinner position and its server URL, set by the spinner listener and written to "URLPrefs"
	 * only on a successful login; the saved index is what the spinner restores next time.
	 */
	int s_index;
	String s_path;
	
	private Boolean saveLogin;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private SharedPreferences TragetPreferences;
	private SharedPreferences.Editor TragetPrefsEditor;
	
	private SharedPreferences PushNotificationCountPreferences;
	private SharedPreferences.Editor PushNotificationCountPrefsEditor;
	
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	
	private SharedPreferences URLPreferences;
	private SharedPreferences.Editor URLPrefsEditor;
	
	private SharedPreferences RegPreferences;
	private SharedPreferences.Editor RegPrefsEditor;

	private SharedPreferences OCCountPreferences;
	private SharedPreferences.Editor OCPrefsEditor;
	
	private SharedPreferences CCCountPreferences;
	private SharedPreferences.Editor CCPrefsEditor;
	
	private SharedPreferences PlinthCountPreferences;
	private SharedPreferences.Editor PlinthPrefsEditor;
	
	/**
	 * Holds the body fetched by JsonAsyncGetLatestAPKPath; that task returns this field even when
	 * its request fails, so a failed call hands on whatever an earlier call stored (null at
	 * first).
	 */
	String responseValue;
	RequestParams params = new RequestParams();
	String sIMEIno;
	TextView txtversion;
	String VersionName;
	String currentVersion;
	String responseEnquiry;
	/**
	 * Download location used by showSettingsAlert, set only from JsonAsyncGetLatestAPKPath's
	 * reply; until then it is null.
	 */
	String NEW_APK_URL;
	/**
	 * Read buffer size for InstallTask: 1024 * 1024 = 1,048,576 bytes.
	 */
	private static final int MEGABYTE = 1024 * 1024;
	
	/**
	 * Parallel arrays filled by JsonAsyncCorporationList, one organisation per index; the spinner
	 * shows org_fullname and serverUrl holds the matching base URL.
	 */
	String[] Org_name;
	String[] org_fullname;
	String[] org_shortName;
	String[] serverUrl;
	Spinner sp_Corporation;
	
	/**
	 * Keys written to the "UserDetails" preference file by storeRegIdinSharedPref.
	 */
	public static final String REG_ID = "regId";
	public static final String EMAIL_ID = "eMailId";
	GoogleCloudMessaging gcmObj;
	/**
	 * Starts empty so the registration task's onPostExecute can tell whether gcmObj.register
	 * produced an id.
	 */
	String regId = "";
	/**
	 * Stays null when no device account name looks like an email address.
	 */
	String emailID = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_activity_login);
		
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		// This second call replaces the plain colour set just above, so the drawable is what
		// shows.
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
		
		BtnRegister = findViewById(R.id.button7);
		BtnLogin = findViewById(R.id.button8);
		reminder = findViewById(R.id.checkBox);
		username = findViewById(R.id.editText);
		password = findViewById(R.id.editText3);

		BtnSetting = findViewById(R.id.btnSetting);
		// The settings button is hidden, so its click listener below only fires if something shows
		// it again.
		BtnSetting.setVisibility(View.GONE);
		
		BtnReset = findViewById(R.id.btnReset);
		sp_Corporation = findViewById(R.id.spinner);
		txtversion = findViewById(R.id.textView10);

		// The same literal is sent as sVersionNo at login, so the version reported is this value,
		// not the package's own version.
		VersionName = "1.0.0";
		System.out.println("VersionName=>"+VersionName);

		txtversion.setText("Version: " + VersionName);

		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		TragetPrefsEditor = TragetPreferences.edit();

		// Same file name as TragetPreferences, so both pairs read and write one "targetPrefs" file
		// holding "PersonID", "IsReg" and the fallback "IMEINo".
		RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		RegPrefsEditor = RegPreferences.edit();
		
		PushNotificationCountPreferences = getSharedPreferences("CountPrefs",MODE_PRIVATE);
		PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
		// Resets the stored push notification count to zero each time this screen is created.
		PushNotificationCountPrefsEditor.putInt("Count", 0);
		PushNotificationCountPrefsEditor.commit();
		
		ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();

		URLPreferences = getSharedPreferences("URLPrefs", MODE_PRIVATE);
		URLPrefsEditor = URLPreferences.edit();

		// The organisation list loads in the background; until it arrives the spinner is empty and
		// no server URL has been chosen from it.
		if (Utils.checkNetwork(getApplicationContext())) {
			new JsonAsyncCorporationList().execute();
		} else {
			Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
		}

		// Remembered credentials are restored only when the last login was made with the checkbox
		// ticked.
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			username.setText(loginPreferences.getString("username", ""));
			password.setText(loginPreferences.getString("password", ""));
			reminder.setChecked(true);
		}
		
		// Each creation of the screen sets the proposal type back to "CC".
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		ProposalTypePrefsEditor.commit();
		
		final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();

		// When several accounts match, the loop keeps overwriting, so the last matching account
		// name is the one used for push registration.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emailID = account.name;
			}
		}
		
		BtnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,RegistrationActivity.class);
				startActivity(i);
			}
		});

		BtnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,SettingsActivity.class);
				startActivity(i);
			}
		});

		BtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Login Btn Clicked");
				String user = username.getText().toString();
				String pwd = password.getText().toString();
				// Credentials are saved before the network check, so they are remembered even if
				// this attempt never reaches the server; clear removes every key in "loginPrefs",
				// including "saveLogin".
				if (reminder.isChecked()) {
					loginPrefsEditor.putBoolean("saveLogin", true);
					loginPrefsEditor.putString("username", user);
					loginPrefsEditor.putString("password", pwd);
					loginPrefsEditor.commit();
				} else {
					loginPrefsEditor.clear();
					loginPrefsEditor.commit();
				}

				ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// A network that is still connecting counts as connected here.
				boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

				if (isConnected) {
					// equalsIgnoreCase("") is true only for an empty string, so a field holding
					// just spaces still passes.
					if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("") ) {
						Toast.makeText(getApplicationContext(),"Please Enter Username and Password...", Toast.LENGTH_LONG).show();
					} else {
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						// Reset on each attempt so a failed or refused device id lookup falls back
						// to the value stored in "targetPrefs".
						sIMEIno = null;
						try {
							sIMEIno = tm.getDeviceId();
						} catch (SecurityException e) {
							e.printStackTrace();
						}
						
						 if (sIMEIno == null) {
							SharedPreferences myPrefs = getSharedPreferences("targetPrefs",MODE_PRIVATE);
							sIMEIno = myPrefs.getString("IMEINo", "");
							System.out.println("sIMEIno==>"+sIMEIno);

							 // The toast only warns; the login request below still runs, with an
							 // empty string as the device id.
							 if (sIMEIno.equalsIgnoreCase("")) {
								Toast.makeText(LoginActivity.this,"Please make registration...",Toast.LENGTH_LONG).show();
							}
						}
						 
						// Call Asynchronous class.
						JsonAsyncAuthenticate_POST jaMiscAuthenticate = new JsonAsyncAuthenticate_POST(user, pwd);
						// doInBackground reads the credentials captured by the constructor, so the
						// strings passed to execute are not used.
						jaMiscAuthenticate.execute(user, pwd);
					}
				} else {
					Toast.makeText(getApplicationContext(),"You don't have Internet connection.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// After the normal back handling, the home screen is launched as a new task so the app
		// goes to the background.
		super.onBackPressed();
		finish();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
	
	/**
	 * Obtains a push registration id off the main thread and, only if one was set, stores it with
	 * the given email and starts server registration through storeRegIdinSharedPref.
	 */
	private void registerInBackground(final String emailID) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg;
				try {
					if (gcmObj == null) {
						gcmObj = GoogleCloudMessaging.getInstance(LoginActivity.this);
					}
					// register blocks until an id is returned or an IOException is thrown; on
					// failure regId keeps its earlier value, which is "" unless a previous
					// registration succeeded.
					regId = gcmObj.register("YOUR_GCM_SENDER_ID");
					msg = "Registration ID :" + regId;

				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Tests the shared regId field rather than msg, because msg is non-empty in both
				// the success and the error case.
				if (!TextUtils.isEmpty(regId)) {
					storeRegIdinSharedPref(applicationContext, regId, emailID);
				} 
			}
		}.execute(null, null, null);
	}

	private void storeRegIdinSharedPref(Context context, String regId,
			String emailID) {
		SharedPreferences prefs = getSharedPreferences("UserDetails",
				Context.MODE_PRIVATE);
		// The id and email are committed before JsonAsyncRegistration starts; that task reads
		// regId and personid from the activity's fields, not from these preferences.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(REG_ID, regId);
		editor.putString(EMAIL_ID, emailID);
		editor.commit();

		JsonAsyncRegistration jaMiscReg = new JsonAsyncRegistration();
		jaMiscReg.execute();
	}

	private boolean checkPlayServices() {
		// Returns true only for SUCCESS; a recoverable problem shows Play services' own dialog,
		// otherwise the activity closes, and both failure paths return false so no registration
		// starts.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(
						applicationContext,
						"This device doesn't support Play services, App will not work normally",
						Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Login request that sends the credentials as a JSON body; the progress dialog opened in
	 * onPreExecute is dismissed first thing in onPostExecute.
	 */
	public class JsonAsyncAuthenticate_POST extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		String Username;
		String Password;

		public JsonAsyncAuthenticate_POST(String Username, String Password) {
			this.Username = Username;
			this.Password = Password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
					dialog = ProgressDialog.show(
							LoginActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));

					dialog.setIndeterminateDrawable(getResources().getDrawable(
							R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			VersionName = "1.0.0";
			System.out.println("VersionName=>"+VersionName);

			String URL = AppConstant.URLlink1 + "/PostAuthenticate";
			System.out.println("URL ==>" + URL.toString());
			JSONObject json = null;

			try {
				json = new JSONObject();
				json.put("UserName", Username);
				json.put("Password", Password);
				json.put("sIMEIno", sIMEIno);
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				json.put("sVersionNo", VersionName);
				
				System.out.println("JSON Created");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result of PostAPI goes to onPostExecute, where null is treated as a connection
			// failure.
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();

			if (responseValue != null) {
				try {
					JSONObject c = new JSONObject(responseValue);
					// getInt and getString throw when "PersonId" or "MSG" is missing, which lands
					// in the catch below and shows Utils.showPopUp.
					int PersonId = c.getInt("PersonId");
					String msg = c.getString("MSG");
					personid = PersonId;
					
					// PersonId splits three ways: 0 is a rejection with a server message, above 0
					// is success, and a negative value is reported as a connection error.
					if (PersonId == 0) {
						Toast.makeText(getApplicationContext(),
								msg.toString(), Toast.LENGTH_LONG).show();

						// The update dialog appears only when the message equals this exact text,
						// ignoring case; any other rejection just shows the toast.
						if (msg.equalsIgnoreCase("Mobile Appplciation version is old, Kindly download the latest application.")) {
							showUpdateDialog();
						}
					} else {
						if (PersonId > 0) {
							// The person id, spinner index and server path are committed before
							// ProposalList opens; the index is also what JsonAsyncCorporationList
							// restores on the next start.
							TragetPrefsEditor.putInt("PersonID", PersonId);
							TragetPrefsEditor.commit();
							
							URLPrefsEditor.putInt("Index", s_index);
							URLPrefsEditor.putString("Path", s_path);
							URLPrefsEditor.commit();

							// A missing "IsReg" counts as "false", so registration is attempted on
							// the first successful login and again whenever the stored value is
							// exactly "false".
							String isReg = RegPreferences.getString("IsReg", "false");
							if ("false".equals(isReg)) {
								if (checkPlayServices()) {
									// Register Device in GCM Server
									registerInBackground(emailID);
								}
							}
							
							// ProposalList is started without waiting for the push registration,
							// which continues in the background.
							Intent intent = new Intent(getApplicationContext(),ProposalList.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(),
									"Connection error...", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					Utils.showPopUp(LoginActivity.this);
				}
			} else {
				// A null body shows this retry message instead of the popup used for unreadable
				// JSON.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoginActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * GET form of the login: the same fields go into the URL path in the order user, password,
	 * device id, key, version, and the reply is handled as in the POST task except as noted below.
	 */
	public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		String Username;
		String Password;

		public JsonAsyncAuthenticate(String Username, String Password) {
			this.Username = Username;
			this.Password = Password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
					dialog = ProgressDialog.show(
							LoginActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));

					dialog.setIndeterminateDrawable(getResources().getDrawable(
							R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			VersionName = "1.0.0";
			System.out.println("VersionName=>"+VersionName);

			String URL = AppConstant.URLlink1 + "/Authenticate/" + Username
					+ "/" + Password + "/" + sIMEIno + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/" + VersionName;
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();

			if (responseValue != null) {
				try {
					JSONObject c = new JSONObject(responseValue);
					int PersonId = c.getInt("PersonId");
					String msg = c.getString("MSG");
					personid = PersonId;
					// The value is discarded, but getString throws when "Status" is absent, so a
					// reply without it goes to the popup path even with a valid PersonId.
					c.getString("Status");

					if (PersonId == 0) {
						Toast.makeText(getApplicationContext(),
								msg.toString(), Toast.LENGTH_LONG).show();

						if (msg.equalsIgnoreCase("Mobile Appplciation version is old, Kindly download the latest application.")) {
							// Here an old version leads to the in-app download dialog rather than
							// the store page used by the POST task.
							showSettingsAlert();
						}
					} else {
						if (PersonId > 0) {
							TragetPrefsEditor.putInt("PersonID", PersonId);
							TragetPrefsEditor.commit();
							
							URLPrefsEditor.putInt("Index", s_index);
							URLPrefsEditor.putString("Path", s_path);
							URLPrefsEditor.commit();
							
							String isReg = RegPreferences.getString("IsReg","false");
							if ("false".equals(isReg)) {
								if (checkPlayServices()) {
									// Register Device in GCM Server
									registerInBackground(emailID);
								}
							}

							Intent intent = new Intent(getApplicationContext(),ProposalList.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(),
									"Connection error...", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					Utils.showPopUp(LoginActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * Holds the dialog built by showUpdateDialog.
	 */
	Dialog dialog;

	/**
	 * Offers an in-app update: Update deletes any earlier "ABPAS.apk" in external storage and
	 * downloads NEW_APK_URL; Cancel closes this screen and shows the home screen.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
		alertDialog.setMessage("Please update your mobile App version.");

		alertDialog.setPositiveButton("Update",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				File file = null;
				File folder = Environment.getExternalStorageDirectory();
				file = new File(folder, "ABPAS.apk");
				// delete returns false when the file is absent; the result is ignored, so a first
				// download goes the same way.
				file.delete();

				// If NEW_APK_URL is still null, new URL(null) throws MalformedURLException inside
				// downloadapk, the result stays "" and the user sees the download error toast.
				LoginActivity.InstallTask jd = new LoginActivity.InstallTask(NEW_APK_URL);
				jd.execute();
			}
		});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMain);
					}
				});
		alertDialog.show();
	}

	/**
	 * Downloads the update on a background thread, checks its signing certificates against this
	 * app's, and opens the package installer only when downloadapk returned "done".
	 */
	class InstallTask extends AsyncTask<Void, Void, String> {
		String url;
		ProgressDialog mProgressDialog;

		public InstallTask(String url) {
			this.url = url;
		}

		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(LoginActivity.this,"Download", " Downloading in progress..");
		}

		private String downloadapk() {
			// Empty means failure; only a complete download whose signatures match sets "done".
			String result = "";
			try {

				URL url = new URL((this.url));
				System.out.println("url===>" + url);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.connect();
				File file = null;
				File folder = Environment.getExternalStorageDirectory();
				file = new File(folder, "ABPAS.apk");// create file for saving

				FileOutputStream fileOutput = new FileOutputStream(file);
				InputStream inputStream = urlConnection.getInputStream();
				byte[] buffer = new byte[MEGABYTE];
				int bufferLength = 0; // used to store a temporary size of the
										// buffer
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					// The loop stops when read returns -1 at end of stream; each pass writes only
					// bufferLength bytes, so a short last read of, say, 300 bytes writes 300, not
					// the whole buffer.
					fileOutput.write(buffer, 0, bufferLength);
				}
				fileOutput.close();
				// The stream is closed before the check because the package manager parses the
				// file from disk; a mismatch deletes the file and leaves the result empty.
				if (isSignedLikeThisApp(file)) {
					result = "done";
				} else {
					file.delete();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				System.out.println("MalformedURLException=>" + e.toString());
			} catch (IOException e) {
				e.printStackTrace();

				System.out.println("IOException=>" + e.toString());

			}
			return result;
		}

		/**
		 * Returns true only when the archive parses, has at least one signature, and its signature
		 * array equals the installed package's element by element in the same order; a parse
		 * failure or a missing own package gives false.
		 */
		private boolean isSignedLikeThisApp(File apk) {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = downloadapk();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// result cannot be null here, because downloadapk starts from "" and only ever
			// replaces it with "done".
			if (result.equals("done")) {
				installApk();
			} else {
				Toast.makeText(LoginActivity.this, "Error while downloading",
						Toast.LENGTH_LONG).show();

			}
		}

		private void installApk() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Points at the same file name downloadapk wrote; the package-archive MIME type lets
			// the system installer handle it.
			Uri data = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ABPAS.apk"));
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LoginActivity.this.startActivity(intent);
		}
	}

	/**
	 * Choice shown when the POST login reports an old version: Update opens the app's store
	 * listing, Cancel closes this screen and goes home.
	 */
	private void showUpdateDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.autodcrofficial_mp")));
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                LoginActivity.this.finish();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginActivity.this.startActivity(startMain);
            }
        });
		
		// Back presses and outside taps cannot dismiss it, so the user must pick one of the two
		// buttons.
		builder.setCancelable(false);
		dialog = builder.show();
	}

	/**
	 * Fetches the latest package location and stores the first entry's "APKPath" in NEW_APK_URL
	 * for showSettingsAlert to download.
	 */
	public class JsonAsyncGetLatestAPKPath extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Uses AppConstant.URLlink, not URLlink1 as the login tasks do, with the current
			// VersionName and a trailing 1 as path segments.
			String URL = AppConstant.URLlink +"/GetLatestAPKPathPair/"+AppConstant.AUTHENTICATION_KEY+"/"+VersionName+"/1";
			HttpGet request = new HttpGet(URL);
			
			HttpClient client = new DefaultHttpClient();
			try {
				System.out.println("URL=>"+URL);
				HttpResponse response = client.execute(request);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();

				// Only a 200 reply replaces the responseValue field; other statuses and IO errors
				// leave it unchanged, and it is returned anyway.
				if (statusCode == 200) { /* 200 = HTTP_OK */
					HttpEntity entity = response.getEntity();
					responseValue = EntityUtils.toString(entity);
					System.out.println("output==Q>" + responseValue);
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {

			}
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseValue) {
			System.out.println("responseValue in post=>"+responseValue);
			if (responseValue != null) {
				try {
					JSONObject c = new JSONObject(responseValue);
					JSONArray proposals = c.getJSONArray("response");
					// Only the first element is read; an empty array throws, and the catch below
					// leaves NEW_APK_URL as it was.
					c = proposals.getJSONObject(0);

					NEW_APK_URL = c.getString("APKPath");

					System.out.println("NEW_APK_URL" + NEW_APK_URL);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Loads the organisation list, fills the parallel arrays and the spinner, restores the saved
	 * selection and reacts to later selections.
	 */
	public class JsonAsyncCorporationList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Uses its own base URL constant, which does not depend on the spinner choice this
			// task sets up.
			String URL = AppConstant.URL_MPCorporationLIST +"/GetcorporationList/"+AppConstant.AUTHENTICATION_KEY;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);

			try {
				if (responseEnquiry != null) {
					JSONObject c = new JSONObject(responseEnquiry);
					JSONArray proposals = c.getJSONArray("response");
					// An empty list shows the generic popup and leaves the spinner without an
					// adapter.
					if (proposals != null && proposals.length() != 0) {
						System.out.println("query count=>" + proposals.length());

						Org_name = new String[proposals.length()];
						org_fullname = new String[proposals.length()];
						org_shortName = new String[proposals.length()];
						serverUrl = new String[proposals.length()];

						// Every entry must carry all four keys; one missing key throws
						// JSONException and the catch shows the popup, with the arrays left partly
						// filled.
						for (int i = 0; i < proposals.length(); i++) {
							c = proposals.getJSONObject(i);
							Org_name[i] = c.getString("Org_name");
							org_fullname[i] = c.getString("org_fullname");
							org_shortName[i] = c.getString("org_shortName");
							serverUrl[i] = c.getString("serverUrl");
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_spinner_item, org_fullname);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_Corporation.setAdapter(adapter);

						SharedPreferences pref = getSharedPreferences("URLPrefs",MODE_PRIVATE);
						// The index saved at the last successful login, or 0 for the first
						// organisation when none is saved; for example a saved 2 selects the third
						// entry and passes serverUrl[2].
						int defaultSpinnerIndex = pref.getInt("Index", 0);
						System.out.println("in Nothing Saved URL==>"+ defaultSpinnerIndex);

						sp_Corporation.setSelection(defaultSpinnerIndex);
						// The new object is discarded, so only what the AppConstant constructor
						// does with the URL matters; this applies the restored choice before any
						// user selection.
						new AppConstant(serverUrl[defaultSpinnerIndex]);
						
						sp_Corporation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
								System.out.println("SelectedValue==>"+ sp_Corporation.getSelectedItemId());
								// ArrayAdapter uses the position as item id, so this cast gives
								// the selected index into the parallel arrays.
								s_index = (int) sp_Corporation.getSelectedItemId();
								System.out.println("Text==>"+ org_fullname[s_index]);
								
								// s_path and s_index reach "URLPrefs" only after the next
								// successful login, not on selection.
								s_path = serverUrl[s_index];
								
								new AppConstant(serverUrl[s_index]);
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								// Reads the saved index only for logging; the current selection
								// and AppConstant are left as they are.
								SharedPreferences pref = getSharedPreferences("URLPrefs", MODE_PRIVATE);

								int defaultSpinnerIndex = pref.getInt("Index",0);
								System.out.println("in Nothing Saved URL==>"+ defaultSpinnerIndex);

							}
						});
					} else {
						Utils.showPopUp(LoginActivity.this);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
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
			} catch (JSONException e) {
				System.out.println("Exception=>" + e.toString());
				Utils.showPopUp(LoginActivity.this);
			}
		}
	}

	/**
	 * Sends the push registration id and a device identifier for the logged-in person to the
	 * server, then stores the reply as the "IsReg" flag.
	 */
	public class JsonAsyncRegistration extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			String URL = AppConstant.URLlink1+ "/DeviceRegistration";

			JSONObject json = null;
			try {
				json = new JSONObject();
				// personid and regId are activity fields set by the login reply and by
				// registerInBackground, both before this task starts.
				json.put("PersonId", personid);
				json.put("Caption", "");
				// The device id from TelephonyManager is sent under "MACAddress"; Caption and
				// MobileNo are sent empty.
				json.put("DeviceType", 3);
				json.put("PublicKey", regId);
				json.put("MobileNo", "");
				json.put("MACAddress", device_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return ServiceConnection.PostAPI(URL, json.toString());
		}

		@Override
		protected void onPostExecute(String responseValue) {
			// The raw reply becomes "IsReg"; the login check skips registration for any value
			// other than "false", and a null reply removes the key, which reads as "false" next
			// time.
			RegPrefsEditor.putString("IsReg", responseValue);
			RegPrefsEditor.commit();
		}
	}
}
