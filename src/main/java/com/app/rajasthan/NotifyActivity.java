/*
 * Lets the user write a subject and body for a proposal notification and send it to the server.
 * The proposal id and file number come from the launching intent. The send button checks that both
 * fields are filled and then starts the background task, which posts them as JSON and shows a
 * progress dialog. On a "true" reply, or when close is pressed, the screen finishes and opens
 * SiteVisitActivity with the proposal id and file number.
 */
package com.app.rajasthan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends Activity {
	Button send,close;
	int proposalid,id;
	int personid;
	String FileNo;
	EditText txtsub,txtbody;
	String BodyVal,SubVal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify);
		txtsub=(EditText) findViewById(R.id.txtSub);
		txtbody=(EditText) findViewById(R.id.txtbody);
		send = (Button) findViewById(R.id.btnSend);
		close = (Button) findViewById(R.id.btnClose);
		// Falls back to 0 when the launching intent has no "ProposalID" extra.
		proposalid=getIntent().getIntExtra("ProposalID", 0);
		FileNo=getIntent().getStringExtra("FileNo");
			SharedPreferences myPrefs = getSharedPreferences("targetPrefs",	Context.MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		System.out.println("ProposalId in edit==>"+proposalid);
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty. The task reads these fields
				// later on its worker thread.
				SubVal=txtsub.getText().toString().trim();
				BodyVal=txtbody.getText().toString().trim();
				// The subject is checked before the body, so at most one toast shows per click.
				if(SubVal.equalsIgnoreCase(""))
				{
					Toast.makeText(NotifyActivity.this, "Please enter subject....", Toast.LENGTH_LONG).show();
				}	
				else
				{
					System.out.println("BodyVal=>"+BodyVal);
					if(BodyVal.equalsIgnoreCase(""))
					{
						Toast.makeText(NotifyActivity.this, "Please enter body....", Toast.LENGTH_LONG).show();
					}
					else
					{
					// A new task is created on each click because an AsyncTask instance can be
					// executed only once.
					JsonAsyncsendNotication ja=new JsonAsyncsendNotication();
					ja.execute();}
				}
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(NotifyActivity.this,SiteVisitActivity.class);	
				newIntent.putExtra("Proposalid", proposalid);
				newIntent.putExtra("FileNo", FileNo);
				// Finishing before starting the next screen keeps this screen off the back stack.
				NotifyActivity.this.finish();
				startActivity(newIntent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
/**
 * The task is a non-static inner class so it can read the activity's proposal id, subject, body
 * and file number.
 */
public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
		
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts, and dismissed in onPostExecute
			// whatever the reply.
			dialog = ProgressDialog.show(NotifyActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			Drawable drawable = getResources().getDrawable(R.drawable.progress_medium);
			dialog.setIndeterminateDrawable(drawable);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String URL=AppConstant.URL+"/AppService/RestService.svc/SendNotification";
			System.out.println("URL ==>"+URL.toString());
			JSONObject json = null;
			try {
				// Mode is always 1 and Status always 0. Only the proposal id, subject and body
				// change between calls.
				json = new JSONObject();
				json.put("Proposalid", proposalid);
				json.put("Mode", 1);
				json.put("Subject", SubVal);
				json.put("Status", 0);
				json.put("Body", BodyVal);
				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The raw reply string is passed unchanged to onPostExecute.
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			// Success means exactly "true", ignoring case. Putting the literal first lets a null
			// reply fall to the failure toast instead of throwing.
			if ("true".equalsIgnoreCase(responseValue)) {
				Toast.makeText(NotifyActivity.this, "Notification was sent successfully.", Toast.LENGTH_LONG).show();
				Intent newIntent = new Intent(NotifyActivity.this,SiteVisitActivity.class);	
				newIntent.putExtra("Proposalid", proposalid);
				newIntent.putExtra("FileNo", FileNo);
				NotifyActivity.this.finish();
				startActivity(newIntent);
			} else {
				Toast.makeText(NotifyActivity.this, "Notification was not sent.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
