/*
 * Shows a splash layout, then opens LoginActivity by one of two paths. onCreate installs a default
 * uncaught-exception handler and stops the orientation from following the rotation sensor. If
 * READ_PHONE_STATE is already granted, it posts a launch that runs after a one-second delay.
 * Otherwise it asks at once for every permission, out of five, that is still missing. The
 * permission-result callback then opens LoginActivity directly, whatever was granted or denied, so
 * each path starts the login screen once and finishes the splash.
 */
package com.app.ccmc;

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

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the delayed path opens the login screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    String VersionName;
    /**
     * Request code shared by the permission request and the switch in the result callback; a
     * result with any other code is ignored.
     */
    private static final int REQUEST_READ_PERMISSION = 123;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.ccmc_activity_splash);

        // catch uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        AppConstant appUtil = new AppConstant();
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);

        // NOSENSOR ignores the rotation sensor, so turning the device does not recreate the
        // activity while the delayed launch is pending.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Only READ_PHONE_STATE decides the path. When it is missing, RequestPermission's list
        // always contains it, so a request is always made and the result callback is sure to run
        // and move on.
        if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {
            RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");
        }


    }


    private void YourStuffHandling() {
        try {

            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        } catch (SecurityException p) {

        }


        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so run executes there after SPLASH_DISPLAY_LENGTH milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SharedPreferences isregPreferences = getSharedPreferences("isregPrefs",
                        MODE_PRIVATE);
                String IsReg = isregPreferences.getString("IsReg", "");
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                // Close the activity so the user won't able to go back this
                // activity pressing Back button
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);

    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Only REQUEST_READ_PERMISSION is handled; a result under any other code starts nothing
        // and leaves the splash showing.
        switch (permsRequestCode) {

            case REQUEST_READ_PERMISSION:

                // An empty result array skips the loop, and the launch below still runs.
                if (grantResults.length > 0) {


                    // permissions and grantResults are parallel arrays, so index i pairs each
                    // permission name with its own result.
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = 0;
                        String permission = permissions[i];
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            grantResult = grantResults[i];
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            grantResult = grantResults[i];

                        }
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            grantResult = grantResults[i];

                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            grantResult = grantResults[i];

                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            grantResult = grantResults[i];

                        }

                    }

                }
                // Also when the request was interrupted (empty results). This path also calls
                // finish(), so the splash does not stay beneath LoginActivity in the back stack,
                // like the delayed path.
                Intent mainIntent = new Intent(this, LoginActivity.class);
                startActivity(mainIntent);
                finish();
                break;

        }
    }

    //Requests every permission the app still lacks
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        // Collects, in a fixed order, the permissions not yet granted. Granted ones are left out,
        // so the system dialog asks only for the rest.
        ArrayList<String> arrPerm = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }


        // With nothing missing, no request is made and onRequestPermissionsResult is never called.
        // From onCreate this cannot happen, because READ_PHONE_STATE is absent on that path.
        if (!arrPerm.isEmpty()) {
            String[] permissions = new String[arrPerm.size()];

            // toArray fills the pre-sized array in place, since its length equals the list size.
            permissions = arrPerm.toArray(permissions);

            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_READ_PERMISSION);

        }

    }

    //Function to check permission status
    public boolean CheckPermission(Context context, String Permission) {
        // Returns true exactly when the permission is granted; a denied permission and one never
        // asked for both give false.
        if (ContextCompat.checkSelfPermission(context,
                Permission) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            return false;
        }
    }
}
