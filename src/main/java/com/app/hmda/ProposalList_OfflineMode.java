/*
 * Lists the proposals stored in the local database for offline work. onCreate hides the
 * online-only views, reads the stored proposal type, and loads every row from the details table
 * through DatabaseHelper. Each row becomes a ProposalData marked Offline with in-process status
 * images, and the list goes to ProposalListCustomBaseAdapter. Tapping a row opens
 * ProposalDetailActivity for that proposal in offline mode and saves a site visit flag. Pressing
 * back asks before closing every activity in the task and going to the home screen.
 */
package com.app.hmda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.model.ProposalData;

import java.util.ArrayList;

public class ProposalList_OfflineMode extends AppCompatActivity {
	ProposalListCustomBaseAdapter adapter1;
	ListView listView;
	int[] MessageID;

	int MsgTypId;
	int MsgSubTyp;
	String responseEnquiry;
	int personid;
	ImageView InProcess;
	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	String[] projectNature;
	ImageView DrawingVarified;
	ImageView Rejected;
	ImageView scrutinized;

	LinearLayout ll1,linearLayout2;
	ProposalData proposalData;
	ArrayList<ProposalData> rowItems;
	ArrayList<Integer> ProposalIDList3;
	private AutoCompleteTextView inputSearch;
	TextView totalno;
	String ProposalType="CC";
	TextView textView22,noProposal;
	DatabaseHelper autodcrDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hmda_activity_proposal_list);
		// Replaces the process-wide default handler, so an uncaught exception on any thread
		// without its own handler goes to CustomExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ProposalList_OfflineMode.this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
		proposalData = null;
		InProcess=(ImageView) findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno=(TextView)findViewById(R.id.txtTotalProposal);

		textView22=(TextView)findViewById(R.id.textView22);
		noProposal=(TextView)findViewById(R.id.txt_noProposal);

		ll1=(LinearLayout)findViewById(R.id.ll1);
		ll1.setVisibility(View.GONE);

		linearLayout2=(LinearLayout)findViewById(R.id.linearLayout2);
		linearLayout2.setVisibility(View.GONE);

		totalno.setVisibility(View.GONE);
		// When the keys are missing, the person id falls back to 0 and the proposal type to an
		// empty string, replacing the field's initial "CC".
		SharedPreferences projectInfoPreferences = getSharedPreferences("targetPrefs", 0);
		personid=projectInfoPreferences.getInt("PersonID", 0);
		SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs", 0);
		ProposalType=ProTypePrefs.getString("ProposalType","");

		textView22.setText("Offline-APPLICATION");


		System.out.println("ProposalType==>"+ProposalType);
		autodcrDb = new DatabaseHelper(this);
		long Count=autodcrDb.proposalDetialsCount();
		System.out.println("==========Go offline data=====>"+Count);
		Cursor cur = autodcrDb.getAllDataFromDetails();
		System.out.println("==========Go offline data cursor=====>" + cur.getCount());
		// The empty-state text is shown only when the cursor has no rows, and the list is then
		// left empty.
		if (cur.getCount() == 0) {
			noProposal.setVisibility(View.VISIBLE);
		}else{

			noProposal.setVisibility(View.GONE);

		}
		rowItems = new ArrayList<>();
		// i always equals the list's size when add(i, ...) runs, so each row is appended in cursor
		// order.
		int i = 0;
		if(cur.getCount()!=0){
			if (cur.moveToFirst()) {
				do {

					proposalData = new ProposalData();
					proposalData.setLocation(cur.getString(cur.getColumnIndex("LOCATION")));
					proposalData.setFileNo(cur.getString((cur.getColumnIndex("FILE_NO"))));
					proposalData.setOwnerName(cur.getString(cur.getColumnIndex("OWNER_NAME")));
					proposalData.setArchitectName(cur.getString(cur.getColumnIndex("ARCHITECT_NAME")));
					proposalData.setProjectType(cur.getString(cur.getColumnIndex("PERMISSION_TYPE")));
					proposalData.setCaseType(cur.getString(cur.getColumnIndex("CASE_TYPE")));
					// PROPOSAL_ID is read as text and parsed; a null or non-numeric value throws
					// NumberFormatException and stops onCreate.
					int ProposalID = Integer.parseInt(cur.getString(cur.getColumnIndex("PROPOSAL_ID")));
					proposalData.setProposalID(ProposalID);
					// The fixed "Offline" mode makes the adapter show the offline label on every
					// row built here.
					proposalData.setMode("Offline");
					proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
					proposalData.setImgstatusbar(R.drawable.inprocessbar);

					rowItems.add(i, proposalData);
					System.out.println("cur.getString(cur.getColumnIndex(\"LOCATION\")==>" + cur.getString(cur.getColumnIndex("LOCATION")));
					System.out.println("cur.getString(cur.getColumnIndex(\"FILE_NO\")==>" + cur.getString(cur.getColumnIndex("FILE_NO")));
					System.out.println("cur.getString(cur.getColumnIndex(\"OWNER_NAME\")==>" + cur.getString(cur.getColumnIndex("OWNER_NAME")));
					System.out.println("cur.getString(cur.getColumnIndex(\"ARCHITECT_NAME\")==>" + cur.getString(cur.getColumnIndex("ARCHITECT_NAME")));
					System.out.println("cur.getString(cur.getColumnIndex(\"PERMISSION_TYPE\")==>" + cur.getString(cur.getColumnIndex("PERMISSION_TYPE")));
					System.out.println("cur.getString(cur.getColumnIndex(\"CASE_TYPE\")==>" + cur.getString(cur.getColumnIndex("CASE_TYPE")));


					i++;

				} while (cur.moveToNext());
			}
		}
		// The cursor can be closed before the list is shown because each row has already been
		// copied into a ProposalData.
		cur.close();
		listView = (ListView) findViewById(R.id.list);
		adapter1 = new ProposalListCustomBaseAdapter(ProposalList_OfflineMode.this,
				rowItems);
		listView.setAdapter(adapter1);
		// With a delay of 0.5, each row starts its slide-in half an animation duration after the
		// row before it.
		LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(
				ProposalList_OfflineMode.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
		listView.setLayoutAnimation(lac);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {

				// The position indexes rowItems directly because the adapter was built on this
				// same list.
				ProposalData pr = rowItems.get(position);
				Intent intent = new Intent(ProposalList_OfflineMode.this, ProposalDetailActivity.class);
				intent.putExtra("ProposalID", pr.getProposalID());
				// SiteVisitFlag 1 and the "OFF" and "Offline" mode strings tell the detail screen
				// it is working from local data.
				intent.putExtra("SiteVisitFlag", 1);
				intent.putExtra("AppMode", "OFF");
				intent.putExtra("Mode","Offline");
				startActivity(intent);

				// The flag is saved after the detail screen is requested; commit writes it
				// synchronously before returning.
				SiteVisitFlagPreferences=getSharedPreferences("SiteVisitFlagPrefs",0);
				SiteVisitFlagPrefsEditor=SiteVisitFlagPreferences.edit();
				SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag",1);
				SiteVisitFlagPrefsEditor.commit();
			}
		});

	}

	@Override
	public void onBackPressed() {

		// "Yes" finishes this activity and the activities below it in the task with the same
		// affinity, then starts the home screen; "No" only dismisses the dialog.
		AlertDialog alert=new AlertDialog.Builder(ProposalList_OfflineMode.this)
				.setMessage("Are you sure you want to close application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProposalList_OfflineMode.this.finish();

						ProposalList_OfflineMode.this.finishAffinity();

						Intent a = new Intent(Intent.ACTION_MAIN);
						a.addCategory(Intent.CATEGORY_HOME);
						startActivity(a);
					}
				}).setNegativeButton("No", null).show();
	}

}
