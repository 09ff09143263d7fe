/*
 * Shows the splash layout, then checks the phone-state permission before handing off to
 * SplashActivity. If READ_PHONE_STATE is already granted, it reads the device ID and posts a
 * delayed start of SplashActivity. If not, it requests a fixed bundle of permissions and starts
 * SplashActivity from the result callback, whatever the user chose. Both paths finish this
 * activity, so Back does not return here. The check looks at READ_PHONE_STATE alone, so other
 * missing permissions are not requested when that one is granted.
 */
package com.app.panjab;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class SplashActivity1 extends Activity {
    /**
     * Request code that ties the permission request to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PERMISSION = 123;
    /**
     * Delay in milliseconds before SplashActivity starts on the granted path; SplashActivity adds
     * its own one-second wait, so the splash lasts about two seconds in total.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    String responseValue;
    String VersionName;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.panjab_activity_splash);
        new AppConstant();
        VersionName="1.0.0";

        System.out.println("VersionName=>" + VersionName);
        // Ignores the rotation sensor, so turning the device does not change the orientation
        // during the splash.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {
            RequestPermission(SplashActivity1.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");

        }

    }

    private void YourStuffHandling() {
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei_id = null;
        try {
            // Without the permission this throws SecurityException, which is caught, so imei_id
            // stays null and the hand-off still happens; the value is only printed.
            imei_id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        System.out.println("==imei_id==" + imei_id);

        // The Handler is created on the main thread, so the runnable starts SplashActivity on the
        // main thread after SPLASH_DISPLAY_LENGTH milliseconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // Reads the stored registration flag with an empty default, so the print never
                // sees null; the flag does not affect where navigation goes.
                String isRegval = getSharedPreferences("isregPrefs", MODE_PRIVATE).getString("IsReg", "");
                System.out.println("Register value==>" + isRegval.toString());

                Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                startActivity(mainIntent);
                finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }




    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Only the request code sent by RequestPermission is handled; results for any other code
        // are ignored and no navigation happens.
        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:

                // An empty result array means the request was cancelled; SplashActivity starts
                // all the same.
                if (grantResults.length > 0) {

                    for (int i = 0; i < grantResults.length; i++) {

                        String permission = permissions[i];
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            boolean ACCESS_ReadPhnStatePermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }

                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            boolean ACCESS_Write_ExternalStorage = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            boolean ACCESS_CAMERA = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                            boolean ACCESS_FINE_LOCATION = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            boolean ACCESS_COARSE_LOCATION = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        }

                    }
                }
                // This path has no delay: SplashActivity starts as soon as the dialog returns,
                // whether or not any permission was granted.
                Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                startActivity(mainIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Collects those of five fixed permissions that are not yet granted and asks for them in one
     * dialog under REQUEST_READ_PERMISSION. From onCreate it runs only when READ_PHONE_STATE is
     * missing, so the list is never empty there. If it were empty, no dialog would show and no
     * callback would start SplashActivity.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        ArrayList<String> arrPerm = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
        }


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.CAMERA);
        }


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!arrPerm.isEmpty()) {
            String[] permissions = new String[arrPerm.size()];
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);
        }

    }

    public boolean CheckPermission(Context context, String Permission) {
        if (ContextCompat.checkSelfPermission(context,
                Permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
