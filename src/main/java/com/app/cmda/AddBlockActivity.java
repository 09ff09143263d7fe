/*
 * Lets the user add a block to a proposal or rename an existing one. onCreate reads the proposal
 * ID and mode from the intent, and in Update mode prefills the name. Save checks the name and runs
 * JsonAsyncAddBlock, which posts the name and block ID to the Insert_UpdateBlock service. On a
 * non-empty reply it opens InspectionFormActivity_plinth for the same proposal, and Cancel opens
 * that screen directly.
 */
package com.app.cmda;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBlockActivity extends Activity {

	EditText		blockName;
	Button			btnSave, btnCancel;
	String			blockNameVal, forVal, blockidVal;
	int				proposalid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmda_activity_addblock);
		// This replaces the process-wide default handler for every thread, not just for this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				AddBlockActivity.this));
		blockName = (EditText) findViewById(R.id.block_Name);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		// A missing ProposalId extra yields 0, which then goes into the service path.
		proposalid = getIntent().getIntExtra("ProposalId", 0);
		forVal = getIntent().getStringExtra("For");

		// The "For" extra must be present. Any value other than "Update" (case ignored) is treated
		// as a new block, which is sent with BuildingId "0".
		if (forVal.equalsIgnoreCase("Update")) {
			blockNameVal = getIntent().getStringExtra("BlockName");
			blockidVal = getIntent().getStringExtra("BlockID");
			blockName.setText(blockNameVal);
		}

		else {
			blockNameVal = "";
			blockidVal = "0";
		}

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is re-read and trimmed at click time, so whitespace alone counts as
				// blank. The field is set before the task starts because doInBackground reads it.
				blockNameVal = blockName.getText().toString().trim();

				if (blockNameVal.equalsIgnoreCase("")) {
					Toast.makeText(AddBlockActivity.this, "Block name should not be blank.",
							Toast.LENGTH_LONG).show();
				} else {

					JsonAsyncAddBlock jaJsonAsyncAddBlock = new JsonAsyncAddBlock();
					jaJsonAsyncAddBlock.execute();
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent propintent = new Intent(
						AddBlockActivity.this,
						InspectionFormActivity_plinth.class);
				// The outgoing key is "Proposalid", not the "ProposalId" this screen reads, so the
				// receiver must use this spelling.
				propintent.putExtra("Proposalid", proposalid);
				startActivity(propintent);
			}
		});

	}

	public class JsonAsyncAddBlock extends AsyncTask<String, Void, String> {

		String	attachId	= "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// The proposal ID and key travel in the URL path, while the block name and ID travel
			// in the JSON body.
			String URL = AppConstant.URLlink1 + "/Insert_UpdateBlock/"
					+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY;
			// The authentication key is left out of the log
			System.out.println("URL=>" + AppConstant.URLlink1 + "/Insert_UpdateBlock/" + proposalid);
			JSONObject json = null;
			try {

				json = new JSONObject();
				json.put("BuildingName", blockNameVal);
				json.put("BuildingId", blockidVal);

				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String responseEnquiry = ServiceConnection.PostAPI(URL,
					json.toString());
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry == null || responseEnquiry.trim().length() == 0) {
				Toast.makeText(AddBlockActivity.this, "Block could not be saved. Please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The screen moves on once a non-empty response arrives.
			Intent propintent = new Intent(AddBlockActivity.this,
					InspectionFormActivity_plinth.class);
			propintent.putExtra("Proposalid", proposalid);
			startActivity(propintent);
		}
	}
}
