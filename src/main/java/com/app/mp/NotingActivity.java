/*
 * Screen for the notings on one proposal. It shows the file number and status saved in the
 * "filenoPrefs" preferences and can reveal an input area for a new remark. onCreate reads the
 * department id, proposal id and message id from the Intent and wires three buttons. Add shows the
 * input area and hides itself. Send copies the remark text into a field. Close opens
 * ProposalDetailsActivity with the proposal and message ids.
 */
package com.app.mp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class NotingActivity extends AppCompatActivity 
{
	
	EditText remarkNoting;
	Button send,close,btnAddNoting;
	ListView list;
	String RemarkVal;
	int proposalid;
	int deptId,personid;
	TextView fileno,filestatus;
	String MsgId;
	LinearLayout notingadding;
	
	int id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noting);
        // Assumes the activity theme supplies an action bar, because getSupportActionBar() returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        remarkNoting= (EditText) findViewById(R.id.remarkNoting);
        send= (Button) findViewById(R.id.btnSend);
        close= (Button) findViewById(R.id.btnClose);
        btnAddNoting= (Button) findViewById(R.id.btnAddNoting);
        list = (ListView) findViewById(R.id.listView2);
        // Input area for a new noting. btnAddNoting makes it visible.
        notingadding = (LinearLayout) findViewById(R.id.linearWater);
        
        
        deptId = getIntent().getIntExtra("DeptId", 0);
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        // MsgId is read as a String extra, so callers must put it as a String for it to arrive. An
        // extra of another type reads as null.
        MsgId = getIntent().getStringExtra("MsgId");
        System.out.println("deptId=>"+deptId);
        System.out.println("proposalid=>"+proposalid);
        System.out.println("MsgId=>"+MsgId);
        
        fileno = (TextView) findViewById(R.id.proposalno);
        filestatus = (TextView) findViewById(R.id.proposalstatus);
        
        
        // Both values default to an empty string when not saved, so the header then shows blank
        // text rather than failing.
        SharedPreferences myPrefs1 = this.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        String fileNoStatus = myPrefs1.getString("Fileno", "");
        String FileStatusStatus = myPrefs1.getString("FileStatus", ""); 

         fileno.setText(fileNoStatus);
         filestatus.setText(FileStatusStatus);
         
         SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);       
     	 personid = myPrefs.getInt("PersonID", 0);
    	 
     	 send.setOnClickListener(new OnClickListener() 
     	 {
 			@Override
 			public void onClick(View v) 
 			{
 				// Only stores the raw, untrimmed remark text in RemarkVal.
 				RemarkVal=remarkNoting.getText().toString();
 			}
 		});
    	 
    	 close.setOnClickListener(new OnClickListener() 
      	 {
  			@Override
  			public void onClick(View v) 
  			{
  				// This activity is not finished, so it stays on the back stack under the details
  				// screen.
  				Intent i = new Intent(NotingActivity.this, ProposalDetailsActivity.class);
  				i.putExtra("ProposalID", proposalid);
  				i.putExtra("MsgId", MsgId);
  			    startActivity(i);
  			}
  		});
    	 
    	 btnAddNoting.setOnClickListener(new OnClickListener() 
    	 {
			
			@Override
			public void onClick(View v) 
			{
				// A one-way toggle: once shown, nothing shown here hides the input area or brings
				// the button back.
				notingadding.setVisibility(View.VISIBLE);
				btnAddNoting.setVisibility(View.GONE);
			}
		});
    	
	}
}
