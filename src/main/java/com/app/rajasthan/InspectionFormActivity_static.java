/*
 * Turns three text fields into pick-lists: tapping CQ1, CQ2 or CQ5 opens a list dialog, and the
 * tapped row's text is written back into that field. CQ1 and CQ5 share one option array and CQ2
 * has its own. customSpinner builds and shows each dialog, and the field is updated from the
 * dialog's click callback.
 */
package com.app.rajasthan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class InspectionFormActivity_static extends AppCompatActivity {
	EditText sp_CQ1, sp_CQ2, sp_CQ5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.rajstan_inspection_form_static);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

		// Row 0, "Select", is an ordinary row in the dialog, so tapping it writes "Select" into
		// the field like any other item.
		final String[] CQ1_SP = { "Select", "Test Item 1", "Test Item 2",
				"Test Item 3" },
				CQ2_SP = { "Select", "Meter", "Square Meter" };

		sp_CQ1 = (EditText) findViewById(R.id.CQ1);
		sp_CQ5 = (EditText) findViewById(R.id.CQ5);
		sp_CQ2 = (EditText) findViewById(R.id.CQ2);

		sp_CQ1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customSpinner(CQ1_SP, sp_CQ1, "CQ1_val");
			}
		});
		sp_CQ2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customSpinner(CQ2_SP, sp_CQ2, "CQ2_val");
			}
		});
		sp_CQ5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CQ5 passes the CQ1 options and the CQ1 tag, so it offers the same three test
				// items.
				customSpinner(CQ1_SP, sp_CQ5, "CQ1_val");
			}
		});
	}

	/**
	 * Shows a list dialog built from SpinnerVal and returns at once, before any row is chosen. The
	 * choice reaches v only later, through the click callback. The val tag is printed but changes
	 * nothing.
	 */
	public String customSpinner(final String[] SpinnerVal, final TextView v,
			final String val) {

		AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
		builderDialog.setItems(SpinnerVal,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index into SpinnerVal; for example, 2 in
						// CQ1_SP gives "Test Item 2".
						v.setText(SpinnerVal[which]);
						System.out.println("val==>" + val);
						if(val.equalsIgnoreCase("CQ1_val")){
						}	
					}
				});
		AlertDialog alert = builderDialog.create();
		alert.show();
		return null;

	}

}
