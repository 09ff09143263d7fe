/*
 * The position is read once, in the constructor, and the getters only return the fields set then,
 * so a fresh reading needs a new instance. Until a fix is found, the latitude and longitude
 * getters return 0.0 and canGetLocation is false. The activity is kept both for the system service
 * lookup and for the settings dialog.
 */
package com.app.autodcrofficial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known position when it is built: from GPS first, then from the
 * network. canGetLocation() is true only when a position was found.
 */
public class GPSTracker {

	private Activity activity;
	private boolean canGetLocation;
	private double latitude;
	private double longitude;

	public GPSTracker(Activity activity) {
		this.activity = activity;
		getLocation();
	}

	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);
			// With no location service, the fields keep their defaults.
			if (locationManager == null) {
				return;
			}
			Location location = null;
			// getLastKnownLocation returns a fix the system has cached, which can be old. No new
			// fix is requested.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// The network provider is asked only when GPS is off or has no cached fix.
			if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				canGetLocation = true;
			}
		} catch (SecurityException e) {
			// Location permission not granted: no position.
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure also leaves canGetLocation false.
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Offers the location settings screen when no position could be read.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("Location is not available. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The settings screen is started on top of the activity. Coming back from it does
				// not make this object read the position again.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
