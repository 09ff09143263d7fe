/*
 * Shows a proposal's noting screen, with the file number and status read from the "filenoPrefs"
 * preferences. The department, proposal and message ids come from the launching intent. The add
 * button reveals the noting input area and hides itself. Send only copies the remark text into a
 * field. Close opens ProposalDetailsActivity with the proposal id and message id.
 */
package com.app.rajasthan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class NotingActivity extends AppCompatActivity {
    Button send, close, btnAddNoting;
    ListView list;
    LinearLayout notingadding;
    int id = 0, deptId, proposalid;
    int personid;
    EditText remarkNoting;
    String RemarkVal, MsgId;
    TextView fileno, filestatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        remarkNoting = findViewById(R.id.remarkNoting);
        send = findViewById(R.id.btnSend);
        close = findViewById(R.id.btnClose);
        btnAddNoting = findViewById(R.id.btnAddNoting);
        list = findViewById(R.id.listView2);
        notingadding = findViewById(R.id.linearWater);

        // Both int extras default to 0 when absent. MsgId is read as a String here, so it is null
        // when missing.
        deptId = getIntent().getIntExtra("DeptId", 0);
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        MsgId = getIntent().getStringExtra("MsgId");
        System.out.println("deptId=>" + deptId);
        System.out.println("proposalid=>" + proposalid);
        System.out.println("MsgId=>" + MsgId);
        fileno = findViewById(R.id.proposalno);
        filestatus = findViewById(R.id.proposalstatus);
        SharedPreferences myPrefs1 = this.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        // Both labels fall back to an empty string if the preferences have no stored values.
        fileno.setText(myPrefs1.getString("Fileno", ""));
        filestatus.setText(myPrefs1.getString("FileStatus", ""));
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored untrimmed, and this handler does nothing else with it.
                RemarkVal = remarkNoting.getText().toString();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MsgId goes back as the same String it arrived as. This activity is not finished,
                // so it stays on the back stack under the details screen.
                Intent newIntent = new Intent(NotingActivity.this, ProposalDetailsActivity.class);
                newIntent.putExtra("ProposalID", proposalid);
                newIntent.putExtra("MsgId", MsgId);
                startActivity(newIntent);
            }
        });

        // Show the noting input area and hide the add button
        btnAddNoting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notingadding.setVisibility(View.VISIBLE);
                btnAddNoting.setVisibility(View.GONE);
            }
        });

    }// End of OnCreate

}
