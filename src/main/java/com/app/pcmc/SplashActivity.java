/*
 * Shows a splash screen and then opens the login screen by one of two paths. If READ_PHONE_STATE
 * is already granted, it reads and logs the device id and posts the login launch one second later.
 * Otherwise it asks at once for each of six permissions not yet granted, and the permission
 * callback launches login with no delay. Either path finishes the splash. A default
 * uncaught-exception handler is installed at the end of onCreate.
 */
package com.app.pcmc;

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

public class SplashActivity extends Activity
{
	/**
	 * Delay in milliseconds between posting and launching login on the already-granted path.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	/**
	 * Request code shared by the request and its callback; a result with any other code is
	 * ignored.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;
	String VersionName;
	String responseValue;
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.pcmc_activity_splash);
		
		new AppConstant();
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Only READ_PHONE_STATE decides the path; the other five permissions are checked only
		// inside RequestPermission.
		if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE))
		{

			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");

		} else
		{

			RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}

		// Installed after the branch above, so it covers crashes from the delayed launch and later
		// code, but not from anything thrown before this line in onCreate.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				SplashActivity.this));
	}
	private void YourStuffHandling()
	{

		try
		{
			this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		// getDeviceId needs READ_PHONE_STATE. This method runs only after onCreate has found it
		// granted.
		// From Android 10 it throws even then; the id is only logged.
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		@SuppressWarnings("deprecation")
		String imei_id = null;
		try {
			imei_id = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		System.out.println("==imei_id==" + imei_id);

		// A Handler built with no looper argument binds to the calling thread, here the main
		// thread, so the runnable runs on the UI thread after the delay.
		new Handler().postDelayed(new Runnable()
		{
 
			@Override
			public void run() {
				SharedPreferences IsRegPrefs = getSharedPreferences("isregPrefs",Context.MODE_PRIVATE);
				// The registration flag is read and logged only; login starts whatever it holds,
				// and an absent key reads as an empty string.
				String isRegval = IsRegPrefs.getString("IsReg", "");
				System.out.println("Register value==>"+isRegval.toString());
				Intent mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);
				SplashActivity.this.startActivity(mainIntent);
				// Finishing removes the splash so Back from login does not return to it.
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults)
	{
		int READ_PHONE_STATE = 0;
		int READ_EXTERNAL_STORAGE = 0;
		int WRITE_EXTERNAL_STORAGE = 0;
		int CAMERA = 0;
		int ACCESS_FINE_LOCATION = 0;
		int ACCESS_COARSE_LOCATION = 0;

		switch (permsRequestCode)
		{

		case REQUEST_READ_PERMISSION:

			// Android delivers an empty result array when the request is cancelled. Login starts
			// then as well.
			if (grantResults.length > 0)
			{
				for (int i = 0; i < grantResults.length; i++)
				{

					// Grant results pair with permissions by index; PERMISSION_GRANTED is 0 and
					// PERMISSION_DENIED is -1.
					String permission = permissions[i];

					if (Manifest.permission.READ_PHONE_STATE.equals(permission))
					{
						READ_PHONE_STATE = grantResults[i];

					}
					if (Manifest.permission.READ_EXTERNAL_STORAGE
							.equals(permission))
					{
						READ_EXTERNAL_STORAGE = grantResults[i];

					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE
							.equals(permission))
					{
						WRITE_EXTERNAL_STORAGE = grantResults[i];

					}
					if (Manifest.permission.CAMERA.equals(permission))
					{
						CAMERA = grantResults[i];

					}
					if (Manifest.permission.ACCESS_FINE_LOCATION
							.equals(permission))
					{
						ACCESS_FINE_LOCATION = grantResults[i];

					}
					if (Manifest.permission.ACCESS_COARSE_LOCATION
							.equals(permission))
					{
						ACCESS_COARSE_LOCATION = grantResults[i];

					}


				}
			}
			// Login starts whichever permissions were granted or denied, and the splash is
			// finished.
			Intent mainIntent = new Intent(SplashActivity.this,
					LoginActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
			break;
		
		default:
			break;
		}
	}

	public void RequestPermission(Activity thisActivity, String Permission,
			int Code)
	{

		ArrayList<String> arrPerm = new ArrayList<String>();

		// Each of six permissions is added only if not yet granted, so all missing ones are
		// requested together in one request.
		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);

		}

		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);

		}

		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		}

		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.CAMERA);

		}

		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);

		}

		if ((ActivityCompat.checkSelfPermission(SplashActivity.this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
		{
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		}

		// On the path from onCreate the list holds at least READ_PHONE_STATE, since that check
		// just failed; an empty list would send no request and so get no callback.
		if (!arrPerm.isEmpty())
		{
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(SplashActivity.this, permissions,
					REQUEST_READ_PERMISSION);
		}

	}

	public boolean CheckPermission(Context context, String Permission)
	{
		// Returns true only for PERMISSION_GRANTED; a denied permission gives false.
		if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		} else
		{
			return false;
		}
	}

}
