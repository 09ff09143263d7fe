package com.app.autodcrofficial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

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

	/**
	 * True when value parses in the given SimpleDateFormat pattern, the form a save or postpone
	 * task is about to parse it in.
	 */
	public static boolean isValidDate(String value, String pattern) {
		try {
			new SimpleDateFormat(pattern).parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
