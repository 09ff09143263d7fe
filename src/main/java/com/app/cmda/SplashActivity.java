/*
 * Splash screen that installs a crash handler, locks the orientation and then routes to
 * LoginActivity. If READ_PHONE_STATE is already granted, Login opens after a fixed delay.
 * Otherwise up to six missing permissions are requested together, and Login opens from the
 * permission result callback. Both paths finish the splash after starting Login.
 */
package com.app.cmda;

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
     * Delay in milliseconds before Login opens on the already-granted path.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    String VersionName;
    /**
     * Request code shared by RequestPermission and onRequestPermissionsResult. The callback acts
     * only on this code.
     */
    private static final int REQUEST_READ_PERMISSION = 123;
 
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cmda_activity_splash);
        // Becomes the handler for every thread that has no handler of its own, so it is set before
        // any further setup can fail.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(SplashActivity.this));
 
        AppConstant CONST = new AppConstant();
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        // NOSENSOR keeps the screen in the device's natural orientation, whatever the sensor
        // reports.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
 
        // Only READ_PHONE_STATE decides the branch. When it is granted, the other five permissions
        // are not requested here, even if they are missing.
        if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == true) {
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {
            // READ_PHONE_STATE is missing on this path, so the request list is never empty and the
            // result callback is guaranteed to run and open Login.
            RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");
        }
 
 
    }
 
    /**
     * Opens Login after SPLASH_DISPLAY_LENGTH milliseconds. The package and telephony lookups
     * before the post do not change where control goes.
     */
    private void YourStuffHandling() {
 
        try {
            this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
 
 
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE);
        } catch (SecurityException ex) {
        }

        // A Handler built with no looper uses the calling thread's looper, here the main thread.
        // The runnable still runs if the activity is closed before the delay ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SharedPreferences pref = getSharedPreferences("isregPrefs",
                        Context.MODE_PRIVATE);

                String IsReg = pref.getString("IsReg", "");

                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                // Finishing keeps the splash off the back stack, so Back from Login does not
                // return here.
                finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
 
    }
 
    /**
     * Login opens whether or not any permission was granted, and also on the empty result arrays
     * Android delivers when the request is interrupted. The splash is finished, so it does not
     * stay on the back stack.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
 
        // Results for any other request code are ignored, and no navigation happens for them.
        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, matched by index.
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            int grantResult = grantResults[i];
                        }
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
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
                Intent mainIntent = new Intent(this, LoginActivity.class);
                startActivity(mainIntent);
                finish();
                break;
        }
    }
 
    /**
     * Collects each of six fixed permissions that is not yet granted and asks for them in one
     * system dialog under REQUEST_READ_PERMISSION. The Permission and Code arguments do not change
     * which permissions or which code are used.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        String str_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        String str_perStoreage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String str_ReadperStoreage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String str_Camera = Manifest.permission.CAMERA;
        String str_Location = Manifest.permission.ACCESS_FINE_LOCATION;
        String str_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
        ArrayList<String> arrPerm = new ArrayList<>();
 
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_READ_PHONE_STATE);
        }
 
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_perStoreage);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_ReadperStoreage);
        }
 
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_Camera);
        }
 
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_Location);
        }
 
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(str_COARSE_LOCATION);
        }
 
        // When all six are granted, nothing is requested and no result callback arrives.
        if (!(arrPerm.isEmpty())) {
            String[] permissions = new String[arrPerm.size()];
            // The presized array is filled and returned by toArray.
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
        }
    }
 
    /**
     * True only when the given permission is currently granted to the context.
     */
    public boolean CheckPermission(Context context, String Permission) {
        return ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED;
    }
}
