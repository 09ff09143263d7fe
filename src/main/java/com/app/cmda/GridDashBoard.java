/*
 * Shows a dashboard of nine proposal-type tiles, each filled from counts in its own
 * SharedPreferences file and made visible only when that file's total is above zero. onCreate
 * binds the views, reads the counts in a fixed order, and tallies how many types are empty; when
 * all nine are empty, a dialog leads back to LoginActivity. Tapping a tile stores that type's code
 * under ProposalType in ProTypePrefs and then opens ProposalList, so the choice travels through
 * that preference and not the intent. The menu's logout wipes loginPrefs, and back press asks
 * before leaving for LoginActivity.
 */
package com.app.cmda;

import android.app.AlertDialog;
import android.content.Context;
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

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;

public class GridDashBoard extends AppCompatActivity {
/**
 * Each of the nine proposal types has two count labels, one for due for site visit and one for
 * completed, plus a LinearLayout tile that takes the click; the pairs below follow the same
 * pattern.
 */
TextView Plnper_dueforsitevisit, Plnper_completed;
LinearLayout PlanningPermission;
    TextView CC_dueforsitevisit, CC_completed;
    LinearLayout ComplitaionCert;
    TextView Plinth_dueforsitevisit, Plinth_completed;
    LinearLayout Plinth;
    TextView Comm_dueforsitevisit, Comm_completed;
    LinearLayout Commencement;
    TextView Layout_dueforsitevisit, Layout_completed;
    LinearLayout Layout;
    TextView LastStory_dueforsitevisit, LastStory_completed;
    LinearLayout LastStory;
    TextView SiteApproval_dueforsitevisit, SiteApproval_completed;
    LinearLayout SiteApproval;
    TextView Enforcement_dueforsitevisit, Enforcement_completed;
    LinearLayout Enforcement;
    TextView Reclassification_dueforsitevisit, Reclassification_completed;
    LinearLayout Reclassification;

    /**
     * Counts read from each type's preferences file; they are only turned into label text and are
     * not used after onCreate.
     */
    int Plnper_dueforsitevisit_val, Plnper_completed_val;
    int CC_dueforsitevisit_val, CC_completed_val;
    int Plinth_dueforsitevisit_val, Plinth_completed_val;
    int Comm_dueforsitevisit_val, Comm_completed_val;
    int Layout_dueforsitevisit_val, Layout_completed_val;
    int LastStory_dueforsitevisit_val, LastStory_completed_val;
    int SiteApproval_dueforsitevisit_val, SiteApproval_completed_val;
    int Enforcement_dueforsitevisit_val, Enforcement_completed_val;
    int Reclassification_dueforsitevisit_val, Reclassification_completed_val;

    /**
     * Per-type totals from the TotalPlan key; only whether they are above zero matters, since that
     * decides if the tile is made visible or the type is counted as empty.
     */
    int Plnper_Total_val, CC_Total_val, Plinth_Total_val, Comm_Total_val, Layout_Total_val, LastStory_Total_val, SiteApproval_Total_val, Enforcement_Total_val, Reclassification_Total_val;

