/*
 * Screen that lets a user write a subject and body and post them as a notification for one
 * proposal. onCreate reads the proposal id and file number from the launching Intent and wires two
 * buttons. Send checks both fields, then runs an AsyncTask that builds a JSON body off the main
 * thread and posts it. The task's result decides whether to return to SiteVisitActivity. Close
 * returns to SiteVisitActivity at once. Both paths hand back the proposal id and file number.
 */
package com.app.mp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class NotifyActivity extends Activity
{
	EditText txtsub,txtbody;
	Button send,close;
	String SubVal,BodyVal,FileNo;
	int proposalid;
	int id;

	int personid;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        txtsub= (EditText) findViewById(R.id.txtSub);
        txtbody= (EditText) findViewById(R.id.txtbody);
        send= (Button) findViewById(R.id.btnSend);
        close= (Button) findViewById(R.id.btnClose);
        
        
        // Falls back to 0 when the Intent carries no "ProposalID" extra. That 0 is then sent to
        // the server and passed on as is.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        FileNo= getIntent().getStringExtra("FileNo");
        
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);       
    	personid = myPrefs.getInt("PersonID", 0);
    	
    	System.out.println("ProposalId in edit==>"+proposalid);
       
    	send.setOnClickListener(new OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				
				SubVal=txtsub.getText().toString().trim();
				BodyVal=txtbody.getText().toString().trim();
				
				// Inputs are trimmed first, so a subject or body made only of spaces counts as
				// empty. The subject is checked before the body, so only one toast shows per
				// click.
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
						// A fresh task is made on each click because an AsyncTask instance can
						// only be executed once. Repeated clicks while one is running start
						// further requests.
						JsonAsyncsendNotication jasyn=new JsonAsyncsendNotication();
						jasyn.execute();
					}
				}

			}
		});
    	
    	close.setOnClickListener(new OnClickListener() 
    	{
			@Override
			public void onClick(View arg0)
			{
				// Sends the id back under the key "Proposalid", which differs in case from the
				// "ProposalID" key read in onCreate.
				Intent i = new Intent(NotifyActivity.this, SiteVisitActivity.class);
				i.putExtra("Proposalid", proposalid);
				i.putExtra("FileNo", FileNo);
		        // finish() runs before startActivity, so this screen leaves the back stack and
		        // Back from SiteVisitActivity does not return here.
		        finish();
			    startActivity(i);
					
			}
		});

}
	
	public class JsonAsyncsendNotication extends AsyncTask<String, Void, String>
    {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			// The dialog blocks the screen until onPostExecute dismisses it, whatever the
			// response.
			dialog = ProgressDialog.show(NotifyActivity.this, "", Html
					.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
    	protected String doInBackground(String... params) 
    	{	
			
		// Endpoint is built by appending the service path to AppConstant.URL, so that base must
		// not end in a slash.
		String URL=AppConstant.URL+"/AppService/RestService.svc/SendNotification";

		System.out.println("URL ==>"+URL.toString());
		
		 JSONObject json = null;
    	 try 
    	 {
    		 // Mode and Status are sent as the fixed values 1 and 0. Only the proposal id, subject
    		 // and body vary.
    		 json = new JSONObject();
    		 json.put("Proposalid", proposalid);
    		 json.put("Mode", 1);
    		 json.put("Subject", SubVal);
    		 json.put("Status", 0);
    		 json.put("Body", BodyVal);
    	
    		 System.out.println("JSON Created ==>"+ json.toString());
    		 
    	 } 
    	 catch (JSONException e) 
    	 {
    		 e.printStackTrace();
    	 }
    	 
    	 // Blocking network call, allowed here because doInBackground runs on a worker thread. Its
    	 // return value goes straight to onPostExecute.
    	 String responseValue = ServiceConnection.PostAPI(URL, json.toString());
    	 
    	 return responseValue;
    	}
    	
		@Override
    	protected void onPostExecute(String responseValue) 
		{
    		
			dialog.dismiss();	

			// Success means the body is exactly "true", ignoring case. A null response also goes
			// to the failure branch, because equalsIgnoreCase(null) returns false.
			if("true".equalsIgnoreCase(responseValue))
			{
				Toast.makeText(NotifyActivity.this,"Notification was sent successfully." , Toast.LENGTH_LONG).show();	
				
				Intent i = new Intent(NotifyActivity.this, SiteVisitActivity.class);
				i.putExtra("Proposalid", proposalid);
				i.putExtra("FileNo", FileNo);
		        finish();
			    startActivity(i);

			}
			else
			{
				Toast.makeText(NotifyActivity.this,"Notification was not sent." , Toast.LENGTH_LONG).show();	

			}
		}
    }
	@Override
	public void onBackPressed() 
	{
	    super.onBackPressed();
	}

	
}
