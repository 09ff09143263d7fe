/*
 * Entry splash that makes sure READ_PHONE_STATE and related permissions have been asked for before
 * moving on to SplashActivity. When READ_PHONE_STATE is already granted, YourStuffHandling waits
 * SPLASH_DISPLAY_LENGTH milliseconds on a Handler and then starts SplashActivity. Otherwise
 * RequestPermission asks for every listed permission still missing, and onRequestPermissionsResult
 * starts SplashActivity once the user answers. Each path finishes this activity after starting the
 * next one.
 */
package com.app.upobpas;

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

public class SplashActivity1 extends Activity {

    /**
     * Set to a fixed "1.0.0" in onCreate and only printed.
     */
    String VersionName;

	// Splash screen timer
	private final int SPLASH_DISPLAY_LENGTH = 1000;

	String responseValue;
	

	/**
	 * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
	 * both must use this value.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.upobpas_activity_splash);

        AppConstant app = new AppConstant();

        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);

        // NOSENSOR means physical rotation does not change the orientation while the splash is
        // showing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Only READ_PHONE_STATE decides the path; the other permissions are checked later inside
		// RequestPermission.
		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");
		} else {
			// CheckPermission has just failed for READ_PHONE_STATE, so the request always includes
			// that permission, and the result callback is what moves on.
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE,
					REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}

	}

	private void YourStuffHandling() {

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// A Handler created on the UI thread in onCreate posts the runnable back to that thread
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				SharedPreferences sharedPrefs = SplashActivity1.this.getSharedPreferences("isregPrefs",
						0);
				// The IsReg value, empty when never saved, is only logged; the next screen is the
				// same whatever it holds.
				String isRegval = sharedPrefs.getString("IsReg", "");
				System.out.println("Register value==>" + isRegval.toString());

				// Always goes to SplashActivity, which makes the login choice from the saved ULB
				// code.
				Intent mainIntent = new Intent(
						SplashActivity1.this,
						SplashActivity.class);
				SplashActivity1.this.startActivity(mainIntent);
				SplashActivity1.this.finish();


			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions, int[] grantResults) {
		switch (permsRequestCode) {
		case REQUEST_READ_PERMISSION: {
			// An empty result, as when the request is interrupted, still opens SplashActivity.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					boolean readfile = false, writefile = false, camera = false, finelocation = false, coarselocation = false;

					// permissions and grantResults are parallel arrays, so index i pairs each name
					// with its own result.
					String permission = permissions[i];

					if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						readfile = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE
							.equals(permission)) {
						writefile = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
					if (Manifest.permission.CAMERA.equals(permission)) {
						camera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
					if (Manifest.permission.ACCESS_FINE_LOCATION
							.equals(permission)) {
						finelocation = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION
							.equals(permission)) {
						coarselocation = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
				}
			}
			// Opens SplashActivity whatever the grant outcome, and finishes this activity.
			Intent mainIntent = new Intent(SplashActivity1.this,
					SplashActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		}
		}
	}

	/**
	 * Builds the request from five fixed permissions, each checked against this activity and added
	 * only if not yet granted; the request code is always REQUEST_READ_PERMISSION.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {

		ArrayList<String> arrPerm = new ArrayList<>();

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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

		// If every permission is already granted, no request is made and
		// onRequestPermissionsResult is not called. On the path from onCreate, READ_PHONE_STATE is
		// missing, so the list is never empty there.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			// The pre-sized array is filled in place, keeping the order in which the permissions
			// were added.
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	/**
	 * Returns true only when the given permission is granted for the given context.
	 */
	public boolean CheckPermission(Context context, String Permission) {
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	
}
