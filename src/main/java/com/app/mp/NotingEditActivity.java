/*
 * Screen for editing one existing noting. onCreate reads the department, proposal, message and row
 * ids and the current text from the Intent. It fills the text box with that text. Send copies the
 * edited text into a field. Close opens ProposalDetailsActivity with the proposal id and message
 * id.
 */
package com.app.mp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.app.autodcrofficial.R;

public class NotingEditActivity extends Activity
{
	EditText remarkNoting;
	Button send,close;
	String RemarkVal;
	int proposalid;
	int id;
	String msg;
	int MsgId,personid,deptId;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notingedit);
        remarkNoting= (EditText) findViewById(R.id.remarkNoting);
        send= (Button) findViewById(R.id.btnSend);
        close= (Button) findViewById(R.id.btnClose);
        
        deptId = getIntent().getIntExtra("DeptId", 0);
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        // Read as an int, matching the Integer that NotingCustomBaseAdapter puts under "MsgId". A
        // missing extra gives 0.
        MsgId = getIntent().getIntExtra("MsgId", 0);
        id = getIntent().getIntExtra("ID", 0);
        
        id = getIntent().getIntExtra("ID", 0);
        msg = getIntent().getStringExtra("msg");
        
        
        // Prefills the box with the text passed under "msg". A null extra leaves it empty.
        remarkNoting.setText(msg);
        
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);       
    	personid = myPrefs.getInt("PersonID", 0);
    	
    	System.out.println("ProposalId in edit==>"+proposalid);
        System.out.println("MsgId in edit==>"+MsgId);
        System.out.println("ID in edit==>  "+id);
    	send.setOnClickListener(new OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// Only stores the raw, untrimmed edited text in RemarkVal.
				RemarkVal=remarkNoting.getText().toString();
			}
		});
    	
    	close.setOnClickListener(new OnClickListener() 
      	 {
  			@Override
  			public void onClick(View v) 
  			{
  				Intent i = new Intent(NotingEditActivity.this, ProposalDetailsActivity.class);
  				i.putExtra("ProposalID", proposalid);
  				// The int id is turned back into a String, the same type NotingActivity sends
  				// under "MsgId", so a screen reading it with getStringExtra gets a value such as
  				// "42" and not null.
  				i.putExtra("MsgId", String.valueOf(MsgId));
  			    startActivity(i);
  			}
  		});
    	
	}
}
