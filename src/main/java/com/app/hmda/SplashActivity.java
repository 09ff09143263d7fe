/*
 * Splash screen that decides where the app goes first. When READ_PHONE_STATE is already granted,
 * it waits one second and then branches on network availability. Offline, it opens the offline
 * proposal list. Online, it runs a version check: a mismatch shows an update dialog, and a match
 * sends a user with no saved person id to login. A user with a saved id gets two count requests,
 * whose results are stored as counts and shares of 180 degrees in the "CCPrefs" and "OCPrefs"
 * files, and the occupancy request then opens the dashboard. When the permission is missing, the
 * missing permissions are requested and the permission result always leads to the login screen.
 */
package com.app.hmda;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    
	Dialog dialog;
	
	DatabaseHelper autodcrDb;
	/**
	 * Delay in milliseconds before the online/offline decision runs.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	
	String versionCheckval,responseValue,VersionName;
	/**
	 * Plan counts from the server, plus each count's share of 180 degrees (the fields ending in
	 * 1). The occupancy fields on the next line follow the same scheme.
	 */
	int InProcessvalPlan,ApprovedvalPlan,totalPlan,InProcessvalPlan1,ApprovedvalPlan1;
	int OCInProcessval,OCApprovedval,OCtotal,OCInProcessval1,OCApprovedval1;
	/**
	 * 0 means no PersonID has been saved, because getInt falls back to 0 when the key is absent.
	 */
	int personid;
	private SharedPreferences CCCountPreferences,OCCountPreferences;
	private SharedPreferences.Editor CCPrefsEditor,OCPrefsEditor;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.hmda_activity_splash);
		// Installed as the default handler before any other setup, so an uncaught exception on any
		// thread without its own handler goes to CustomExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

		/*** Begin the job***/

		AppConstant autodcramsp = new AppConstant();
		// This value, not the installed package version, is what the server's version check
		// receives.
		VersionName = "1.0.0";
		System.out.println("VersionName=>" + VersionName);

		SharedPreferences pref1 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		personid = pref1.getInt("PersonID", 0);
		System.out.println("personid=>" + personid);

		CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
		// The editors are kept in fields so the count tasks' onPostExecute can write to them later
		// on the UI thread.
		CCPrefsEditor = CCCountPreferences.edit();

		OCCountPreferences = getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
		OCPrefsEditor = OCCountPreferences.edit();

		autodcrDb = new DatabaseHelper(this);
		// screen orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);


		/** Begin Permission Handler**********/

		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			// Only this path reaches the version check. The request path ends in LoginActivity
			// through onRequestPermissionsResult instead.
			YourStuffHandling();
			System.out.println("First Time READ_PHONE_STATE==>");

		} else {
			// The code must be 123 to match the single case handled in onRequestPermissionsResult.
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE, 123);
			System.out.println("Second Time READ_PHONE_STATE==>");
		}

	}
	
	
	/** End Permission Handler**********/
	
	
	
	
	/***
	*@method Contains yourStuff Handler
	*/
	private void YourStuffHandling() 
	{
	
		 PackageInfo pInfo = null;
		  try {
		    
		    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		  } catch (PackageManager.NameNotFoundException e) {
		    
		    e.printStackTrace();
		  }
		  String versionName = pInfo.versionName;

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which is why this runs only on the path where that
        // permission is already granted.
        // From Android 10 it throws even then; the id is only logged.
        String imei_id = null;
        try {
            imei_id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
		System.out.println("==imei_id=="+imei_id);

		// Wait briefly before continuing.
		new Handler().postDelayed(new Runnable() {

			/** Showing splash screen with a timer. */

			@Override
			public void run() {

				// The registration flag is read and logged, but it does not affect the branch
				// below.
				SharedPreferences isregPrefs = getSharedPreferences("isregPrefs", 0);
				String isRegval = isregPrefs.getString("IsReg", "");
				System.out.println("Register value==>" + isRegval.toString());

				// With a network, navigation waits for the async version check. Without one, the
				// next screen opens immediately.
				if (Utils.checkNetwork(SplashActivity.this)) 
				{
					JsonAsyncCheckVersion jaJsonAsyncCheckVersion = new JsonAsyncCheckVersion();
					jaJsonAsyncCheckVersion.execute();
				} 
				else 
				{
					System.out.println("==========Go offline data=====");
					
					// The proposal count is only logged; the offline list opens even when the
					// count is 0.
					long  count = autodcrDb.proposalDetialsCount();
					System.out.println("==========Go offline data=====>"+count);
					
					Intent mainIntent = new Intent(SplashActivity.this,
							ProposalList_OfflineMode.class);
					startActivity(mainIntent);
					// Finished so that Back from the next screen does not return to the splash.
					finish();
				}

			}
		}, SPLASH_DISPLAY_LENGTH);
	}
	
	
	
	
	  /** Permission onRequestPermissionsResult. **/
	  @Override
	    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
	        // Only request code 123 is handled; a result with any other code does nothing and
	        // leaves the splash showing.
	        switch (permsRequestCode) {

	            case 123:

	                // LoginActivity opens whenever results arrive, whether the permissions were
	                // granted or denied, or the request was cancelled with an empty result, and
	                // the splash is finished. The per-permission flags are not used afterwards.
	                if (grantResults.length > 0) {
	                    for (int i = 0; i < grantResults.length; i++) {
	                        String permission = permissions[i];

	                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
	                            boolean PhoneState = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
	                            boolean ReadExternalStorage = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
	                            boolean WriteExternalStorage = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                        if (Manifest.permission.CAMERA.equals(permission)) {
	                            boolean Camera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
	                            boolean ACCESS_FINE_LOCATION = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
	                            boolean ACCESS_COARSE_LOCATION = grantResults[i] == PackageManager.PERMISSION_GRANTED;
	                        }
	                    }
	                }
	                Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
	                startActivity(mainIntent);
	                finish();


	        }
	    }
	  
	    /**
	     * Collects each of six permissions that is not yet granted, whatever Permission is passed,
	     * and always requests them with code 123. If all six are already granted, nothing is
	     * requested and no result callback follows.
	     */
	    public void RequestPermission(Activity thisActivity, String Permission, int Code) {
	        ArrayList<String> arrPerm = new ArrayList<String>();
	        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	            arrPerm.add(Manifest.permission.READ_PHONE_STATE);
	        }
	        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            arrPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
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
	            String[] permissions = new String[arrPerm.size()];
	            permissions = arrPerm.toArray(permissions);
	            ActivityCompat.requestPermissions(this, permissions, 123);
	        }
	    }

	    /**
	     * This is function check given  permission is granted or not
	     */

	    public boolean CheckPermission(Context context, String Permission) {
	        // Thin wrapper around ContextCompat: true only when the given permission is granted.
	        if (ContextCompat.checkSelfPermission(context,
	                Permission) == PackageManager.PERMISSION_GRANTED) {
	            return true;
	        } else {
	            return false;
	        }
	    }
	  
	  /**
		 * Showing a alert dialog to To Update
		 * */
		private void showUpdateDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SplashActivity.this);
			// Setting Dialog Title
			builder.setTitle("A New Update is Available");

			// Setting Positive "Yes" Button
			builder.setPositiveButton("Update",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Open the app's store page
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.example.planapproval")));

							dialog.dismiss();
						}
					});

			// Setting Negative "No" Button
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							// close the current activity
							SplashActivity.this.finish();

							// exit the app
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							// NEW_TASK starts the home screen in its own task, which leaves the
							// app after the splash is finished.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

						}
					});

			// Not cancelable, so Back or an outside touch cannot dismiss it; the user must tap
			// Update or Cancel.
			builder.setCancelable(false);
			// The shown dialog is kept in the activity's dialog field.
			dialog = builder.show();
		}

		/**
		 * Showing a alert dialog when server data cannot be used
		 * */
		private void showConnectionErrorDialog() {
			new AlertDialog.Builder(SplashActivity.this)
					.setTitle("Error")
					.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Ok", null)
					.show();
		}

	// Async task that checks the app version with the server
	public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// The version check uses URLlink1, while both count requests use URLlink.
			String URL = AppConstant.URLlink1 + "/CheckVersion/"
					+ VersionName.trim();
			System.out.println("URL=>" + URL);

			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);
			String IsVersionMatch = null;
			// The raw response is kept in versionCheckval.
			versionCheckval = responseEnquiry;

			try {
				if (responseEnquiry != null) {

					JSONObject jsonResponse = new JSONObject(responseEnquiry);
					// getString throws if the key is missing. The catch below logs it and shows an
					// error dialog, so navigation stops here.
					IsVersionMatch = jsonResponse.getString("IsVersionMatch");
					System.out.println("IsVersionMatch===>" + IsVersionMatch);

					// The match flag is compared without regard to case, so "True" also passes.
					// Any other string shows the update dialog.
					if (IsVersionMatch.equalsIgnoreCase("true")) {
						// With no saved person, the user goes to login and neither count request
						// runs.
						if (personid==0){
							Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
							startActivity(mainIntent);
							// Close splash activity.
							SplashActivity.this.finish();
						}
						else{
							// Async task for proposal count
							JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
							// Both count tasks are started here. Only the occupancy task's
							// onPostExecute opens the dashboard, and the plan task navigates
							// nowhere.
							jaMiscgetprposalcount.execute();

							// Async task for occupancy proposal count
							JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
							jaGetOccupancyProposalCounts.execute();

						}

					} else {
						showUpdateDialog();
					}

				} else {
					// Display notification for empty data.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SplashActivity.this);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

					// Create the AlertDialog object
					AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(android.R.drawable.ic_dialog_alert);

					dialog.show();
				}
			} catch (Exception ex) {
				System.out.println("Exception=>" + ex.toString());
				showConnectionErrorDialog();
			}

		}
	}
	
	
	public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username, Password;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Path segments: person id, ULB code, encryption format, and the message type and
            // subtype from AppConstant.
            String URL=AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            JSONObject c;
            try {
                c = new JSONObject(responseValue);
                ApprovedvalPlan=c.getInt("Approved");
                InProcessvalPlan=c.getInt("InProcess");
                // Each share is count*180/total with integer division, so the two shares can sum
                // to less than 180. For Approved 1 and InProcess 6, the total is 7, giving 180/7 =
                // 25 and 1080/7 = 154, which sum to 179.
                totalPlan=ApprovedvalPlan+InProcessvalPlan;

                // A zero count skips the division. If both counts are zero, the total is zero and
                // both branches skip it, so there is no division by zero.
                if(ApprovedvalPlan==0){
                    ApprovedvalPlan1=0;
                } else{
                    ApprovedvalPlan1=(ApprovedvalPlan*180/totalPlan);
                }

                if(InProcessvalPlan==0){
                    InProcessvalPlan1=0;
                }else{
                    InProcessvalPlan1=(InProcessvalPlan*180/totalPlan);
                }

                CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
                CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
                CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
                CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
                CCPrefsEditor.putInt("TotalPlan", totalPlan);
                // commit writes synchronously on the UI thread before returning.
                CCPrefsEditor.commit();


            } catch (Exception e) {
                // A parse failure, or a response without the "Approved" or "InProcess" key, only
                // shows this toast. The previously stored CC values stay as they were.
                Toast.makeText(getApplicationContext(), "Unable to load counts.", Toast.LENGTH_LONG).show();
            }

        }
    }


    public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Local message type and subtype values replace the AppConstant ones used by the
            // plan-count request, and the endpoint is the same.
            int MsgTypId = 3;
            int MsgSubTyp= 2;

            // Same URL shape as the plan-count request; only the last two segments differ.
            String URL=AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseValue) {
            JSONObject c;
            try {
                c = new JSONObject(responseValue);
                OCApprovedval=c.getInt("Approved");
                OCInProcessval=c.getInt("InProcess");
                OCtotal=OCApprovedval+OCInProcessval;

                if(OCApprovedval==0){
                    OCApprovedval1=0;
                } else{
                    OCApprovedval1=(OCApprovedval*180/OCtotal);
                }

                if(OCInProcessval==0){
                    OCInProcessval1=0;
                }else{
                    OCInProcessval1=(OCInProcessval*180/OCtotal);
                }

                System.out.println("=====OCApprovedval== on login="+OCApprovedval);
                System.out.println("=====OCApprovedvalDeg==on login="+OCApprovedval1);
                System.out.println("=====OCInProcessval== onlogin="+OCInProcessval);
                System.out.println("=====OCInProcessvalDeg==onlogin="+OCInProcessval1);
                System.out.println("=====OCTotal==onlogin="+OCtotal);

                // Same key names as the CC counts, written to the separate "OCPrefs" file.
                OCPrefsEditor.putInt("Approved", OCApprovedval);
                OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
                OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
                OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
                OCPrefsEditor.putInt("TotalPlan", OCtotal);
                OCPrefsEditor.commit();

                // Navigate with DashBorad screen.
                Intent i = new Intent(getApplicationContext(), DashBoard.class);
                // Reached only if parsing succeeds; otherwise the user is told of the error.
                startActivity(i);

            } catch (Exception e) {
                // On failure no screen is started, so the splash stays open and only this toast
                // appears.
                Toast.makeText(getApplicationContext(), "Connection error...", Toast.LENGTH_LONG).show();
            }

        }
    }

	
}
