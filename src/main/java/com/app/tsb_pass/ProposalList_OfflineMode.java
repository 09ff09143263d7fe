/*
 * Lists proposals saved in the local database so they can be worked on offline. onCreate reads the
 * person id and proposal type from shared preferences. It then reads every row from
 * DatabaseHelper's details cursor and turns each row into a ProposalData marked Offline with
 * in-process status images. The list is bound to ProposalListCustomBaseAdapter with a slide-in
 * animation. Tapping a row opens ProposalDetailActivity with offline extras and stores a
 * site-visit flag in preferences. Back asks for confirmation, then closes the task and shows the
 * home screen.
 */
package com.app.tsb_pass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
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
    ProposalData proposalData;
    ArrayList<ProposalData> rowItems;
    ListView listView;
    ProposalListCustomBaseAdapter adapter1;
    LinearLayout ll1, linearLayout2;
    TextView totalno, textView22, noProposal;
    ImageView InProcess, DrawingVarified;
    int personid;
    String ProposalType="CC";
    DatabaseHelper autodcrDb;
    private AutoCompleteTextView inputSearch;
    ImageView scrutinized;
    ImageView Rejected;
    String[] projectNature ;
    int MsgSubTyp, MsgTypId;
    int[] MessageID;
    String responseEnquiry;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    private SharedPreferences SiteVisitFlagPreferences;
    ArrayList<Integer> ProposalIDList3;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmda_activity_proposal_list);
        // Installed as the process-wide default handler, so uncaught exceptions from any thread,
        // not just this screen, are routed to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ProposalList_OfflineMode.this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);

        proposalData = null;
        InProcess = (ImageView) findViewById(R.id.imageView7);
        DrawingVarified = (ImageView) findViewById(R.id.imageButton);

        totalno = (TextView) findViewById(R.id.txtTotalProposal);
        textView22 = (TextView) findViewById(R.id.textView22);
        noProposal = (TextView) findViewById(R.id.txt_noProposal);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        // The summary layouts and total count are hidden because the offline list shows only the
        // rows themselves.
        ll1.setVisibility(View.GONE);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout2.setVisibility(View.GONE);
        totalno.setVisibility(View.GONE);

        // UserDetails
        SharedPreferences mPrefs = getSharedPreferences("targetPrefs", 0);
        // Falls back to 0 when no PersonID has been stored.
        personid = mPrefs.getInt("PersonID", 0);

        SharedPreferences mPrefs3 = getSharedPreferences("ProTypePrefs", 0);
        // Replaces the "CC" field default and becomes an empty string when no ProposalType is
        // stored; here it is only logged.
        ProposalType = mPrefs3.getString("ProposalType", "");

        textView22.setText("Offline-APPLICATION");
        System.out.println("ProposalType==>" + ProposalType);

        autodcrDb = new DatabaseHelper(this);

        // The count is only logged; the list itself is built from the cursor below.
        long detailCount = autodcrDb.proposalDetialsCount();
        System.out.println("==========Go offline data=====>" + detailCount);

        Cursor cur = autodcrDb.getAllDataFromDetails();
        System.out.println("==========Go offline data cursor=====>" + cur.getCount());

        // The empty-state message shows only when the details table returns no rows.
        if(cur.getCount() == 0)
        {
            noProposal.setVisibility(View.VISIBLE);
        }
        else
        {
            noProposal.setVisibility(View.GONE);
        }


        rowItems = new ArrayList<ProposalData>();

        // i always equals the number of rows added so far, so add(i, ...) appends in cursor order.
        int i = 0;
        if (cur.getCount() != 0) {
            if (cur.moveToFirst()) {
                do {
                    proposalData = new ProposalData();
                    proposalData.setLocation(cur.getString(cur.getColumnIndex("LOCATION")));
                    proposalData.setFileNo(cur.getString(cur.getColumnIndex("FILE_NO")));
                    proposalData.setOwnerName(cur.getString(cur.getColumnIndex("OWNER_NAME")));
                    proposalData.setArchitectName(cur.getString(cur.getColumnIndex("ARCHITECT_NAME")));
                    proposalData.setProjectType(cur.getString(cur.getColumnIndex("PERMISSION_TYPE")));
                    proposalData.setCaseType(cur.getString(cur.getColumnIndex("CASE_TYPE")));

                    // PROPOSAL_ID is read as text, so a null or non-numeric value makes parseInt
                    // throw NumberFormatException and aborts onCreate.
                    int proposalid = Integer.parseInt(cur.getString(cur.getColumnIndex("PROPOSAL_ID")));
                    proposalData.setProposalID(proposalid);

                    // Every row gets the same offline mode and in-process images, whatever its
                    // stored status.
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
        // The cursor is closed once the loop has copied each value into rowItems, so the list no
        // longer depends on it.
        cur.close();


        listView = (ListView) findViewById(R.id.list);

        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList_OfflineMode.this, rowItems);
        listView.setAdapter(adapter1);

        Animation animation = AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom);
        // A delay of 0.5 starts each child's slide half an animation duration after the previous
        // child's slide.
        LayoutAnimationController lac = new LayoutAnimationController(animation,
                .5f);
        listView.setLayoutAnimation(lac);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rowItems directly because the adapter was built from this same
                // list in the same order.
                ProposalData pr = rowItems.get(position);

                // The SiteVisitFlag, AppMode "OFF" and Mode "Offline" extras tell the detail
                // screen it was opened from the offline list.
                startActivity(new Intent(ProposalList_OfflineMode.this,
                        ProposalDetailActivity.class).putExtra("ProposalID", pr.getProposalID())
                        .putExtra("SiteVisitFlag", 1)
                        .putExtra("AppMode", "OFF")
                        .putExtra("Mode", "Offline"));


                // commit writes synchronously, so SiteVisitFlag is already saved as 1 when this
                // handler returns.
                SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
                SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
                SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", 1);
                SiteVisitFlagPrefsEditor.commit();


            }
        });


    }

    /**
     * Back does not return to a previous screen. "Yes" ends the app, and "No" only dismisses the
     * dialog.
     */
    @Override
    public void onBackPressed() {
                new AlertDialog.Builder(this).setMessage("Are you sure you want to close application?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // finishAffinity closes this and the activities below it in the
                                // task, then the HOME intent brings the launcher forward.
                                finish();
                                finishAffinity();
                                Intent a = new Intent(Intent.ACTION_MAIN);
                                a.addCategory(Intent.CATEGORY_HOME);
                                startActivity(a);
                            }
                        }).setNegativeButton("No", null).show();
            }


}
