/*
 * Shows the splash layout, loads the saved ULB code, port and ID from the ULBPref preferences and
 * passes them to AppConstant. After a one-second pause on a background thread it opens
 * NewLoginActivity when no ULB code is stored, or LoginActivity otherwise, and then finishes
 * itself.
 */
package com.app.jharkhand;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

public class SplashActivity extends Activity {

    String ULBCode, port, ID;
    String[] name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_splash);

        SharedPreferences myPrefs = this.getSharedPreferences("ULBPref", MODE_PRIVATE);
        ULBCode = myPrefs.getString("ulbCode", "");
        port = myPrefs.getString("port", "");
        // ID falls back to "0" so that Integer.valueOf below gets a number when nothing was saved;
        // a stored non-numeric ID would throw NumberFormatException here in onCreate.
        ID = myPrefs.getString("ID", "0");
        System.out.println("Values==>" + ULBCode);
        System.out.println("port==>" + port);
        AppConstant appConstant = new AppConstant();
        AppConstant appConstant1 = new AppConstant(port, Integer.valueOf(ID), String.valueOf(ULBCode));

        Thread background = new Thread() {
            public void run() {
                try {
                    // Thread will sleep for 1 second
                    sleep(1000);
                    // The saved code defaults to empty, so an empty value means no ULB has been
                    // chosen yet. Any exception in this block, including an interrupted sleep, is
                    // caught and ignored.
                    if (ULBCode.equalsIgnoreCase("")) {
                        // After 1 second redirect to another intent
                        Intent i = new Intent(getBaseContext(), NewLoginActivity.class);
                        startActivity(i);

                    } else {
                        // After 1 second redirect to another intent
                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(i);
                    }
                    //Remove activity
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
