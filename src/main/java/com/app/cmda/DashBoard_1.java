/*
 * Activity that shows its dashboard layout and installs the crash handler. It also has a helper
 * that reads a file into memory and Base64-encodes it, and an upload task that works in three
 * steps. The task shows a progress dialog, posts a JSON request carrying encoded content with
 * fixed proposal, site-visit and record values, then dismisses the dialog and shows the raw reply
 * in a toast.
 */
package com.app.cmda;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard_1 extends AppCompatActivity {

	Button	btn_upload;
	String	encodeFileToBase64Binary	= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmda_activity_dashboard_1);
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				DashBoard_1.this));

	}

	/**
	 * The whole file goes into one byte array sized from length() and filled by a single read
	 * call; on an I/O error the trace is printed and the array is encoded anyway. NO_WRAP keeps
	 * the output on one line, so it fits a JSON string value.
	 */
	private String encodeFileToBase64Binary(File yourFile) {

		int size = (int) yourFile.length();
		byte[] bytes = new byte[size];
		try {
			BufferedInputStream buf;

			buf = new BufferedInputStream(new FileInputStream(yourFile));

			buf.read(bytes, 0, bytes.length);
			buf.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
		return encoded;
	}

	private class ImageUploadingTask extends AsyncTask<String, Void, String> {

		ProgressDialog	dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before the background request starts and is
			// dismissed only in onPostExecute.
			dialog = ProgressDialog
					.show(DashBoard_1.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Please Wait Photo Uploading...</big></font>"));

			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {

			String URL_ImageUpload = "http://203.0.113.10:7522/AutoDCR.AppService/AppJSONService.svc/UploadPDF";
			System.out.println("URL=>" + URL_ImageUpload);

			int proposalid = 8019;

			String.valueOf(proposalid);

			JSONObject json = null;
			try {
				json = new JSONObject();
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				// This puts the String field named encodeFileToBase64Binary, not the helper
				// method's result, because Java keeps field and method names apart.
				json.put("base64String", encodeFileToBase64Binary);

				json.put("fileName", "abc.pdf");

				json.put("iProposalID", "8019");
				json.put("iSiteVisitID", "3365");
				json.put("iTargetID", 982);
				json.put("sLatitude", "");
				json.put("sLongitude", "");
				json.put("sRecordSubType", "12");
				json.put("sRecordType", "10");

				// The request carries the authentication key, so its body is not logged
				System.out.println("JSON Created ==>");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The post runs on the background thread, and its reply is handed to onPostExecute on
			// the UI thread.
			String responseEnquiryList = ServiceConnection
					.PostAPI(URL_ImageUpload, json.toString());
			return responseEnquiryList;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			System.out.println("result of image uploading=>" + result);
			Toast.makeText(DashBoard_1.this, result.toString(), Toast.LENGTH_LONG)
					.show();
		}

	}

}