    private SharedPreferences ProposalTypePreferences;
    /**
     * One editor on ProTypePrefs, created in onCreate and shared by all nine tile listeners; each
     * click overwrites the same ProposalType key.
     */
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    /**
     * Number of proposal types whose total is zero or absent; reaching 9 means no type has
     * anything for this login.
     */
    int Total_val=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_gridview_new);
        // Installs a process-wide default handler for uncaught exceptions, built with this
        // activity; it replaces any default set earlier and applies to every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        Plnper_dueforsitevisit = (TextView) findViewById(R.id.plnper_dueforsitevisit);
        Plnper_completed = (TextView) findViewById(R.id.plnper_completed);
        CC_dueforsitevisit = (TextView) findViewById(R.id.CC_dueforsitevisit);
        CC_completed = (TextView) findViewById(R.id.CC_completed);
        Plinth_dueforsitevisit = (TextView) findViewById(R.id.Plinth_dueforsitevisit);
        Plinth_completed = (TextView) findViewById(R.id.Plinth_completed);
        Comm_dueforsitevisit = (TextView) findViewById(R.id.Comm_dueforsitevisit);
        Comm_completed = (TextView) findViewById(R.id.Comm_completed);
        Layout_dueforsitevisit = (TextView) findViewById(R.id.Layout_dueforsitevisit);
        Layout_completed = (TextView) findViewById(R.id.Layout_completed);
        LastStory_dueforsitevisit = (TextView) findViewById(R.id.LastStory_dueforsitevisit);
        LastStory_completed = (TextView) findViewById(R.id.LastStory_completed);
        SiteApproval_dueforsitevisit = (TextView) findViewById(R.id.SiteApproval_dueforsitevisit);
        SiteApproval_completed = (TextView) findViewById(R.id.SiteApproval_completed);
        Enforcement_dueforsitevisit = (TextView) findViewById(R.id.Enforcement_dueforsitevisit);
        Enforcement_completed = (TextView) findViewById(R.id.Enforcement_completed);
        Reclassification_dueforsitevisit = (TextView) findViewById(R.id.Recalssification_dueforsitevisit);
        Reclassification_completed = (TextView) findViewById(R.id.Recalssification_completed);

        PlanningPermission = (LinearLayout) findViewById(R.id.PlanningPermission);
        ComplitaionCert = (LinearLayout) findViewById(R.id.CompilationCertificate);
        Plinth = (LinearLayout) findViewById(R.id.Plinth);
        Commencement = (LinearLayout) findViewById(R.id.Commencement);
        Layout = (LinearLayout) findViewById(R.id.Layout);
        LastStory = (LinearLayout) findViewById(R.id.LastStory);
        SiteApproval = (LinearLayout) findViewById(R.id.SiteApproval);
        Enforcement = (LinearLayout) findViewById(R.id.Enforcement);
        Reclassification = (LinearLayout) findViewById(R.id.Reclassification);

        // The editor is obtained once here so the click listeners below can write the selected
        // type without reopening the file.
        ProposalTypePrefsEditor    = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();

        // Starts the empty-type count from zero before the nine checks below, each of which adds
        // one when its total is not positive.
        Total_val=0;
        //  ==> BP  ==>
        SharedPreferences BPCountPreferences = getSharedPreferences("BPPrefs", Context.MODE_PRIVATE);
        // getInt returns 0 when a key is missing, so a type with no stored counts shows 0 and 0
        // and is counted as empty. Approved feeds the completed label and InProcessPlan the
        // due-for-site-visit label.
        Plnper_completed_val = BPCountPreferences.getInt("Approved", 0);
        Plnper_dueforsitevisit_val = BPCountPreferences.getInt("InProcessPlan", 0);
        Plnper_Total_val = BPCountPreferences.getInt("TotalPlan", 0);
        // String.valueOf is needed because setText with a bare int would be taken as a string
        // resource id.
        Plnper_completed.setText(String.valueOf(Plnper_completed_val));
        Plnper_dueforsitevisit.setText(String.valueOf(Plnper_dueforsitevisit_val));
        // The tile is only ever set to VISIBLE here, never hidden, so with a total of zero it
        // keeps whatever visibility the layout declares. A negative stored total is treated like
        // zero.
        if (Plnper_Total_val > 0){
            PlanningPermission.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> CC  ==>
        SharedPreferences CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // Same read, show and check sequence as the BP block, against CCPrefs with the same three
        // key names; each type keeps its counts in its own file, so the shared key names do not
        // clash.
        CC_completed_val = CCCountPreferences.getInt("Approved", 0);
        CC_dueforsitevisit_val = CCCountPreferences.getInt("InProcessPlan", 0);
        CC_Total_val = CCCountPreferences.getInt("TotalPlan", 0);
        CC_completed.setText(String.valueOf(CC_completed_val));
        CC_dueforsitevisit.setText(String.valueOf(CC_dueforsitevisit_val));
        if (CC_Total_val > 0){
            ComplitaionCert.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> Plinth  ==>
        SharedPreferences PlinthCountPreferences = getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE);
        Plinth_completed_val = PlinthCountPreferences.getInt("Approved", 0);
        Plinth_dueforsitevisit_val = PlinthCountPreferences.getInt("InProcessPlan", 0);
        Plinth_Total_val = PlinthCountPreferences.getInt("TotalPlan", 0);
        Plinth_completed.setText(String.valueOf(Plinth_completed_val));
        Plinth_dueforsitevisit.setText(String.valueOf(Plinth_dueforsitevisit_val));
        if (Plinth_Total_val > 0){
            Plinth.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> Commencement  ==>
        SharedPreferences CommCountPreferences = getSharedPreferences("CommencementPrefs", Context.MODE_PRIVATE);
        Comm_completed_val = CommCountPreferences.getInt("Approved", 0);
        Comm_dueforsitevisit_val = CommCountPreferences.getInt("InProcessPlan", 0);
        Comm_Total_val = CommCountPreferences.getInt("TotalPlan", 0);
        Comm_completed.setText(String.valueOf(Comm_completed_val));
        Comm_dueforsitevisit.setText(String.valueOf(Comm_dueforsitevisit_val));
        if (Comm_Total_val > 0){
            Commencement.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> Layout  ==>
        SharedPreferences LayoutCountPreferences = getSharedPreferences("LayoutPrefs", Context.MODE_PRIVATE);
        Layout_completed_val = LayoutCountPreferences.getInt("Approved", 0);
        Layout_dueforsitevisit_val = LayoutCountPreferences.getInt("InProcessPlan", 0);
        Layout_Total_val = LayoutCountPreferences.getInt("TotalPlan", 0);
        Layout_completed.setText(String.valueOf(Layout_completed_val));
        Layout_dueforsitevisit.setText(String.valueOf(Layout_dueforsitevisit_val));
        if (Layout_Total_val > 0){
            Layout.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> LastStory  ==>
        SharedPreferences LastStoryCountPreferences = getSharedPreferences("LastStoryPrefs", Context.MODE_PRIVATE);
        LastStory_completed_val = LastStoryCountPreferences.getInt("Approved", 0);
        LastStory_dueforsitevisit_val = LastStoryCountPreferences.getInt("InProcessPlan", 0);
        LastStory_Total_val = LastStoryCountPreferences.getInt("TotalPlan", 0);
        LastStory_completed.setText(String.valueOf(LastStory_completed_val));
        LastStory_dueforsitevisit.setText(String.valueOf(LastStory_dueforsitevisit_val));
        if (LastStory_Total_val > 0){
            LastStory.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> SiteApproval  ==>
        SharedPreferences SiteApprovalCountPreferences = getSharedPreferences("SiteApprovalPrefs", Context.MODE_PRIVATE);
        SiteApproval_completed_val = SiteApprovalCountPreferences.getInt("Approved", 0);
        SiteApproval_dueforsitevisit_val = SiteApprovalCountPreferences.getInt("InProcessPlan", 0);
        SiteApproval_Total_val = SiteApprovalCountPreferences.getInt("TotalPlan", 0);
        SiteApproval_completed.setText(String.valueOf(SiteApproval_completed_val));
        SiteApproval_dueforsitevisit.setText(String.valueOf(SiteApproval_dueforsitevisit_val));
        if (SiteApproval_Total_val > 0){
            SiteApproval.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> Enforcement  ==>
        SharedPreferences EnforcementCountPreferences = getSharedPreferences("EnforcementPrefs", Context.MODE_PRIVATE);
        Enforcement_completed_val = EnforcementCountPreferences.getInt("Approved", 0);
        Enforcement_dueforsitevisit_val = EnforcementCountPreferences.getInt("InProcessPlan", 0);
        Enforcement_Total_val = EnforcementCountPreferences.getInt("TotalPlan", 0);
        Enforcement_completed.setText(String.valueOf(Enforcement_completed_val));
        Enforcement_dueforsitevisit.setText(String.valueOf(Enforcement_dueforsitevisit_val));
        if (Enforcement_Total_val > 0){
            Enforcement.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        //  ==> Reclassification  ==>
        SharedPreferences ReclassificationCountPreferences = getSharedPreferences("ReclassificationPrefs", Context.MODE_PRIVATE);
        Reclassification_completed_val = ReclassificationCountPreferences.getInt("Approved", 0);
        Reclassification_dueforsitevisit_val = ReclassificationCountPreferences.getInt("InProcessPlan", 0);
        Reclassification_Total_val = ReclassificationCountPreferences.getInt("TotalPlan", 0);
        Reclassification_completed.setText(String.valueOf(Reclassification_completed_val));
        Reclassification_dueforsitevisit.setText(String.valueOf(Reclassification_dueforsitevisit_val));
        // Writes to standard output, which Android sends to logcat; it has no effect on the
        // screen.
        System.out.println("Reclassification_Total_val==>"+Reclassification_Total_val);
        if (Reclassification_Total_val > 0){
            Reclassification.setVisibility(View.VISIBLE);
        }else{
            Total_val++;
        }

        System.out.println("Total_val=>"+Total_val);
        // No proposal type has any entries for this login
        if (Total_val == 9){
            new AlertDialog.Builder(GridDashBoard.this)
                    .setMessage("Site Inspection proposals not assinged to this login.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dashboard is finished before LoginActivity starts, so going back
                            // from the login screen does not return here.
                            finish();
                            Intent intent = new Intent(GridDashBoard.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        }

        // Every tile listener keeps the same order: store the type code, commit it, then start
        // ProposalList. commit writes synchronously, so the value is saved before ProposalList is
        // started.
        PlanningPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "BP");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        // Stores the code CC; the other tiles store a code equal to their section name, such as
        // Plinth or Reclassification.
        ComplitaionCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        Plinth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "Plinth");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        Commencement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "Commencement");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "Layout");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        LastStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "LastStory");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        SiteApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "SiteApproval");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });

        Enforcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "Enforcement");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });


        // Last tile. A new proposal type needs a listener like this, a counts block above, its
        // views bound, and the 9 in the empty check raised to match.
        Reclassification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "Reclassification");
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates menu_ap_login; returning true lets the menu be shown.
     */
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

        if (id == R.id.action_rs) {
            return true;
        } else if (id == R.id.action_logout) {
            // Logout clears every entry in loginPrefs, not only one key; apply writes to disk in
            // the background, while the in-memory preferences reflect the clear at once.
            SharedPreferences.Editor editor = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            Intent intent = new Intent(GridDashBoard.this, LoginActivity.class);
            startActivity(intent);
            // Finishing after startActivity takes the dashboard off the back stack, so back from
            // LoginActivity does not return to it.
            finish();
            return true;
        }

        // Any other item falls through to the default handling of the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
       // Back never leaves directly. Yes finishes this screen and opens LoginActivity; No has a
       // null listener, so the dialog just closes and the dashboard stays. Unlike logout, this
       // path leaves loginPrefs as it is.
       new AlertDialog.Builder(GridDashBoard.this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(GridDashBoard.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
