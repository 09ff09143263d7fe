/*
 * Edits an existing noting: the text passed in the "msg" extra fills the remark box. Ids come from
 * the intent and the person id from preferences. Send copies the edited text into a field. Close
 * opens ProposalDetailsActivity.
 */
package com.app.rajasthan;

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

public class NotingEditActivity extends Activity {
	Button send,close;
	int proposalid,deptId,id;
	int personid;
	EditText remarkNoting;
	int MsgId;
	String RemarkVal;
	String msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notingedit);
		remarkNoting = (EditText)findViewById(R.id.remarkNoting);
		send = (Button) findViewById(R.id.btnSend);
		close = (Button) findViewById(R.id.btnClose);
		deptId=getIntent().getIntExtra("DeptId", 0);
		proposalid=getIntent().getIntExtra("ProposalID", 0);
		// Here MsgId arrives as an int defaulting to 0, unlike NotingActivity, which reads it as a
		// String.
		MsgId=getIntent().getIntExtra("MsgId", 0);
		id=getIntent().getIntExtra("ID", 0);
		id=getIntent().getIntExtra("ID", 0);
		msg=getIntent().getStringExtra("msg");
		// A missing "msg" extra gives null, which an EditText shows as an empty box.
		remarkNoting.setText(msg);
		SharedPreferences myPrefs = getSharedPreferences("targetPrefs",	Context.MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		System.out.println("ProposalId in edit==>"+proposalid);
		System.out.println("MsgId in edit==>"+MsgId);
		System.out.println("ID in edit==>  "+id);
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RemarkVal=remarkNoting.getText().toString();
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotingEditActivity.this,ProposalDetailsActivity.class);
				intent.putExtra("ProposalID", proposalid);
				// Converted to a String, so the details screen gets the same type NotingActivity
				// sends; a missing id arrives as "0".
				intent.putExtra("MsgId",String.valueOf( MsgId));
				startActivity(intent);
			}
		});
	}
	
}
