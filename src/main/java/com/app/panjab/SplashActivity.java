/*
 * Reads the saved ULB code, port and ID from the "ULBPref" preferences and builds AppConstant from
 * them. After one second it opens LoginActivity when a positive ULB code is stored, or
 * NewLoginActivity otherwise, and finishes itself.
 */
package com.app.panjab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

/**
 * This Activity appears as a splash screen to the app each time it is launched
 */
public class SplashActivity extends Activity {

    String port;
    String ID;
    int ULBCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_splash);

        SharedPreferences myPrefs = this.getSharedPreferences("ULBPref", MODE_PRIVATE);
        // A missing key gives "0", which routes to NewLoginActivity. A stored value that is not an
        // integer throws NumberFormatException here, as does a non-numeric ID on the AppConstant
        // line below.
        ULBCode= Integer.parseInt(myPrefs.getString("ulbCode","0"));
        port=myPrefs.getString("port","");
        ID = myPrefs.getString("ID", "0");

        System.out.println("Values==>" + ULBCode + " " + port);
        new AppConstant();
        new AppConstant(port, Integer.valueOf(ID), String.valueOf(ULBCode));

        // The wait runs on a separate thread so the splash layout stays drawn, and startActivity
        // and finish are called from that thread. Any exception, including an interrupt during
        // sleep, is dropped, and the activity then stays open.
        Thread background = new Thread() {
            public void run() {

                try {

                    // Thread will sleep for 1 second
                    sleep(1000);

                    if (ULBCode>0) {
                        // After a second Start next screen
                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getBaseContext(), NewLoginActivity.class);
                        startActivity(i);
                    }
                    // close this activity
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
