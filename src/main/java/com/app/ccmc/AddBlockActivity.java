/*
 * Adds a named block to a proposal, or renames one, depending on the "For" intent extra. Save
 * trims the name, rejects a blank one and starts JsonAsyncAddBlock, which posts the name and block
 * id as JSON to the Insert_UpdateBlock endpoint on a background thread. A non-empty reply counts
 * as success and opens InspectionFormActivity_plinth for the same proposal. Cancel opens that
 * screen without saving.
 */
package com.app.ccmc;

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

public class AddBlockActivity extends Activity
{
    EditText blockName;
    Button btnSave;
    Button btnCancel;
    int proposalid;
    String blockNameVal;
    String forVal;
    String blockidVal;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_addblock);
        // Sets the handler for uncaught exceptions on every thread that has no handler of its own,
        // not only this activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(AddBlockActivity.this));
        blockName=(EditText) findViewById(R.id.block_Name);
        btnSave=(Button)findViewById(R.id.btnSave);
        btnCancel=(Button)findViewById(R.id.btnCancel);

        // Falls back to 0 when the caller passes no ProposalId.
        proposalid = getIntent().getIntExtra("ProposalId",0);
        forVal = getIntent().getStringExtra("For");
        // The caller must pass "For", because equalsIgnoreCase is called on it directly; any value
        // other than "Update", in any case, is treated as a new block.
        if(forVal.equalsIgnoreCase("Update")) {
            blockNameVal = getIntent().getStringExtra("BlockName");
            blockidVal = getIntent().getStringExtra("BlockID");
            blockName.setText(blockNameVal);
        }else{
            blockNameVal ="";
            // A new block is sent with BuildingId "0", while an update sends the id passed in by
            // the caller.
            blockidVal="0";
        }
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                // Overwrites the field with the trimmed text, which the background task reads when
                // it builds the JSON.
                blockNameVal = blockName.getText().toString().trim();
                if (blockNameVal.equalsIgnoreCase(""))
                {
                    Toast.makeText(AddBlockActivity.this,"Block name should not be blank.",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // A new task is created on each click, because an AsyncTask instance can be
                    // executed only once.
                    JsonAsyncAddBlock jaJsonAsyncAddBlock=new JsonAsyncAddBlock();
                    jaJsonAsyncAddBlock.execute();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                Intent intent2 = new Intent(AddBlockActivity.this,InspectionFormActivity_plinth.class);
                // The extra key here is "Proposalid", which differs in case from the "ProposalId"
                // key this activity reads.
                intent2.putExtra("Proposalid",proposalid);
                startActivity(intent2);

            }
        });
    }
    public class JsonAsyncAddBlock extends AsyncTask<String, Void, String>
    {
        String attachId="";


        @Override protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override protected String doInBackground(String... params)
        {
            // The proposal id and the authentication key travel in the URL path; only the block
            // fields go in the body.
            String URL = AppConstant.URLlink1 + "/Insert_UpdateBlock/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY  ;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try
            {
                json = new JSONObject();
                json.put("BuildingName",blockNameVal);
                json.put("BuildingId",blockidVal);
                System.out.println("JSON Created ==>" + json.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The network call runs on the background thread; its reply is handed to onPostExecute
            // on the UI thread.
            String response = ServiceConnection.PostAPI(URL, json.toString());

            return response;
        }

        @Override protected void onPostExecute(String responseEnquiry)
        {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Only a null or blank reply is treated as failure, and the screen stays open; any
            // other text is taken as success without being parsed.
            if (responseEnquiry == null || responseEnquiry.trim().equals(""))
            {
                Toast.makeText(AddBlockActivity.this,"Unable to save block. Please try again.",Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent2 = new Intent(AddBlockActivity.this,InspectionFormActivity_plinth.class);
            intent2.putExtra("Proposalid",proposalid);
            startActivity(intent2);
        }
    }
}
