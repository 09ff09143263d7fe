/*
 * Shows a splash layout and then hands off to LoginActivity by one of two paths. If
 * READ_PHONE_STATE is already granted, it reads the package version and device id, which are only
 * logged, and opens LoginActivity after a 1000 ms delay. Otherwise it asks in one batch for each
 * of five permissions not yet granted, and the result callback opens LoginActivity at once,
 * whatever the user chose. On both paths the splash finishes itself after starting login.
 */
package com.app.mdda;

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

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before LoginActivity opens on the already-granted path.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;

	String responseValue;

	String VersionName;

	/**
	 * Request code used for the batch request and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mdda_activity_splash);

		AppConstant app = new AppConstant();
		// VersionName is a fixed string that is only printed; the installed version is read
		// separately in YourStuffHandling.
		VersionName = new String("1.0.0");
		System.out.println("VersionName=>" + VersionName);

		// The sensor is ignored for orientation, so rotating the device does not rotate the splash
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		} else {
			// The result comes back under REQUEST_READ_PERMISSION in onRequestPermissionsResult.
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	private void YourStuffHandling() {
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;

		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));

		// getDeviceId needs READ_PHONE_STATE. This method is reached only after CheckPermission
		// has confirmed it. From Android 10 it throws even then; the id is only logged.
		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		System.out.println("==imei_id==" + imei_id);

		// The Handler is created on the main thread, so the runnable runs there after the delay.
		// The IsReg value is only logged, since LoginActivity opens regardless, and finish()
		// removes the splash so that Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences regNumberPrefs = getSharedPreferences(
						"isregPrefs", Context.MODE_PRIVATE);
				String isRegval = regNumberPrefs.getString("IsReg", "");

				System.out.println("Register value==>" + isRegval.toString());

				Intent mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();

			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {

		switch (permsRequestCode) {

		case REQUEST_READ_PERMISSION:

			// An empty result array means the request was cancelled. LoginActivity opens then
			// too.
			if (grantResults.length > 0) {
				int i;
				for (i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE
							.equals(permission)) {
						int READ_PHONE_STATE = grantResults[i];
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE
							.equals(permission)) {
						int WRITE_EXTERNAL_STORAGE = grantResults[i];
					}
					if (Manifest.permission.CAMERA.equals(permission)) {
						int CAMERA = grantResults[i];
					}
					if (Manifest.permission.ACCESS_FINE_LOCATION
							.equals(permission)) {
						int ACCESS_FINE_LOCATION = grantResults[i];
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION
							.equals(permission)) {
						int ACCESS_COARSE_LOCATION = grantResults[i];
					}

				}
			}

			// Reached for every result of this request, whether granted, denied or cancelled, with
			// no delay.
			Intent mainIntent = new Intent(SplashActivity.this,
					LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks five fixed permissions against their current state and requests only the missing
	 * ones, always under REQUEST_READ_PERMISSION. From onCreate it is called only when
	 * READ_PHONE_STATE is missing, so the list holds at least that one and a request is made.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {
		ArrayList<String> arrPerm = new ArrayList<>();

		if (ActivityCompat
				.checkSelfPermission(SplashActivity.this,
						android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(android.Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat
				.checkSelfPermission(SplashActivity.this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity.this,
				android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(android.Manifest.permission.CAMERA);
		}
		if (ActivityCompat
				.checkSelfPermission(SplashActivity.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat
				.checkSelfPermission(SplashActivity.this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		// With nothing missing, no request is made and onRequestPermissionsResult never fires, so
		// nothing here would open LoginActivity.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			// toArray fills the array sized to match and returns it.
			permissions = arrPerm.toArray(permissions);

			ActivityCompat.requestPermissions(SplashActivity.this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	/**
	 * True only for PERMISSION_GRANTED; a denied permission gives false.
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
