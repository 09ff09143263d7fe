/*
 * Shows the launch screen and makes sure SplashActivity runs next, either after a short delay or
 * after a permission prompt. When READ_PHONE_STATE is already granted, a main-thread Handler waits
 * SPLASH_DISPLAY_LENGTH milliseconds, then starts SplashActivity and finishes. Otherwise it asks
 * in one prompt for every permission still missing. The prompt's callback then starts
 * SplashActivity and finishes, whatever the user chose. Both paths end with SplashActivity started
 * and this activity finished.
 */
package com.app.chhattisgarh;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

/**
 * @description splash screen activity
 */

public class SplashActivity1 extends Activity {

    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    String VersionName, responseValue;
    /**
     * Used both when requesting and in the result callback; the callback only acts when the codes
     * match.
     */
    private static final int REQUEST_READ_PERMISSION = 123;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.chhattisgarh_activity_splash);
        new AppConstant();
        VersionName = "1.0.0";
        System.out.println("VersionName=>" + VersionName);
        // NOSENSOR ignores the rotation sensor, so the screen does not rotate while the splash is
        // shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Only READ_PHONE_STATE picks the path. If it is granted but camera or location are not,
        // no prompt is shown and those stay ungranted.
        if (CheckPermission(SplashActivity1.this, Manifest.permission.READ_PHONE_STATE)) {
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
        // A Handler built without a Looper binds to the current thread's looper, here the main
        // thread, so run() executes on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences(
                        "isregPrefs", 0);
                // IsReg is read and printed only; the next screen is SplashActivity whatever its
                // value.
                String isRegval = preferences.getString("IsReg", "");

                System.out.println("Register value==>" + isRegval.toString());
                Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                SplashActivity1.this.startActivity(mainIntent);
                SplashActivity1.this.finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:
                // An empty result array means the request was interrupted. In every case
                // SplashActivity starts whether or not anything was granted, and this activity
                // is finished.
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its result.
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
                Intent mainIntent = new Intent(SplashActivity1.this, SplashActivity.class);
                startActivity(mainIntent);
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Collects each of the five permissions not yet granted and requests them together under
     * REQUEST_READ_PERMISSION. If the list is empty, no request is made and
     * onRequestPermissionsResult never fires. onCreate calls this only when READ_PHONE_STATE is
     * missing, which keeps the list non-empty.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {

        ArrayList<String> arrPerm = new ArrayList();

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



        if (!arrPerm.isEmpty()) {
            // toArray fills the presized array in the order the checks above added the names.
            String[] permissions = new String[arrPerm.size()];
            permissions = arrPerm.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_PERMISSION);

        }

    }

    /**
     * True only when the single named permission is currently granted to the given context.
     */
    public boolean CheckPermission(Context context, String Permission) {
        if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
