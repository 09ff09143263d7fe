/*
 * Shows a splash layout with orientation fixed, then routes to LoginActivity when
 * Utils.checkNetwork returns true, or to ProposalList_OfflineMode otherwise. If READ_PHONE_STATE
 * is already granted, YourStuffHandling logs the device id and posts the route after
 * SPLASH_DISPLAY_LENGTH milliseconds. If it is missing, RequestPermission asks for every missing
 * permission, and onRequestPermissionsResult routes at once. The result callback routes the same
 * way whatever the user chose. Every route finishes this activity.
 */
package com.app.apcrda_bbas;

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

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before the granted path navigates, so the splash shows for one second.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	String VersionName;
	DatabaseHelper autodcrDb;
	String responseValue;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.bbas_activity_splash);

		AppConstant appConstant = new AppConstant();

		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		// Keeps the current orientation fixed and ignores the rotation sensor while the splash is
		// shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Used only in the offline branches, to count stored proposals for logging.
		autodcrDb = new DatabaseHelper(SplashActivity.this);

		// Only READ_PHONE_STATE decides the path. The other four permissions are requested only
		// when this one is missing.
		if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");

		} else {
			RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}
	}

	/**
	 * Must run only with READ_PHONE_STATE granted, since getDeviceId requires it. It is called
	 * only from the granted branch. From Android 10 getDeviceId throws even then; the id is only
	 * logged.
	 */
	private void YourStuffHandling() {
		try {
			this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TelephonyManager TelephonyMgr = (TelephonyManager) SplashActivity.this.getSystemService(TELEPHONY_SERVICE);

		String imei_id = null;
		try {
			imei_id = TelephonyMgr.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);

		// A Handler built with no arguments uses the current thread's looper. Since this runs from
		// onCreate on the main thread, run() executes on the UI thread.
		Handler handler = new Handler();

		// open the next screen after SPLASH_DISPLAY_LENGTH milliseconds
		handler.postDelayed(new Runnable() {
				
			@Override
			public void run() {

				SharedPreferences isregPrefs = getSharedPreferences("isregPrefs", Context.MODE_PRIVATE);
				// Read and logged only. The route depends solely on the network check.
				String isRegval = isregPrefs.getString("IsReg", "");
				System.out.println("Register value==>"+isRegval.toString());
				if(Utils.checkNetwork(SplashActivity.this)){
					Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					// Finishing keeps the splash off the back stack. The offline branch
					// finishes it as well.
					SplashActivity.this.finish();

				}else {
					System.out.println("==========Go offline data=====");
					// The count is only printed. The offline screen opens even when the count is
					// zero.
					long count=autodcrDb.proposalDetialsCount();
					System.out.println("==========Go offline data=====>"+count);
					Intent mainIntent = new Intent(SplashActivity.this, ProposalList_OfflineMode.class);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.finish();
				}

			}
		}, SPLASH_DISPLAY_LENGTH);

	}
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String permissions[], int[] grantResults) {
		switch (permsRequestCode) {
		// RequestPermission always uses REQUEST_READ_PERMISSION, which matches this case.
		case REQUEST_READ_PERMISSION:
			// An empty result array means the request was interrupted. Navigation proceeds in
			// that case too.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];

					if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						int result = grantResults[i];
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
						int result = grantResults[i];
					}
					if (Manifest.permission.CAMERA.equals(permission)) {
						int result = grantResults[i];
					}
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
						int result = grantResults[i];
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
						int result = grantResults[i];
					}

				}
			}
			// Runs whether or not any permission was granted. It takes the same two routes as the
			// delayed path, but without the delay or the device-id logging.
			if(Utils.checkNetwork(SplashActivity.this)){

				Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();

			}else {
				System.out.println("==========Go offline data=====");
				long count=autodcrDb.proposalDetialsCount();
				System.out.println("==========Go offline data=====>"+count);
				Intent mainIntent = new Intent(SplashActivity.this, ProposalList_OfflineMode.class);
				SplashActivity.this.startActivity(mainIntent);
				SplashActivity.this.finish();
			}

			break;

		}
	}

	/**
	 * The arguments do not shape the request. The five permissions below are each checked, and
	 * those not yet granted are requested together with REQUEST_READ_PERMISSION. When all are
	 * already granted, no dialog appears and onRequestPermissionsResult is not called.
	 */
	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {

		// Collects only the permissions not yet granted, so the dialog asks again only for what is
		// missing.
		ArrayList<String> arrPerm = new ArrayList<>();

		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		// On the onCreate path READ_PHONE_STATE is missing, so this list always holds at least
		// that entry and the result callback follows.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			// toArray fills the presized array and returns it.
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	public boolean CheckPermission(Context context, String Permission) {
		// Returns true only when the given permission is currently granted to this context.
		if (ContextCompat.checkSelfPermission(context,
				Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
}
