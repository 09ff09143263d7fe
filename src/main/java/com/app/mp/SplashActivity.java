/*
 * Shows a splash screen and then routes to LoginActivity by one of two paths. If READ_PHONE_STATE
 * is already granted, onCreate calls YourStuffHandling, which logs the device id and opens
 * LoginActivity after a one-second delay. Otherwise RequestPermission asks for every permission
 * still missing from a fixed set of five. onRequestPermissionsResult then opens LoginActivity once
 * the answer comes back, whatever it is. On either path the splash finishes itself, so it leaves
 * the back stack.
 */
package com.app.mp;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.app.model.AppConstant;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

	
	/**
	 * Delay in milliseconds between YourStuffHandling running and LoginActivity opening; only the
	 * already-granted path waits.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	String VersionName;
	/**
	 * Request code that RequestPermission always sends and that onRequestPermissionsResult checks
	 * before opening LoginActivity.
	 */
	private static final int REQUEST_READ_PERMISSION = 123; 
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mp_activity_splash);
	
		new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		// NOSENSOR makes the orientation ignore the physical sensor, so turning the device does
		// not rotate the splash.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				
		// Only READ_PHONE_STATE decides the path; the other four permissions are checked only
		// inside RequestPermission.
		if(CheckPermission(SplashActivity.this,Manifest.permission.READ_PHONE_STATE)){
			YourStuffHandling();
		  System.out.println("First Time READ_PHONE_STATE==>");
		}else{
			RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}

			
	}
private void YourStuffHandling(){
	
		try {
			getPackageManager()
					.getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// getDeviceId needs READ_PHONE_STATE. From onCreate this method runs only after that
		// permission was found granted.
		// From Android 10 it throws even then; the id is only logged.
		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		System.out.println("==imei_id==" + imei_id);
		
		// The Handler is created on the main thread, so the Runnable runs there after
		// SPLASH_DISPLAY_LENGTH milliseconds and may start an activity directly.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SharedPreferences isregPrefs = getSharedPreferences("isregPrefs",
						MODE_PRIVATE);
				String regval;
				
				// IsReg reads as an empty string when it was never stored; the value is only
				// logged and does not change which screen opens.
				regval = isregPrefs.getString("IsReg", "");
				System.out.println("Register value==>" + regval.toString());
				
				Intent mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(mainIntent);
				
				// Finishing removes the splash from the back stack, so Back from LoginActivity
				// does not return here.
				finish();
				
			}
		}, SPLASH_DISPLAY_LENGTH);
		
}
	
	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions,
			int[] grantResults) {


		// Results for any other request code are ignored and leave the splash on screen.
		switch(permsRequestCode) {

		case REQUEST_READ_PERMISSION:

			// An interrupted request delivers empty arrays. Login opens in that case too.
			if(grantResults.length > 0)
			{

				for (int i = 0; i < grantResults.length ; i++)
				{
					String permission = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE.equals(permission))
					{

						int grantResult1 = grantResults[i];
					}

					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
					{

						int grantResult1 = grantResults[i];
					}
					if (Manifest.permission.CAMERA.equals(permission))
					{

						int grantResult1 = grantResults[i];
					}
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
					{

						int grantResult1 = grantResults[i];
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
					{

						int grantResult1 = grantResults[i];
					}
					
				}
			}
			// LoginActivity opens as soon as any result arrives, whether each permission was
			// granted or denied, and the splash is finished.
			Intent i = new Intent(SplashActivity.this,LoginActivity.class);
			startActivity(i);
			finish();
			break;

		default:
			break;
		}

	}
	public void RequestPermission(Activity thisActivity, String Permission, int Code) {

		ArrayList<String> arrPerm = new ArrayList<>();

		// Each check adds a permission only if it is not yet granted. For example, with only
		// CAMERA granted, the request holds the other four.
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		
		// From onCreate this method runs only when READ_PHONE_STATE is missing, so the list then
		// holds at least one entry and a request is always made.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_READ_PERMISSION);
		}
	}

	/**
	 * Returns true only for PERMISSION_GRANTED; a denied permission gives false.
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
