/*
 * Acts as the first splash screen. It locks the orientation; if READ_PHONE_STATE is already
 * granted, it reads the app version and device ID and opens SplashActivity after one second.
 * Otherwise it sends one request for whichever of five permissions are still missing, and
 * onRequestPermissionsResult opens SplashActivity once the user answers, whatever the answer. Both
 * paths finish this activity so it does not stay on the back stack.
 */
package com.app.jharkhand;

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

public class SplashActivity1 extends Activity {

    /**
     * Delay in milliseconds before YourStuffHandling moves on to SplashActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    /**
     * Request code for the single permissions request. onRequestPermissionsResult acts only on
     * this value, so a result with any other code does nothing.
     */
    private static final int REQUEST_READ_PERMISSION = 123;
    String VersionName;
    String responseValue;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.jh_activity_splash);
        AppConstant appConstant = new AppConstant();
        // This fixed string is only logged; the version read from the package manager in
        // YourStuffHandling is kept in a separate local.
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        // Activity Orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

/*******************Redirect to the next page based on permission*************************************/
        if (CheckPermission(SplashActivity1.this, android.Manifest.permission.READ_PHONE_STATE)) {

            // Perform your Stuff here ( only when you have permmision)
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {
            // Reached when READ_PHONE_STATE is missing. The answer to the dialog arrives in
            // onRequestPermissionsResult, which then opens SplashActivity, so nothing else runs
            // from onCreate in this branch.
            RequestPermission(SplashActivity1.this, android.Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");
        }

    }

    /*************
     * Your Stuff
     *****************/
    private void YourStuffHandling() {
        PackageInfo pInfo = null;
        try {
            // Flag 0 asks for the basic package info, which includes versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pInfo.versionName;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei_id = null;
        try {
            // getDeviceId needs READ_PHONE_STATE; a SecurityException leaves imei_id null, and the
            // value is only logged either way.
            imei_id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        System.out.println("==imei_id==" + imei_id);
        // A Handler built with no arguments posts to the calling thread's looper, here the main
        // thread, so the redirect runs on the UI thread after SPLASH_DISPLAY_LENGTH (1000 ms).
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SharedPreferences isregPrefs = getSharedPreferences("isregPrefs", MODE_PRIVATE);
                // IsReg is read and logged but does not change the destination: SplashActivity is
                // opened next whatever it holds.
                String isRegval = isregPrefs.getString("IsReg", "");
                System.out.println("Register value==>" + isRegval.toString());

                final Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                SplashActivity1.this.startActivity(mainIntent);
                SplashActivity1.this.finish();


            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    //added for runtime permission grant

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {

            case REQUEST_READ_PERMISSION:
                // An empty grantResults means the request was interrupted. SplashActivity opens
                // in every case, and this activity is finished.
                if (grantResults.length > 0) {
                    // Initialize the variables for each permission
                    boolean readPhoneStateAccepted, writeStorageAccepted, cameraAccepted, fineLocationAccepted, coarseLocationAccepted;

                    // permissions[i] and grantResults[i] describe the same permission, so the loop
                    // walks both arrays with one index.
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];

                        readPhoneStateAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        }

                        writeStorageAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        }

                        cameraAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (Manifest.permission.CAMERA.equals(permission)) {
                        }

                        fineLocationAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        }

                        coarseLocationAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                        }

                    }
                }
                // SplashActivity opens whether or not any permission was granted.
                final Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                SplashActivity1.this.startActivity(mainIntent);
                SplashActivity1.this.finish();
                break;
        }
    }

    /**
     * Builds the request from five fixed permissions, each checked against this activity, and adds
     * each one not yet granted. onCreate calls this only when READ_PHONE_STATE is missing, so the
     * list then has at least that entry. For example, if only CAMERA is already granted, four
     * names are requested under REQUEST_READ_PERMISSION.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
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
        // If every permission is already granted, no request is sent, so
        // onRequestPermissionsResult does not run and no navigation happens from this path.
        if (!arrPerm.isEmpty()) {
            String[] permissions = new String[arrPerm.size()];
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
        }
    }

    /**
     * Returns true only when the given permission is PERMISSION_GRANTED for the given context; any
     * other result gives false.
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
