/*
 * Shows a splash screen and then moves to LoginActivity along one of two paths. When
 * READ_PHONE_STATE is already granted, it reads the device id and posts a switch to login after
 * SPLASH_DISPLAY_LENGTH milliseconds. When it is missing, it asks for every missing permission out
 * of a fixed six, and onRequestPermissionsResult opens login at once, whatever the user chose. A
 * default uncaught-exception handler is installed after either path has started.
 */
package com.app.ghmc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before leaving the splash, used only on the path where the permission
	 * is already granted.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	/**
	 * The same code is used for the request and matched in onRequestPermissionsResult, so the two
	 * must stay equal or login is never opened after the dialog.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	String responseValue;
	String VersionName;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ghmc_activity_splash);
		new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		// NOSENSOR ignores the orientation sensor, so the screen stays in the device's natural
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Only READ_PHONE_STATE decides the path; RequestPermission then adds any other missing
		// permissions to the same dialog.
		if (!CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE,
					REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		} else {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		}
		// Set last, so it covers only exceptions thrown after onCreate returns, including those in
		// the delayed runnable, on threads that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
	}

	private void YourStuffHandling() {
		try {
			this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));

		String imei_id = null;
		// Newer Android versions throw SecurityException here for ordinary apps even when
		// READ_PHONE_STATE is granted; the catch leaves imei_id null, and the value is only
		// printed.
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);

		// The no-argument Handler uses the looper of the thread running onCreate, which is the
		// main thread, so run() executes there after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SharedPreferences preferences = getSharedPreferences(
						"isregPrefs", MODE_PRIVATE);
				// The registration flag is read and printed, but it does not change the
				// destination: the next step always targets LoginActivity.
				String isRegval = preferences.getString("IsReg", "");
				System.out.println("Register value==>" + isRegval.toString());
				Intent mainIntent = null;

				mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);

				SplashActivity.this.startActivity(mainIntent);
				// finish() removes the splash from the back stack, so pressing Back on the login
				// screen does not return to it.
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {
		switch (permsRequestCode) {
		case REQUEST_READ_PERMISSION:
			// Any result, even an empty one from an interrupted request, opens login whether each
			// permission was granted or denied.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					String perm = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
					if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
					if (Manifest.permission.CAMERA.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(perm))
						if (PackageManager.PERMISSION_GRANTED == grantResults[i])
							;
				}
			}
			Intent mainIntent = null;
			mainIntent = new Intent(this, LoginActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks a fixed list of six permissions against this activity and requests only those not yet
	 * granted. When onCreate calls it, READ_PHONE_STATE is missing, so the list holds at least
	 * that one and the request is sent.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {
		ArrayList<String> arrPerm = new ArrayList<String>();
		String[] permissions;
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// If every permission were already granted, no dialog would appear and
		// onRequestPermissionsResult would not run, so nothing would open login.
		if (!arrPerm.isEmpty()) {
			permissions = new String[arrPerm.size()];
			// The array is sized to the list, so toArray fills it in place and returns it.
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
