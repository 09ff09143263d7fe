/*
 * Shows a splash layout locked to non-sensor orientation, then hands off to the login screen along
 * one of two paths. If the phone-state permission is already granted, a one-second delayed task
 * starts LoginActivity and finishes the splash. Otherwise a runtime request is made for whichever
 * of five permissions are missing. The permission result callback then starts LoginActivity and
 * finishes at once, with no delay. Both paths end on login whatever the user grants.
 */
package com.app.tsiic;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.R;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class SplashActivity extends Activity {
    /** Duration of wait **/
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    String VersionName;
    String responseValue;
    /**
     * Request code for the batched request; onRequestPermissionsResult acts only on this code, so
     * a result under any other code leaves the splash on screen.
     */
    private static final int REQUEST_READ_PERMISSION = 123;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tsiic_activity_splash);
        AppConstant constant = new AppConstant();
        VersionName = "1.0.0";
        System.out.println("VersionName=>"+VersionName);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Only phone-state is checked here; when it is granted, the other four permissions are not
        // requested even if missing.
        if (CheckPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            YourStuffHandling();
            System.out.println("First Time READ_PHONE_STATE==>");
        } else {
            RequestPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PERMISSION);
            System.out.println("Second Time READ_PHONE_STATE==>");
        }
    }

    /**
     * Posts the login hand-off on a Handler bound to the calling thread's looper, the main thread
     * when called from onCreate, so it runs about SPLASH_DISPLAY_LENGTH milliseconds (1000) later.
     */
    private void YourStuffHandling(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        }  catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        // open the login screen after the splash delay
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                // The registration flag is read and logged but does not change the destination; it
                // reads as an empty string when never stored.
                SharedPreferences isregSharedPreferences = getSharedPreferences("isregPrefs", Context.MODE_PRIVATE);
                String isRegval = isregSharedPreferences.getString("IsReg", "");
                System.out.println("Register value==>"+isRegval.toString());

                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from login does not
                // return here.
                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Called once the user answers the batched request made by RequestPermission.
     */
    @Override public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case REQUEST_READ_PERMISSION:
                // Login opens whether each permission was granted or denied, or the result is
                // empty as when the request is cancelled, and the splash is finished on this path.
                if (grantResults.length > 0) {
                    for(int i =0; i < grantResults.length; i++){
                        String permission = permissions[i];

                        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
                            int grantResult = grantResults[i];

                        }
                        if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                            int grantResult = grantResults[i];

                        }
                        if(Manifest.permission.CAMERA.equals(permission)){
                            int grantResult = grantResults[i];

                        }
                        if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
                            int grantResult = grantResults[i];

                        }
                        if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){
                            int grantResult = grantResults[i];

                        }
                    }
                }
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                finish();
        }
    }

    /**
     * Checks a fixed set of five permissions against this activity, whatever Permission and Code
     * hold, and requests the missing ones under REQUEST_READ_PERMISSION. Example: with camera and
     * both location permissions granted, the request holds only phone-state and write-storage.
     */
    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
        ArrayList<String> arrPerm = new ArrayList<String>();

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
        // From onCreate the list always holds at least phone-state, since this is called only when
        // that is denied; with an empty list no request is made, so no result callback arrives to
        // open login.
        if (!arrPerm.isEmpty()) {
            String[] permissions = new String[arrPerm.size()];
            permissions = arrPerm.toArray(permissions);

            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_READ_PERMISSION);
        }
    }


    /**
     * True only when the given permission is currently granted to the context.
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
