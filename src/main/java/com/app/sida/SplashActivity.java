/*
 * Shows the splash layout in a fixed orientation, then leads to LoginActivity by one of two paths.
 * When READ_PHONE_STATE is already granted, YourStuffHandling logs the device id and posts a
 * delayed task that opens LoginActivity after SPLASH_DISPLAY_LENGTH. Otherwise RequestPermission
 * asks for every missing permission of a fixed set of five in one dialog, and
 * onRequestPermissionsResult opens LoginActivity as soon as the user answers. Both paths finish
 * the splash so it leaves the back stack.
 */
package com.app.sida;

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
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    private final int SPLASH_DISPLAY_LENGTH = 1000; // milliseconds
	
	/**
	 * Request code shared by the one permission request and the matching case in
	 * onRequestPermissionsResult; a result with any other code matches no case, so nothing
	 * navigates away.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	String responseValue;
	String VersionName;
	@Override
	 public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);

	        setContentView(R.layout.sida_activity_splash);
	        
	        new AppConstant();
			VersionName="1.0.0";
			System.out.println("VersionName=>" + VersionName);
			
			// Orientation is chosen without the sensor, so turning the device does not rotate the
			// splash.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			// Only READ_PHONE_STATE decides the path: the other four permissions are not checked
			// here, so a device that granted it skips the request even if camera, storage or
			// location are still missing.
			if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {

				YourStuffHandling();
				System.out.println("First Time READ_PHONE_STATE==>");
			} else {
				RequestPermission(
						this,
						Manifest.permission.READ_PHONE_STATE,
						REQUEST_READ_PERMISSION);
				System.out.println("Second Time READ_PHONE_STATE==>");
			}
	}
	private void YourStuffHandling() {
		String imei_id = "";

		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs READ_PHONE_STATE. This method is reached only after CheckPermission
		// has returned true for it.
		// From Android 10 it throws even then; the id is only logged.
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);
		// Handler() binds to this thread's looper, so run() executes on the main thread after 1000
		// ms; the splash is finished inside it so Back from login does not return here.
		new Handler().postDelayed(new Runnable(){
				 @Override
				 public void run() {
					
					 // The stored IsReg flag is only logged; navigation goes to LoginActivity
					 // whatever its value, including the empty default.
					 SharedPreferences isRegpref = getSharedPreferences("isregPrefs", MODE_PRIVATE);
						String isRegval = isRegpref.getString("IsReg", "");
						System.out.println("Register value==>" + isRegval.toString());
				            /* Create an Intent that will start the Menu-Activity. */
					 		
				            Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
				            SplashActivity.this.startActivity(mainIntent);
				            SplashActivity.this.finish();
				        
				 }
		 }, SPLASH_DISPLAY_LENGTH);
	}
	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults)
	{
		
		switch (permsRequestCode){
		case REQUEST_READ_PERMISSION:	
			if (grantResults.length > 0) 
			{
				for (int i = 0; i < grantResults.length; i++) 
				{
					String permission = permissions[i];
									
					if (Manifest.permission.READ_PHONE_STATE.equals(permission))
					{
						int res = grantResults[i];
					}
					
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
					{
						int res = grantResults[i];
					}
					
					if (Manifest.permission.CAMERA.equals(permission))
					{
						int res = grantResults[i];
					}
					if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
					{
						int res = grantResults[i];
					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
					{
						int res = grantResults[i];
					}
					
				}
			}
			// LoginActivity opens whatever each grant result was, also when grantResults is
			// empty, and the splash is finished.
			Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
			break;
			
		}
	}
	/**
	 * Builds the request from live checks of five fixed permissions, adding each one not yet
	 * granted, and sends them together under REQUEST_READ_PERMISSION.
	 */
	public  void RequestPermission(Activity thisActivity, String Permission,
			int Code) {
		
		ArrayList<String> arrPerm=new ArrayList<>();
		
		// Read Phone State Request

			if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED )
				arrPerm.add(Manifest.permission.READ_PHONE_STATE);
			
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED )
			arrPerm.add(Manifest.permission.CAMERA);
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED )
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED )
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		
		// onCreate calls this only when READ_PHONE_STATE is missing, so the list holds at least
		// that entry and a request, and with it the callback that leaves the splash, always
		// follows.
		if(!arrPerm.isEmpty()){
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this,
					permissions,
					REQUEST_READ_PERMISSION);
			
		}
		
	}

	/**
	 * Returns true only when the given permission is currently granted to the context; denied and
	 * never-asked both give false.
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
