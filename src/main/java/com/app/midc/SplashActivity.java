/*
 * Shows a splash layout and checks the phone-state permission before moving on to LoginActivity.
 * If READ_PHONE_STATE is already granted, onCreate calls YourStuffHandling, which logs the device
 * id and opens login after a 1000 ms delay. Otherwise RequestPermission asks in one dialog for
 * each of five permissions not yet granted, and onRequestPermissionsResult opens login as soon as
 * the user answers. Both paths finish the splash, so Back does not return to it.
 */
package com.app.midc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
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
	 * Delay in milliseconds before the granted path opens login.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	/**
	 * Request code shared by the request and its result callback; results that carry any other
	 * code fall through the switch and open nothing.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	String VersionName;
	String responseValue;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.midc_activity_splash);

		new AppConstant();

		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);

		// Ignores the rotation sensor, so turning the device does not change the orientation while
		// the splash is shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {

			YourStuffHandling();
			// Just do work
			System.out.println("First Time READ_PHONE_STATE==>");
		} else {
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);

			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	private void YourStuffHandling() {
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

		// getDeviceId needs READ_PHONE_STATE, and this method is reached from onCreate only after
		// that check passes.
		// From Android 10 it throws even then; the id is only logged.
		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);
		// Handler().postDelayed is used for delayed opening in splash
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				final SharedPreferences ChkPrefs = getSharedPreferences("isregPrefs", 0);
				// The registration flag defaults to an empty string when it is absent; it is only
				// logged, and login opens whatever its value.
				String isRegval = ChkPrefs.getString("IsReg", "");

				System.out.println("Register value==>" + isRegval.toString());

				Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();

			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		switch (permsRequestCode) {
		case REQUEST_READ_PERMISSION:
			// An empty result array means the request was interrupted. Login opens in every case,
			// whether or not any permission was granted, and the device id is not read on this
			// path.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						int val = grantResults[i];
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
						int val = grantResults[i];
					}

					if (Manifest.permission.CAMERA.equals(permission)) {
						int val = grantResults[i];
					}

					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
						int val = grantResults[i];
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
						int val = grantResults[i];
					}
				}
			}
			Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
			break;
		}
	}

	public void RequestPermission(Activity thisActivity, String Permission, int Code) {
		ArrayList<String> arrPerm = new ArrayList<String>();
		// onCreate calls this only after READ_PHONE_STATE failed its check, so on that path this
		// entry is added and the request below is never empty.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (!arrPerm.isEmpty()) {
			// asking for all missing permissions in one request
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);

			// The answer comes back through onRequestPermissionsResult under
			// REQUEST_READ_PERMISSION, the code the switch there matches.
			ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
		}
	}

	public boolean CheckPermission(Context context, String Permission) {
		// Returns true only for PERMISSION_GRANTED; a denied permission gives false.
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
