/*
 * Shows the splash layout and checks the phone-state permission. When that permission is already
 * held, YourStuffHandling reads the package version and logs the device id, then posts a
 * one-second delayed start of SplashActivity. When it is not held, RequestPermission asks at once
 * for each of five permissions not yet held. onRequestPermissionsResult then starts SplashActivity
 * without running YourStuffHandling. On both paths this activity finishes after launching the next
 * one.
 */
package com.app.kerala;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

/**
 * Asks for phone-state and related permissions. Then it forwards to
 * com.app.kerala.SplashActivity after a delay, or to com.app.kerala.SplashActivity once the
 * permission result arrives.
 */
public class SplashActivity1 extends Activity {
	String responseValue, VersionName;

	/**
	 * Delay in milliseconds before the held-permission path moves on.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.jh_activity_splash);
		AppConstant obj = new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		// NOSENSOR stops the splash from rotating with the device.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		} else {
			// RequestPermission reads neither its Permission nor its Code argument; it always
			// checks the fixed set and uses REQUEST_READ_PERMISSION, the code
			// onRequestPermissionsResult matches.
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE,
					REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	private static final int REQUEST_READ_PERMISSION = 123;

	private void YourStuffHandling() {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = pInfo.versionName;
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs READ_PHONE_STATE, which is why this runs only after that permission is
		// held.
		// From Android 10 it throws even then; the id is only logged.
		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);

		// Handler().postDelayed is a function to
		// execute a block of code after a certain time (in this case 1 sec).

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				SharedPreferences myPrefs = getSharedPreferences("isregPrefs",
						MODE_PRIVATE);
				// IsReg is only logged. The next screen is the same whatever it holds, and an
				// absent key reads as an empty string.
				String isRegval = myPrefs.getString("IsReg", "");
				System.out.println("Register value==>" + isRegval.toString());

				Intent mainIntent = new Intent(SplashActivity1.this,
						SplashActivity.class);
				SplashActivity1.this.startActivity(mainIntent);
				SplashActivity1.this.finish();

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {

		// Matches PackageManager.PERMISSION_GRANTED, which is 0.
		final int PERMISSION_GRANTED = 0;
		boolean READ_PHONE_STATE = true, WRITE_EXTERNAL_STORAGE = true, CAMERA = true, ACCESS_FINE_LOCATION = true, ACCESS_COARSE_LOCATION = true;

		switch (permsRequestCode) {

		case REQUEST_READ_PERMISSION:
			// An empty result means the request was cancelled; SplashActivity starts all the same.
			if ((grantResults.length > 0)) {

				for (int i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];

					// Each flag starts true and is overwritten only by the entry naming its
					// permission. For permissions [READ_PHONE_STATE, CAMERA] with results [0, -1],
					// READ_PHONE_STATE ends true, CAMERA ends false and the other three stay true.
					READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
							.equals(permission) ? grantResults[i] == PERMISSION_GRANTED
							: READ_PHONE_STATE;
					WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
							.equals(permission) ? grantResults[i] == PERMISSION_GRANTED
							: WRITE_EXTERNAL_STORAGE;
					CAMERA = Manifest.permission.CAMERA
							.equals(permission) ? grantResults[i] == PERMISSION_GRANTED
							: CAMERA;
					ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
							.equals(permission) ? grantResults[i] == PERMISSION_GRANTED
							: ACCESS_FINE_LOCATION;
					ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION
							.equals(permission) ? grantResults[i] == PERMISSION_GRANTED
							: ACCESS_COARSE_LOCATION;

				}
			}
			// Runs whatever was granted. It targets the SplashActivity in this package, as the
			// delayed path does, and this activity is finished.
			Intent mainIntent = new Intent(SplashActivity1.this,
					SplashActivity.class);
			SplashActivity1.this.startActivity(mainIntent);
			SplashActivity1.this.finish();

			break;
		// Any other request code is ignored, and the activity stays on screen.
		default:
			break;
		}
	}

	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {
		// Collects only permissions not yet held. onCreate calls this only when READ_PHONE_STATE
		// is missing, so from there the list always holds at least that one and a request is sent.
		ArrayList<String> arrPerm = new ArrayList<String>();

		if (ActivityCompat.checkSelfPermission(SplashActivity1.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity1.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity1.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity1.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity1.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		// With nothing missing, no request is sent and no result callback follows.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity1.this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	/**
	 * True only for PERMISSION_GRANTED; a denial or any other result gives false.
	 */
	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;

		}

	}
}
