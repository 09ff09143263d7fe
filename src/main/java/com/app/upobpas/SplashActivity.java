/*
 * Reads the saved ULB code, port and ID from the "ULBPref" preferences and builds an AppConstant
 * from them. After a one-second pause on a background thread it opens NewLoginActivity when no ULB
 * code is stored, or LoginActivity otherwise, and then finishes itself.
 */
package com.app.upobpas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

public class SplashActivity extends Activity {

    String ULBCode,port,ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_splash);
        SharedPreferences myPrefs = getSharedPreferences("ULBPref", MODE_PRIVATE);
        ULBCode = myPrefs.getString("ulbCode", "");
        port = myPrefs.getString("port", "");
        // ID defaults to "0" so that Integer.valueOf below gets a number when nothing has been
        // saved yet.
        ID = myPrefs.getString("ID", "0");

        System.out.println("Values==>"+ULBCode);
        System.out.println("port==>"+port);

       AppConstant app = new AppConstant();

        app = new AppConstant(port, Integer.valueOf(ID),String.valueOf(ULBCode));
		Thread background = new Thread() {
			public void run() {
				
				try {
					// The sleep runs on this worker thread, so the UI thread stays free during the
					// delay.
					sleep(1*1000);
					if(ULBCode.equalsIgnoreCase(""))
                    {
                        Intent i = new Intent(getBaseContext(),
                                NewLoginActivity.class);
                        startActivity(i);
                    }
					else
                    {
                        Intent i = new Intent(getBaseContext(),
                                LoginActivity.class);
                        startActivity(i);
                    }
					// Runs after either branch, so the splash is removed from the back stack.
					finish();
				
				}
				catch (Exception e) {

				}
			}
		};

		
		background.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
