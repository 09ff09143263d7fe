/*
 * Reads the saved ULB code, port and id from the "ULBPref" preferences and passes them to a new
 * AppConstant. After one second on a background thread it opens NewLoginActivity when no ULB code
 * is saved, or LoginActivity otherwise, and then finishes.
 */
package com.app.kerala;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

public class SplashActivity extends Activity {

    String ULBCode, port, ID, name[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_splash);

        SharedPreferences myPrefs = this.getSharedPreferences("ULBPref",
                MODE_PRIVATE);
        ULBCode = myPrefs.getString("ulbCode", "");
        port = myPrefs.getString("port", "");
        // The id defaults to "0" so Integer.valueOf parses when nothing is saved; a non-numeric
        // stored value would throw inside onCreate.
        ID = myPrefs.getString("ID", "0");
        System.out.println("Values==>" + ULBCode);
        System.out.println("port==>" + port);
        AppConstant obj = new AppConstant();

        new AppConstant(port, Integer.valueOf(ID), String.valueOf(ULBCode));

        Thread background = new Thread() {
            public void run() {
                // Any exception, an interrupt during the sleep included, is swallowed; then no
                // activity starts and this one does not finish.
                try {
                    // Thread will sleep for 1 seconds
                    sleep(1000);

                    if (ULBCode.equalsIgnoreCase("")) {
                        Intent i = new Intent(getBaseContext(),
                                NewLoginActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getBaseContext(),
                                LoginActivity.class);
                        startActivity(i);
                    }

                    finish();

                } catch (Exception e) {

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
