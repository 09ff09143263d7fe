/*
 * Shows the splash screen, then routes the user based on the permission state and the network
 * state. When READ_PHONE_STATE is already granted, onCreate runs YourStuffHandling, which logs the
 * device id and after one second starts JsonAsyncCheckVersion if online or opens
 * ProposalList_OfflineMode if offline. Otherwise RequestPermission asks for every missing
 * permission out of six, and the result callback opens LoginActivity. The version check sends
 * VersionName to the server: a match opens LoginActivity, a mismatch shows a non-cancelable update
 * dialog, and a null or unparsable response shows an error.
 */
package com.app.tsb_pass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends Activity {

	DatabaseHelper autodcrDb;
	/**
	 * Delay in milliseconds before the posted routing Runnable in YourStuffHandling runs.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	String responseValue;
	/**
	 * Raw body of the version-check response, set in onPostExecute; it stays null until then, or
	 * when the call returned nothing.
	 */
	String versionCheckval;
	/**
	 * Request code shared by the permission request and the result switch;
	 * onRequestPermissionsResult ignores any other code.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	
	/**
	 * Sent in the version-check URL, where it is trimmed so surrounding spaces don't reach the
	 * server.
	 */
	String VersionName;
	/**
	 * Holds the update dialog once showUpdateDialog has shown it.
	 */
	Dialog dialog;
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tsb_pass_activity_splash);
		new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>"+VersionName);



		// NOSENSOR keeps the splash in the device's natural orientation and ignores the rotation
		// sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Only READ_PHONE_STATE decides the route here. If it is granted, the other five
		// permissions are neither checked nor requested on this path.
		if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {

			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>"+"");
		}
		else
		{
			RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>"+"");
		}

		/* Install a handler for uncaught exceptions */
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

	}

	/**
	 * Called from onCreate only when READ_PHONE_STATE is already granted. The routing happens in a
	 * Runnable posted to a Handler, so onCreate returns before the network is checked.
	 */
	private void YourStuffHandling() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// getDeviceId needs READ_PHONE_STATE, which is why this method is reached only after that
		// permission is confirmed in onCreate.
		// From Android 10 it throws even then; the id is only logged.
		TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);

		// The Handler is created on the UI thread, so the Runnable runs there after the 1000 ms
		// delay, which keeps the splash layout visible until then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences reg = getSharedPreferences("isregPrefs",
						Context.MODE_PRIVATE);
				// The registration flag defaults to an empty string and is only printed; it does
				// not affect the route below.
				String isRegval = reg.getString("IsReg", "");
				System.out
						.println("Register value==>" + isRegval.toString());

				boolean chkstate = Utils.checkNetwork(SplashActivity.this);

				// When online, the version check's onPostExecute picks the next screen. When
				// offline, the check is skipped and the offline proposal list opens directly.
				if (chkstate) {
					JsonAsyncCheckVersion jaJsonAsyncCheckVersion = new JsonAsyncCheckVersion();
					jaJsonAsyncCheckVersion.execute();
				}
				else
				{
					System.out.println("==========Go offline data====="+"");
						autodcrDb = new DatabaseHelper(SplashActivity.this);
						// The proposal count is used only for the log line; the offline list opens
						// whether the count is zero or not.
						long count = autodcrDb.proposalDetialsCount();
						System.out.println("==========Go offline data=====>"+ count);
						Intent mainIntent = new Intent(SplashActivity.this,ProposalList_OfflineMode.class);
						SplashActivity.this.startActivity(mainIntent);
				}

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	/**
	 * Any result, even an empty one from a cancelled request, opens LoginActivity whatever was
	 * granted, and skips the version check. The loop reads each grant without acting on it.
	 */
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

		switch (permsRequestCode) {

			case REQUEST_READ_PERMISSION:

				if (grantResults.length > 0) {
					for (int i = 0; i < grantResults.length; i++) {
						String per = permissions[i];
						if (Manifest.permission.READ_PHONE_STATE.equals(per)) {
							int accept = grantResults[i];
						}
						if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(per)) {
							int accept = grantResults[i];
						}
						if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per)) {
							int accept = grantResults[i];
						}
						if (Manifest.permission.CAMERA.equals(per)) {
							int accept = grantResults[i];
						}
						if (Manifest.permission.ACCESS_FINE_LOCATION.equals(per)) {
							int accept = grantResults[i];
						}
						if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(per)) {
							int accept = grantResults[i];
						}
					}
				}
				Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
				break;
		}
	}

	/**
	 * Collects each of the six permissions not yet granted and requests them together under
	 * REQUEST_READ_PERMISSION. From onCreate the list always contains at least READ_PHONE_STATE,
	 * because its absence is the only reason this method is called, so a request is made and its
	 * result arrives in onRequestPermissionsResult.
	 */
	public void RequestPermission(Activity thisActivity, String Permission, int Code) {
		ArrayList<String> arrPerm = new ArrayList<String>();
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// When nothing is missing, no request is made, so no result callback arrives.
		if (!arrPerm.isEmpty()) {
			// toArray fills the presized array in the order the checks above added the entries.
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_READ_PERMISSION);
		}
	}

	/**
	 * Returns true only for PERMISSION_GRANTED; a denied permission returns false.
	 */
	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}


	/////////check version number of application
	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// With VersionName "1.0.0", the URL is AppConstant.URLlink1 followed by
			// /CheckVersion/1.0.0.
			String URL = AppConstant.URLlink1+"/CheckVersion/"+VersionName.trim();
			System.out.println("URL=>"+URL);
			// Runs off the UI thread. The returned body, which may be null, is passed to
			// onPostExecute on the UI thread.
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			versionCheckval = responseEnquiry;

			try {

				// A null response shows an error dialog and leaves the splash open. A body that is
				// not JSON, or has no IsVersionMatch, throws JSONException, which is caught below
				// and shows the "Data not available" popup.
				if(responseEnquiry != null) {
					JSONObject jsonobj = new JSONObject(responseEnquiry);
					String IsVersionMatch = jsonobj.getString("IsVersionMatch");
					System.out.println("IsVersionMatch===>"+IsVersionMatch);

					// The comparison ignores case, so "true" or "TRUE" opens LoginActivity and
					// finishes the splash so that Back does not return to it. Any other value,
					// including "false", shows the update dialog.
					if(IsVersionMatch.equalsIgnoreCase("true")){
						Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
						SplashActivity.this.startActivity(mainIntent);
						SplashActivity.this.finish();
					}else{
						showUpdateDialog();
					}
				}
				else
				{
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SplashActivity.this);
					dlgAlert.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}
					);
					AlertDialog dlgAlertC = dlgAlert.create();
					dlgAlertC.setTitle("Error");
					dlgAlertC.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dlgAlertC.setIcon(android.R.drawable.ic_dialog_alert);
					dlgAlertC.show();
				}
			} catch (Exception e) {
				// Besides JSON errors, this also catches failures thrown while starting
				// LoginActivity or building the update dialog.
				System.out.println("Exception=>"+e.toString());
				Utils.showPopUp(SplashActivity.this);
			}
		}
	}


	/**
	 * Builds the update dialog with two exits: Update opens the app's store listing through a
	 * market: URI, and Cancel closes the splash and sends the user to the home screen.
	 * setCancelable(false) means Back and outside taps don't dismiss it, so one of the buttons
	 * must be pressed.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("A New Update is Available");
		builder.setPositiveButton("Update",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.example.app")));
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// NEW_TASK starts the home screen in its own task, separate from this app's task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		dialog = builder.show();
	}

}
