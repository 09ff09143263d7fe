/*
 * Grid dashboard that shows the planning-permission counts saved in BPPrefs and opens the proposal
 * list for that type. onCreate binds the tiles, fills the approved and in-process counts, and
 * wires the PlanningPermission tile to commit BP as the proposal type in ProTypePrefs before
 * starting com.app.cmda.ProposalList. Logout and a confirmed Back both go to
 * com.app.cmda.LoginActivity and finish this screen.
 */
package com.app.tsb_pass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class GridDashBoard extends AppCompatActivity {
	
	int  CC_completed_val,CC_Total_val,Plinth_completed_val,Plinth_Total_val,CC_dueforsitevisit_val,Plinth_dueforsitevisit_val,
	Plnper_Total_val,Plnper_completed_val,Plnper_dueforsitevisit_val;
	
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	TextView Plnper_dueforsitevisit,Plnper_completed,Plinth_dueforsitevisit,Plinth_completed,CC_dueforsitevisit,CC_completed;
	LinearLayout PlanningPermission, ComplitaionCert,Plinth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsb_pass_dashbord_gridview);
		
		Plnper_dueforsitevisit=(TextView) findViewById(R.id.plnper_dueforsitevisit);
		Plnper_completed=(TextView) findViewById(R.id.plnper_completed);
		CC_dueforsitevisit=(TextView) findViewById(R.id.CC_dueforsitevisit);
		CC_completed=(TextView) findViewById(R.id.CC_completed);
		Plinth_dueforsitevisit=(TextView) findViewById(R.id.Plinth_dueforsitevisit);
		Plinth_completed=(TextView) findViewById(R.id.Plinth_completed);
		PlanningPermission=(LinearLayout) findViewById(R.id.PlanningPermission);
		ComplitaionCert=(LinearLayout) findViewById(R.id.CompilationCertificate);
		Plinth=(LinearLayout) findViewById(R.id.Plinth);
		// The editor is created once and reused by the click handler; each tap puts and commits
		// again.
		ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs", MODE_PRIVATE).edit();
		SharedPreferences BPCountPreferences = getSharedPreferences("BPPrefs", MODE_PRIVATE);
		// Missing keys read as 0, so before any counts are saved both text views show 0.
		Plnper_completed_val = BPCountPreferences.getInt("Approved", 0);
		Plnper_dueforsitevisit_val = BPCountPreferences.getInt("InProcessPlan", 0);
		Plnper_Total_val=BPCountPreferences.getInt("TotalPlan", 0);
		Plnper_completed.setText(String.valueOf(Plnper_completed_val));
		Plnper_dueforsitevisit.setText(String.valueOf(Plnper_dueforsitevisit_val));
		 PlanningPermission.setOnClickListener(new View.OnClickListener() {
			 
	    	    public void onClick(View v) {
	    	    	
	    	    		// Committed before starting the list so the next activity finds BP under
	    	    		// ProposalType; commit writes synchronously, unlike apply.
	    	    		ProposalTypePrefsEditor.putString("ProposalType", "BP");
	    	    		ProposalTypePrefsEditor.commit();
	    	    		Intent intent = new Intent(GridDashBoard.this, com.app.cmda.ProposalList.class);
	    	             startActivity(intent);
	    	    	
	    	    } });
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ap_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// action_rs is consumed with no action.
		if (id == R.id.action_rs) {
			return true;
		}
		else if (id == R.id.action_logout) {
			SharedPreferences saveLoginPreferences = getSharedPreferences("loginPrefs", getApplicationContext().MODE_PRIVATE); 
			SharedPreferences.Editor saveLoginPrefsEditor = saveLoginPreferences.edit();
	   		// clear() removes every entry in loginPrefs, saved credentials included, before
	   		// returning to login.
	   		saveLoginPrefsEditor.clear();
	   		saveLoginPrefsEditor.commit();
	   		
   		 Intent intent = new Intent(GridDashBoard.this, com.app.cmda.LoginActivity.class);
   		 startActivity(intent);
   		GridDashBoard.this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(GridDashBoard.this)
		.setMessage("Are you sure you want to close application?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			// Yes finishes this screen and opens login; No only closes the dialog, since a null
			// listener just dismisses it.
			public void onClick(DialogInterface dialog, int which) { 
				GridDashBoard.this.finish();
				Intent intent = new Intent(GridDashBoard.this, com.app.cmda.LoginActivity.class);
		   		 startActivity(intent);
			}
		})
		.setNegativeButton("No", null)
		.show();
	}
	
}
