/*
 * Shows a splash layout, then leads to LoginActivity by one of two paths, depending on whether
 * READ_PHONE_STATE is already granted. When it is granted, YourStuffHandling reads the device id
 * for logging and posts a delayed start of LoginActivity. When it is not, RequestPermission asks
 * for each of five permissions not yet granted, and onRequestPermissionsResult opens LoginActivity
 * once the user answers. On either path the splash finishes right after starting login, so Back
 * does not return to it.
 */
package com.app.huda;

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

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the splash hands over to LoginActivity on the granted path.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    String responseValue;

    String VersionName;
    /**
     * Request code shared by RequestPermission and onRequestPermissionsResult; a result carrying
     * any other code is ignored.
     */
    private static final int REQUEST_READ_PERMISSION = 123;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.huda_activity_splash);

        new AppConstant();

        VersionName = "1.0.0";

        System.out.println("VersionName=>" + VersionName);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Only READ_PHONE_STATE decides the path; the other four permissions are asked for only on
        // the request path.
        if (CheckPermission(this,Manifest.permission.READ_PHONE_STATE)) {

            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {

            RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE,
                    REQUEST_READ_PERMISSION);

            System.out.println("Second Time READ_PHONE_STATE==>");
        }

    }

    private void YourStuffHandling() {

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Stays null when getDeviceId throws SecurityException, and null is then what gets
        // printed.
        String imei_id = null;
        try {
            imei_id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        System.out.println("==imei_id==" + imei_id);

        // The Handler is created on the main thread, so the runnable runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                String strhrText;
                SharedPreferences sharedPreferences1 = getSharedPreferences("isregPrefs", Context.MODE_PRIVATE);
                // The IsReg value is only printed. LoginActivity opens whatever it holds, and a
                // missing key reads as an empty string.
                strhrText = sharedPreferences1.getString("IsReg", "");
                System.out.println("Register value==>" + strhrText.toString());
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);

                startActivity(mainIntent);
                finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Any result opens LoginActivity, whether permissions were granted or denied, or the result is
     * empty as when the request is interrupted. Opening login finishes the splash.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                    }
                }
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                finish();

                break;
        }
    }

    /**
     * Builds the request from each of five permissions that this activity does not yet hold, and
     * always sends it under REQUEST_READ_PERMISSION.
     */
    public void RequestPermission(Activity thisActivity, String Permission,
                                  int Code) {
        ArrayList<String> arrPerm = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // With nothing missing, no request is made and no result callback arrives. When called
        // from onCreate, READ_PHONE_STATE is already known to be missing, so the list is never
        // empty there.
        if (!arrPerm.isEmpty()) {
            String[] Per = new String[arrPerm.size()];
            Per = arrPerm.toArray(Per);
            ActivityCompat.requestPermissions(this, Per, REQUEST_READ_PERMISSION);
        }
    }

    /**
     * True only when the given context holds the permission.
     */
    public boolean CheckPermission(Context context, String Permission) {
        return ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED;
    }
}
