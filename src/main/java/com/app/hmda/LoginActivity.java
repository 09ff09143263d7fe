/*
 * Runs the login screen: on start it restores remembered credentials, resets some stored
 * preferences and asks the server whether this app version is current, offering an update if not.
 * Pressing login saves or clears the remembered credentials. With a network, it then posts the
 * user name, password and a random number to the authenticate endpoint; without one, it opens the
 * offline proposal list. A positive person id from the server is stored in targetPrefs and drives
 * two count requests, whose approved and in-process totals and gauge angles go to CCPrefs and
 * OCPrefs. Only the second count task, on success, opens the dashboard.
 */
package com.app.hmda;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

	Dialog dialog;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	Button BtnLogin;
	CheckBox reminder;
	/**
	 * Raw counts filled by the plan count task; the fields ending in 1 hold the gauge angle in
	 * degrees for the matching count. personid is set from the authentication reply before the
	 * count tasks start, and both count URLs embed it.
	 */
	int personid, ApprovedvalPlan, InProcessvalPlan, ApprovedvalPlan1,
			InProcessvalPlan1, totalPlan;
	/**
	 * Same layout as the plan fields above, filled by the occupancy count task.
	 */
	int OCApprovedval, OCInProcessval, OCApprovedval1, OCInProcessval1, OCtotal;
	EditText username, password;
	TextView txtversion;
	ProgressDialog prgDialog;
	AsyncTask<Void, Void, String> createRegIdTask;
	GoogleCloudMessaging gcmObj;
	String regId = "";
	public static final String REG_ID = "regId";
	public static final String EMAIL_ID = "eMailId";
	private SharedPreferences loginPreferences;
	private SharedPreferences TragetPreferences, RegPreferences,
			CCCountPreferences, OCCountPreferences, PlinthCountPreferences;
	private SharedPreferences PushNotificationCountPreferences;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	private SharedPreferences.Editor CCPrefsEditor, OCPrefsEditor,
			PlinthPrefsEditor;
	private SharedPreferences.Editor PushNotificationCountPrefsEditor;
	private SharedPreferences.Editor loginPrefsEditor, TragetPrefsEditor,
			RegPrefsEditor;
	private Boolean saveLogin;
	Context applicationContext;
	String emailID = null, VersionName, versionCheckval, responseEnquiry,
			responseValue, LatestAPPUrl;
	private static final int MEGABYTE = 1024 * 1024;
	DatabaseHelper autodcrDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmda_activity_login);
		// Installed as the default handler, so it catches uncaught exceptions from every thread in
		// the process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		// Action bar Color Change =================================
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#69696a"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		// =========================================================

		AppConstant appConstant = new AppConstant();

		BtnLogin = (Button) findViewById(R.id.button8);
		reminder = (CheckBox) findViewById(R.id.checkBox);
		username = (EditText) findViewById(R.id.editText);
		password = (EditText) findViewById(R.id.editText3);
		txtversion = (TextView) findViewById(R.id.textView10);

		// JsonAsyncCheckVersion reads this field to build its URL, so it must be set before that
		// task starts below.
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		txtversion.setText("Version: " + VersionName);

		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		TragetPrefsEditor = TragetPreferences.edit();

		// Opens the same targetPrefs file as TragetPreferences, so writes through either editor
		// land in one file.
		RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		RegPrefsEditor = RegPreferences.edit();

		PushNotificationCountPreferences = getSharedPreferences("CountPrefs",
				MODE_PRIVATE);
		PushNotificationCountPrefsEditor = PushNotificationCountPreferences
				.edit();
		// The notification count is reset to 0 every time this activity is created.
		PushNotificationCountPrefsEditor.putInt("Count", 0);

		PushNotificationCountPrefsEditor.commit();
		CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
		CCPrefsEditor = CCCountPreferences.edit();
		

		PlinthCountPreferences = getSharedPreferences("PlinthPrefs",
				MODE_PRIVATE);
		PlinthPrefsEditor = PlinthCountPreferences.edit();

		OCCountPreferences = getSharedPreferences("OCPrefs", MODE_PRIVATE);
		OCPrefsEditor = OCCountPreferences.edit();

		ProposalTypePreferences = getSharedPreferences("ProTypePrefs",
				MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();

		autodcrDb = new DatabaseHelper(LoginActivity.this);

		// Remembered credentials refill the fields only when the last login left the checkbox
		// ticked.
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			username.setText(loginPreferences.getString("username", ""));
			password.setText(loginPreferences.getString("password", ""));
			reminder.setChecked(true);
		}
		// ProposalType is forced to CC on each creation, whatever an earlier screen stored.
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		ProposalTypePrefsEditor.commit();
		Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		// If several accounts look like email addresses, the last one wins; emailID stays null if
		// none match.
		for (Account account : accounts) {
			if (gmailPattern.matcher(account.name).matches()) {
				emailID = account.name;
			}
		}
		// The version check runs only when Utils reports a network; otherwise the user just sees a
		// toast and can still log in.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
			jaVersionCheck.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"You don't have Internet connection.", Toast.LENGTH_SHORT)
					.show();
		}
		BtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String user = username.getText().toString();
				String pwd = password.getText().toString();

				// The remember choice is stored before the network check, so it applies even to
				// offline or empty-field presses. Unchecking clears every key in loginPrefs, not
				// only the three written here.
				if (LoginActivity.this.reminder.isChecked()) {
					loginPrefsEditor.putBoolean("saveLogin", true);
					loginPrefsEditor.putString("username", user);
					loginPrefsEditor.putString("password", pwd);
					loginPrefsEditor.commit();
				} else {
					loginPrefsEditor.clear();
					loginPrefsEditor.commit();
				}
				ConnectivityManager cm = (ConnectivityManager) getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is active, which counts as
				// offline.
				boolean isConnected = activeNetwork != null
						&& activeNetwork.isConnectedOrConnecting();

				if (isConnected) {
					// equalsIgnoreCase("") is only an emptiness test; input made of spaces passes.
					if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {

						Toast.makeText(getApplicationContext(),
								"Please Enter Username and Password...",
								Toast.LENGTH_LONG).show();
					} else {
						String md5password = md5(pwd);
						System.out.println("username===>==" + user);

						// Math.random is in [0, 1), so rdn is 1 to 100, or 0 only if Math.random
						// returns exactly 0.
						int rdn = (int) Math.ceil((Math.random() * 100));
						String newStr;

						newStr = rdn + md5password;
						String Remd5password = md5(newStr);

						// The task carries the typed user name and password together with rdn.
						JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(
								user, pwd, rdn);
						jaMiscAuthenticate.execute();
					}
				} else {
					{
						System.out.println("==========Go offline data=====");
						// Offline mode goes straight to the offline proposal list; the stored
						// proposal count is only logged.
						long count = autodcrDb.proposalDetialsCount();
						System.out
								.println("==========Go offline data=====>"
										+ count);
						Intent mainIntent = new Intent(LoginActivity.this,
								ProposalList_OfflineMode.class);
						startActivity(mainIntent);
					}
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// finishAffinity closes this activity and the ones below it in the task, then the home
		// screen is brought up.
		finishAffinity();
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts the login request off the UI thread. It shows a progress dialog until the reply comes
	 * back, then either reports the server message or stores the person id and starts the count
	 * tasks.
	 */
	public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {

		String Username, Password;
		int RDN;
		ProgressDialog dialog;

		public JsonAsyncAuthenticate(String Username, String Password, int RDN) {
			this.Username = Username;
			this.Password = Password;
			this.RDN = RDN;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LoginActivity.this, "", Html
					.fromHtml("<font color='black'  ><big>Authenticating ...</big></font>"));
			dialog.setIndeterminateDrawable(LoginActivity.this.getResources()
					.getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// Empties the shared VersionName field; JsonAsyncCheckVersion also reads this field
			// when it builds its URL.
			VersionName = "";
			System.out.println("VersionName=>" + VersionName);
			String URL = AppConstant.URLlink + "/PostAuthenticate";
			System.out.println("URL ==>" + URL.toString());
				JSONObject json = null;
			try {
				json = new JSONObject();
				json.put("UserName", Username);
				json.put("Password", Password);
				json.put("randomNo", RDN);
				json.put("ULBCode", AppConstant.ULBCode);
				json.put("EncFormat", AppConstant.EncFormat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ServiceConnection.PostAPI(URL, json.toString());

		}

		@Override
		protected void onPostExecute(String responseValue) {

			dialog.dismiss();

			// ServiceConnection.PostAPI returning null is treated as a connection failure and
			// shown as an error alert.
			if (responseValue != null) {
				try {
					JSONObject c = new JSONObject(responseValue);
					int PersonId = c.getInt("PersonId");
					LoginActivity.this.personid = PersonId;
					// The Status value is discarded, but getString throws if the key is missing,
					// which sends the reply to the catch and the popup.
					c.getString("Status");
					String msg = c.getString("MSG");

					// A PersonId of 0 means the server rejected the login and shows its MSG.
					// Positive ids continue, and negative ids fall to the generic connection
					// error.
					if (PersonId == 0) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_LONG).show();
					} else if (PersonId > 0) {
						TragetPrefsEditor.putInt("PersonID", PersonId);
						TragetPrefsEditor.commit();
						// The value read back is only logged; the count tasks use the personid
						// field set above.
						int personid = TragetPreferences.getInt("PersonID", 0);
						System.out.println("personid=>" + personid);

						// With the default serial executor, the plan counts finish before the
						// occupancy counts run, and only the occupancy task opens the dashboard.
						JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
						jaMiscgetprposalcount.execute();

						JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
						jaGetOccupancyProposalCounts.execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"Connection error...", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					System.out.println("Exception==" + e.toString());
					Utils.showPopUp(LoginActivity.this);
				}

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoginActivity.this);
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
		}
	}

	/**
	 * Returns the lowercase hex MD5 of the string's default-charset bytes: 16 digest bytes become
	 * 32 hex characters.
	 */
	private static final String md5(final String password) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(password.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff". The
				// padding turns 0x0A's "a" into "0a" so every byte adds two characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when the MD5 algorithm is unavailable, so callers get an empty string
		// instead of an exception.
		return "";
	}

	/**
	 * Fetches the plan approval counts for the logged-in person and stores them with their gauge
	 * angles in CCPrefs.
	 */
	public class JsonAsyncGetPlanApprovalCounts extends
			AsyncTask<String, Void, String> {
		String Username, Password;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The message type and subtype come from AppConstant here, while the occupancy task
			// hard-codes its own on the same endpoint.
			String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"
					+ personid + "/" + AppConstant.ULBCode + "/"
					+ AppConstant.EncFormat + "/" + AppConstant.MsgTypId + "/"
					+ AppConstant.MsgSubTyp;

			System.out.println("URL=>" + URL);

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseValue) {

			try {
				JSONObject c = new JSONObject(responseValue);
				ApprovedvalPlan = c.getInt("Approved");
				InProcessvalPlan = c.getInt("InProcess");
				totalPlan = ApprovedvalPlan + InProcessvalPlan;
				// Each count's share of a 180-degree gauge
				if (ApprovedvalPlan == 0) {
					ApprovedvalPlan1 = 0;
				} else {

					ApprovedvalPlan1 = (ApprovedvalPlan * 180) / totalPlan;
				}

				if (InProcessvalPlan == 0) {
					InProcessvalPlan1 = 0;
				} else {

					InProcessvalPlan1 = (InProcessvalPlan * 180) / totalPlan;

				}

				// DashBoard or other screens read these keys from CCPrefs. The occupancy task
				// writes the same key names into OCPrefs.
				CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
				CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
				CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
				CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
				CCPrefsEditor.putInt("TotalPlan", totalPlan);
				CCPrefsEditor.commit();

			} catch (Exception e) {
				// A response that fails to parse clears CCPrefs, so counts from an earlier login
				// do not stay behind.
				CCPrefsEditor.clear();
				CCPrefsEditor.commit();
				Toast.makeText(getApplicationContext(), "Unable to load counts.", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Fetches the occupancy proposal counts through the same endpoint with message type 3 and
	 * subtype 2, stores them in OCPrefs, and then opens the dashboard.
	 */
	public class JsonAsyncGetOccupancyProposalCounts extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			int MsgTypId = 3;
			int MsgSubTyp = 2;
			String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"
					+ personid + "/" + AppConstant.ULBCode + "/"
					+ AppConstant.EncFormat + "/" + MsgTypId + "/" + MsgSubTyp;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseValue) {

			try {
				JSONObject c = new JSONObject(responseValue);
				OCApprovedval = c.getInt("Approved");
				OCInProcessval = c.getInt("InProcess");
				OCtotal = OCApprovedval + OCInProcessval;
				// Same angle math as the plan counts: Approved 3 and InProcess 1 give a total of
				// 4, so 540/4 = 135 and 180/4 = 45.
				if (OCApprovedval == 0) {
					OCApprovedval1 = 0;
				} else {
					OCApprovedval1 = (OCApprovedval * 180) / OCtotal;
				}

				if (OCInProcessval == 0) {
					OCInProcessval1 = 0;

				} else {

					OCInProcessval1 = (OCInProcessval * 180) / OCtotal;

				}

				System.out.println("=====OCApprovedval== on login="
						+ OCApprovedval);
				System.out.println("=====OCApprovedvalDeg==on login="
						+ OCApprovedval1);

				System.out.println("=====OCInProcessval== onlogin="
						+ OCInProcessval);
				System.out.println("=====OCInProcessvalDeg==onlogin="
						+ OCInProcessval1);

				System.out.println("=====OCTotal==onlogin=" + OCtotal);
				OCPrefsEditor.putInt("Approved", OCApprovedval);
				OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
				OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
				OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
				OCPrefsEditor.putInt("TotalPlan", OCtotal);
				OCPrefsEditor.commit();

				// The dashboard opens only after a successful parse. On failure the user stays
				// here with a toast, and OCPrefs keeps its earlier values.
				Intent i = new Intent(getApplicationContext(), DashBoard.class);
				startActivity(i);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Asks the version endpoint whether VersionName is current and offers an update when the
	 * server says it is not.
	 */
	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/CheckVersion/"
					+ VersionName.trim();

			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// Keeps the raw reply text, or null when the request failed.
			versionCheckval = responseEnquiry != null ? responseEnquiry
					.toString() : null;
			try {
				if (responseEnquiry != null) {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					String IsVersionMatch = jsonObj.getString("IsVersionMatch");
					LatestAPPUrl = jsonObj.getString("LatestAPPUrl");
					System.out.println("IsVersionMatch===>" + IsVersionMatch);
					System.out.println("LatestAPPUrl===>" + LatestAPPUrl);

					// Any value other than "true" in any case, such as "false" or an empty string,
					// opens the update dialog. A missing key throws and is only logged.
					if (!IsVersionMatch.equalsIgnoreCase("true")) {
						showUpdateDialog();
					}
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							LoginActivity.this);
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
			} catch (Exception e) {
				System.out.println("Exception=>" + e.toString());
			}
		}
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or an outside touch, so the user must pick
	 * Update, which opens the store listing, or Cancel, which closes this screen and goes home.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.example.autodcrofficial_hmda")));
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		builder.setCancelable(false);
		// The shown dialog is kept in the activity's dialog field.
		dialog = builder.show();
	}
}
