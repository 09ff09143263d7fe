/*
 * Shows the splash layout, then takes one of two paths to LoginActivity. If READ_PHONE_STATE is
 * already granted, YourStuffHandling posts a launch that runs after SPLASH_DISPLAY_LENGTH
 * milliseconds. Otherwise RequestPermission asks at once for each of five permissions still
 * missing, and onRequestPermissionsResult opens the login screen when the answer arrives. Both
 * paths finish the splash, so Back from the login screen does not return to it.
 */
package com.app.kuda;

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
	 * Delay in milliseconds before the login screen opens on the already-granted path; the
	 * permission path does not wait.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	/**
	 * Request code shared by requestPermissions and the matching case in
	 * onRequestPermissionsResult; a result with any other code falls to the default branch and
	 * does nothing.
	 */
	private static final int REQUEST_READ_PERMISSION = 123; //READ_PHONE_STATE

	String responseValue;
	String VersionName;
	int Versioncode;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		setContentView(R.layout.kuda_activity_splash);


		new AppConstant();
		VersionName ="1.0.0";
		Versioncode =1;

		System.out.println("VersionName=>" + VersionName);
		System.out.println("Versioncode=>" + Versioncode);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Only READ_PHONE_STATE decides the path; the other four permissions are checked only
		// inside RequestPermission.
		if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
			// Continue with your code

			// start Thread which has to be executed when splash
			// is displayed
			YourStuffHandling();


			System.out.println("First Time READ_PHONE_STATE==>");
		}else{
			// You don't have permision
			RequestPermission(SplashActivity.this,android.Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	/**
	 * Looks up this package, then opens the login screen after the splash delay
	 */
	private void YourStuffHandling() {

		try {
			getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A Handler built with no looper argument uses this thread's looper, here the main thread,
		// so run executes on the UI thread once the delay passes.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SharedPreferences BasicInfoPrefsputFile;
				BasicInfoPrefsputFile = getSharedPreferences("isregPrefs", 0);
				// Reads as an empty string when IsReg is not stored.
				String isRegval = (BasicInfoPrefsputFile.getString("IsReg", "")).toString();
				System.out.println("Register value==>"+isRegval.toString());
					Intent mainIntent = new Intent(SplashActivity.this,
							LoginActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					// finish removes the splash from the back stack once the login screen has been
					// started.
					SplashActivity.this.finish();
				

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {

		switch (permsRequestCode) {

			case REQUEST_READ_PERMISSION:

				// The login screen opens whether or not anything was granted, also on the empty
				// result array of a cancelled request, with no delay.
				if (grantResults.length > 0) {
					// permissions[i] and grantResults[i] describe the same permission, because the
					// platform returns both arrays in matching order.
					for (int i = 0; i < grantResults.length; i++) {
						String permission = permissions[i];
						if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
							boolean readPhoneState = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						}
						if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
							boolean writeExternal = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						}
						if (Manifest.permission.CAMERA.equals(permission)) {
							boolean writeCamera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						}
						if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
							boolean Access_Fine_Location = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						}
						if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
							boolean Access_Coarse_Location = grantResults[i] == PackageManager.PERMISSION_GRANTED;
						}

					}
				}
				Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
				break;
			default:
				break;
		}
	}
	/**
	 * from this method we can request particular permission
	 * @param thisActivity
	 * @param Permission
	 * @param Code
	 */
	public void RequestPermission(Activity thisActivity, String Permission,int Code) {

		// Gathers each of the five permissions not yet granted, so the single request that follows
		// asks only for what is missing.
		ArrayList<String> arrPerm = new ArrayList<>();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// With nothing missing, no request is made and no result callback follows. From onCreate
		// the list always holds READ_PHONE_STATE, since that branch runs only when it was found
		// missing.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
		}
	}  // end of request permission method


	/**
	 * from this method we can check particular permission
	 * @param context
	 * @param Permission
	 * @return
	 */
	public boolean CheckPermission(Context context, String Permission)
	{
		// Any result other than PERMISSION_GRANTED, that is PERMISSION_DENIED, returns false.
		if (ContextCompat.checkSelfPermission(context,Permission) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		} else {
			return false;
		}
	} // end of check permission method


}
