package com.app.autodcrofficial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * True when there is an active network that is connected or connecting.
	 */
	public static boolean checkNetwork(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Shown when a list reply is empty or cannot be read.
	 */
	public static void showPopUp(Context c) {
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(c);
		helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.setTitle("Alert");
		helpDialog.setMessage("Data not available");
		helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
		helpDialog.show();
	}
}
