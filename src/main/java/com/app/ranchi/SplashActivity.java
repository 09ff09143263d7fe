/*
 * Shows a splash layout, then sends the user to LoginActivity and finishes. When READ_PHONE_STATE
 * is already granted, a Handler opens login after one second. Otherwise RequestPermission asks for
 * each of five permissions not yet granted, and onRequestPermissionsResult opens login when the
 * answer arrives, with no delay.
 */
package com.app.ranchi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before login opens on the already-granted path.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;

	String VersionName;
	String responseValue;
	private static final int REQUEST_READ_PERMISSION = 123;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ranchi_activity_splash);

		new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);

		// Fixes the orientation so it does not follow the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Only READ_PHONE_STATE is checked; if it is granted but others are not, no request is
		// made and login opens after the delay.
		if (CheckPermission(SplashActivity.this,Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		} else {
			RequestPermission(SplashActivity.this,Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	private void YourStuffHandling() {
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A Handler created here posts to the main thread's looper, so run executes there after
		// SPLASH_DISPLAY_LENGTH.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				
				SharedPreferences myPrefs = getSharedPreferences("isregPrefs", MODE_PRIVATE);  // 0 - for private mode
				// The stored IsReg value is printed only; login opens whatever it holds.
				String isRegval = myPrefs.getString("IsReg", "");

				System.out.println("Register value==>"+isRegval.toString());
				
					Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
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
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						int grantResult = grantResults[i];
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
						int grantResult = grantResults[i];
					}	
					if (Manifest.permission.CAMERA.equals(permission)) {
						int grantResult = grantResults[i];
					}	
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
						int grantResult = grantResults[i];
					}	
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
						int grantResult = grantResults[i];
					}	
				}
			}
			// Login opens once any result arrives, even an empty one, whether granted or denied,
			// and the splash is finished.
			Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		}
	}

	/**
	 * Checks five fixed permissions and requests those not granted under REQUEST_READ_PERMISSION;
	 * the Permission and Code arguments are not read.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {

		ArrayList<String> arrPerm=new ArrayList<>();
		//READ PHONE STATE
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}

		//---------WRITE_EXTERNAL_STORAGE---------
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

		//---------CAMERA---------
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}

		//---------ACCESS_FINE_LOCATION---------
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		//---------ACCESS_COARSE_LOCATION---------
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		// Called only when READ_PHONE_STATE is not granted, so the list always holds it and a
		// request, with its callback that opens login, is always made.
		if(!arrPerm.isEmpty()){
			String[] permissionss = new String[arrPerm.size()];
			permissionss = arrPerm.toArray(permissionss);
			ActivityCompat.requestPermissions(SplashActivity.this,permissionss,REQUEST_READ_PERMISSION);
		}

	}

	/**
	 * Returns true only when the given permission is granted to this app.
	 */
	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context,Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

}
