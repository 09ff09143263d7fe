/*
 * Shows the splash layout, makes sure the phone-state permission is held, then opens either the
 * login screen or the offline proposal list. When READ_PHONE_STATE is already granted, onCreate
 * calls YourStuffHandling, which reads the device id and after a 1000 ms delay picks the next
 * screen by Utils.checkNetwork. Otherwise RequestPermission asks for each of five permissions not
 * yet granted, and onRequestPermissionsResult makes the same network-based choice whatever the
 * user answered. Both paths finish the splash, and both read autodcrDb, so onCreate must create it
 * before branching.
 */
package com.app.apiic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds between YourStuffHandling posting the routing task and that task
	 * running.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	String responseValue, VersionName;
	DatabaseHelper autodcrDb;
	/**
	 * Request code shared by RequestPermission and onRequestPermissionsResult; the switch ignores
	 * results that carry any other code.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.apiic_activity_splash);
		AppConstant appConstant = new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>"+VersionName);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Created before the permission branch, because the offline routing in both the delayed
		// task and the permission callback counts proposal rows through it.
		autodcrDb = new DatabaseHelper(SplashActivity.this);
		// Only the phone-state permission decides the branch: when it is granted, the other four
		// permissions are neither checked nor requested.
		if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		}
		else {
			// READ_PHONE_STATE is missing on this branch, so the request list is never empty, the
			// dialog is shown and onRequestPermissionsResult later does the routing.
			RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}

	}

	/**
	 * Runs only once phone-state permission is held; it schedules the routing instead of routing
	 * at once, so the splash stays visible for SPLASH_DISPLAY_LENGTH.
	 */
	private void YourStuffHandling() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei_id = telephonyManager.getDeviceId();
			System.out.println("==imei_id=="+imei_id);
		} catch (SecurityException e) {
			// Device id is optional; continue without it
		}
		// The Handler binds to the looper of the thread that creates it, the main thread here, so
		// run() executes on that thread after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = null;

				SharedPreferences RegPrefs = getSharedPreferences("isregPrefs", MODE_PRIVATE);
				String isRegval = RegPrefs.getString("IsReg", "");
				System.out.println("Register value==>"+isRegval.toString());

				// With a network the user goes to LoginActivity, otherwise to
				// ProposalList_OfflineMode; finish() removes the splash from the back stack so
				// Back does not return to it.
				if(Utils.checkNetwork(SplashActivity.this)) {
					mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
					startActivity(mainIntent);
					finish();
				}else {

					System.out.println("==========Go offline data=====");
					long proposalDetialsCount = autodcrDb.proposalDetialsCount();
					System.out.println("==========Go offline data====="+">"+proposalDetialsCount);
					mainIntent = new Intent(SplashActivity.this,ProposalList_OfflineMode.class);
					startActivity(mainIntent);
					finish();
				}

			}
		}, SPLASH_DISPLAY_LENGTH);
	}
	@SuppressLint("MissingPermission")
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Intent mainIntent;
		switch (permsRequestCode) {
			case REQUEST_READ_PERMISSION: {
				// Fill with actual results from user
				int grantResultsLength = grantResults.length;
				// Android delivers empty arrays when the permission dialog is interrupted. The
				// next screen opens in that case too.
				if (grantResultsLength > 0) {
					for (int i = 0; i < grantResultsLength; i++) {
						String permission = permissions[i];

						int grantResult = Manifest.permission.READ_PHONE_STATE.equals(permission) ? grantResults[i] : 0;
						int grantResult1 = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ? grantResults[i] : 0;
						int grantResult2 = Manifest.permission.CAMERA.equals(permission) ? grantResults[i] : 0;
						int grantResult3 = Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ? grantResults[i] : 0;
						int grantResult4 = Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) ? grantResults[i] : 0;
					}
				}

				// This routes at once, without the splash delay, and finishes the splash.
				if (Utils.checkNetwork(SplashActivity.this)) {
					mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(mainIntent);
				}else {

					System.out.println("==========Go offline data=====");
					long proposalDetialsCount = autodcrDb.proposalDetialsCount();
					System.out.println("==========Go offline data====="+">"+proposalDetialsCount);
					mainIntent = new Intent(SplashActivity.this,ProposalList_OfflineMode.class);
					startActivity(mainIntent);
				}
				// Called after either branch, so the splash closes whichever screen was opened.
				finish();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Collects the five listed permissions that are not yet granted and asks for them in one
	 * system dialog; for example, if only CAMERA is already granted, the dialog asks for the other
	 * four.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,int Code) {

		ArrayList<String> arrPerm = new ArrayList(); /* ArrayList of permissions */

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// With nothing to ask for, no dialog appears and no permission callback follows.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
		}

	}


	/**
	 * Returns true only when ContextCompat reports PERMISSION_GRANTED for the named permission;
	 * any other result gives false.
	 */
	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context,
				Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

}
