/*
 * Reads the saved ULB code, port and ID from "ULBPref" and builds an AppConstant from them. After
 * a one-second wait on a background thread, it opens NewLoginActivity when no ULB code is stored,
 * otherwise LoginActivity, and then finishes itself.
 */
package com.app.chhattisgarh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

/**
 * @description splashscreen activity
 */

public class SplashActivity extends Activity {

	String ULBCode, port, ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chhattisgarh_activity_splash);
		SharedPreferences myPrefs = getSharedPreferences("ULBPref", MODE_PRIVATE);
		ULBCode = myPrefs.getString("ulbCode", "");
		port = myPrefs.getString("port", "");
		// ID defaults to "0" so Integer.valueOf below succeeds when nothing was saved; a stored
		// non-numeric value would throw NumberFormatException in onCreate.
		ID = myPrefs.getString("ID", "0");
		System.out.println("Values==>" + ULBCode);
		System.out.println("port==>" + port);

		AppConstant appconstant = new AppConstant();
		appconstant = new AppConstant(port, Integer.valueOf(ID), String.valueOf(ULBCode));

		Thread background = new Thread() {
			public void run() {
				try {
					sleep(1 * 1000);
					// An empty code, including one that was never saved because of the "" default,
					// routes to NewLoginActivity.
					if (ULBCode.equalsIgnoreCase("")) {
						Intent i = new Intent(getBaseContext(), NewLoginActivity.class);
						startActivity(i);
					} else {
						Intent i = new Intent(getBaseContext(), LoginActivity.class);
						startActivity(i);
					}
					// Finishing removes the splash from the back stack, so Back from the login
					// screen does not return here.
					finish();
				} catch (Exception e) {

				}
			}
		};

		// start thread
		background.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
