/*
 * Shows the splash layout, then sends the user to LoginActivity along one of two paths. If
 * READ_PHONE_STATE is already granted, YourStuffHandling reads the device ID for logging and posts
 * a delayed task that opens the login screen. Otherwise RequestPermission asks for each of its
 * five permissions that is still missing, and onRequestPermissionsResult opens the login screen
 * once the user answers. On both paths the splash finishes itself after starting LoginActivity, so
 * Back does not return to it.
 */
package com.app.rajasthan;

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

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the login screen opens, used only when the permission is
     * already granted.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    String VersionName;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. The two must stay
     * equal, or the callback's switch matches no case and the splash never moves on.
     */
    private static final int REQUEST_READ_PERMISSION = 123;
    String responseValue;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.rajstan_activity_splash);

        new AppConstant();
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        // NOSENSOR stops the orientation from following device rotation while the splash is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Only READ_PHONE_STATE chooses the path. The other four permissions are looked at only
        // inside RequestPermission.
        if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        }
        else{
            // The Permission and Code arguments do not decide what is requested. RequestPermission
            // builds its own list and always uses REQUEST_READ_PERMISSION.
            RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");
        }
    }
    /**
     * Called only when READ_PHONE_STATE is granted. It logs the device identifier, then schedules
     * the switch to LoginActivity after SPLASH_DISPLAY_LENGTH on the main thread.
     */
    private void YourStuffHandling() {
        try {
            // A NameNotFoundException here only prints its stack trace, and the method carries on.
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager)  this. getSystemService(this.TELEPHONY_SERVICE);
        String imei_id = null;
        try {
            // getDeviceId can throw SecurityException when the caller lacks the required
            // permission. The catch leaves imei_id null, and the println then shows "null".
            imei_id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        System.out.println("==imei_id=="+imei_id);
        // Opens the login screen after a short delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences REGPreferences;
                String ISREG;
                // The registration flag is only logged, so the login screen opens whatever its
                // value. A missing key yields "", which keeps toString from failing.
                REGPreferences=getSharedPreferences("isregPrefs", MODE_PRIVATE);
                ISREG=REGPreferences.getString("IsReg", "");
                System.out.println("Register value==>"+ISREG.toString());
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Handles the answer to RequestPermission's request. Each result is compared with
     * PERMISSION_GRANTED, but the comparison does not change the flow. For REQUEST_READ_PERMISSION
     * the login screen opens even if everything was denied or the arrays are empty, as when the
     * request is interrupted. Other request codes do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // permissions and grantResults are parallel arrays, so index i pairs a
                        // permission name with its result.
                        String permission = permissions[i];

                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            boolean readAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            boolean readAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            boolean readAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            boolean readAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            boolean readAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                    }
                }
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }
    /**
     * Checks five fixed permissions in order and puts the missing ones into a single request
     * dialog. For example, if only CAMERA and ACCESS_FINE_LOCATION are missing, the array holds
     * those two in that order.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        ArrayList<String> arrPerm = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.CAMERA);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(SplashActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // With nothing missing, no request is made and onRequestPermissionsResult never fires.
        // From onCreate the list cannot be empty, because READ_PHONE_STATE was just found not
        // granted.
        if (!arrPerm.isEmpty()) {
            String[] permissions = new String[arrPerm.size()];
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_READ_PERMISSION);
        }
    }
    /**
     * Returns true only for PERMISSION_GRANTED, and false for a denied permission.
     */
    public boolean CheckPermission(Context context, String Permission) {
        if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED )  {
            return true;
        } else {
            return false;
        }
    }
}
