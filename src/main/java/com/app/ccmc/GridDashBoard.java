/*
 * Builds a dashboard of nine proposal-type tiles from counts saved in nine SharedPreferences
 * files, one file per type, each read with the keys Approved, InProcessPlan and TotalPlan.
 * onCreate runs the same steps for every type: it reads the three counts, writes two of them into
 * that tile's TextViews, and makes the tile visible only when its total is positive. It counts the
 * types whose total is not positive, and when all nine are in that state it shows a dialog that
 * leads back to LoginActivity. Tapping a tile stores a type code under ProposalType in
 * "ProTypePrefs" and then opens ProposalList. The options menu can log out by clearing
 * "loginPrefs", and the back key asks for confirmation before leaving for LoginActivity.
 */
package com.app.ccmc;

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

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;

/**
 * Each proposal type has three int fields, two TextViews and one LinearLayout tile; they all get
 * their values in onCreate, and the tile click listeners read none of them.
 */
public class GridDashBoard extends AppCompatActivity{

    int CC_completed_val,CC_dueforsitevisit_val,CC_Total_val;
    int Plnper_completed_val,Plnper_dueforsitevisit_val,Plnper_Total_val;
    int Plinth_completed_val,Plinth_dueforsitevisit_val,Plinth_Total_val;
    int Comm_completed_val,Comm_dueforsitevisit_val,Comm_Total_val;
    int Layout_completed_val,Layout_dueforsitevisit_val,Layout_Total_val;
    int LastStory_completed_val,LastStory_dueforsitevisit_val,LastStory_Total_val;
    int SiteApproval_completed_val,SiteApproval_dueforsitevisit_val,SiteApproval_Total_val;
    int Enforcement_completed_val,Enforcement_dueforsitevisit_val,Enforcement_Total_val;
    int Reclassification_completed_val,Reclassification_dueforsitevisit_val,Reclassification_Total_val;
    TextView CC_dueforsitevisit,CC_completed;
    TextView Plnper_dueforsitevisit,Plnper_completed;
    TextView Plinth_dueforsitevisit,Plinth_completed;
    TextView Comm_dueforsitevisit,Comm_completed;
    TextView Layout_dueforsitevisit,Layout_completed;
    TextView LastStory_dueforsitevisit,LastStory_completed;
    TextView SiteApproval_dueforsitevisit,SiteApproval_completed;
    TextView Enforcement_dueforsitevisit,Enforcement_completed;
    TextView Reclassification_dueforsitevisit,Reclassification_completed;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    private SharedPreferences ProposalTypePreferences;

    LinearLayout Reclassification,Enforcement,SiteApproval,LastStory,Layout , Commencement,Plinth,PlanningPermission,ComplitaionCert;

    TextView planPerText;
    /**
     * Reset to 0 again in onCreate before counting, so the count starts from zero each time the
     * activity is created.
     */
    int Total_val=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_gridview_new);
        // The handler is set for the whole process, covering every thread without its own handler,
        // and each creation of this activity installs a new instance that replaces the previous
        // one.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        Plnper_dueforsitevisit=(TextView)findViewById(R.id.plnper_dueforsitevisit);
        Plnper_completed=(TextView)findViewById(R.id.plnper_completed);
        CC_dueforsitevisit=(TextView)findViewById(R.id.CC_dueforsitevisit);
        CC_completed=(TextView)findViewById(R.id.CC_completed);
        Plinth_dueforsitevisit=(TextView)findViewById(R.id.Plinth_dueforsitevisit);
        Plinth_completed=(TextView)findViewById(R.id.Plinth_completed);
        Comm_dueforsitevisit=(TextView)findViewById(R.id.Comm_dueforsitevisit);
        Comm_completed=(TextView)findViewById(R.id.Comm_completed);
        Layout_dueforsitevisit=(TextView)findViewById(R.id.Layout_dueforsitevisit);
        Layout_completed=(TextView)findViewById(R.id.Layout_completed);
        LastStory_dueforsitevisit=(TextView)findViewById(R.id.LastStory_dueforsitevisit);
        LastStory_completed=(TextView)findViewById(R.id.LastStory_completed);
        SiteApproval_dueforsitevisit=(TextView)findViewById(R.id.SiteApproval_dueforsitevisit);
        SiteApproval_completed=(TextView)findViewById(R.id.SiteApproval_completed);
        Enforcement_dueforsitevisit=(TextView)findViewById(R.id.Enforcement_dueforsitevisit);
        Enforcement_completed=(TextView)findViewById(R.id.Enforcement_completed);
        // The resource ids are spelled "Recalssification", so they must keep that spelling to
        // match the layout ids.
        Reclassification_dueforsitevisit=(TextView)findViewById(R.id.Recalssification_dueforsitevisit);
        Reclassification_completed=(TextView)findViewById(R.id.Recalssification_completed);
        planPerText=(TextView)findViewById(R.id.planPerText);
        // This overwrites whatever text the layout gives this label.
        planPerText.setText("Plan Approval");
        PlanningPermission = (LinearLayout) findViewById(R.id.PlanningPermission);
        ComplitaionCert= (LinearLayout) findViewById(R.id.CompilationCertificate);
        Plinth= (LinearLayout) findViewById(R.id.Plinth);
        Commencement= (LinearLayout) findViewById(R.id.Commencement);
        Layout= (LinearLayout) findViewById(R.id.Layout);
        LastStory= (LinearLayout) findViewById(R.id.LastStory);
        SiteApproval= (LinearLayout)findViewById(R.id.SiteApproval);
        Enforcement= (LinearLayout) findViewById(R.id.Enforcement);
        Reclassification= (LinearLayout) findViewById(R.id.Reclassification);
        // One editor is created here and shared by all nine tile listeners; each click puts one
        // string and commits it on this same editor.
        ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs", MODE_PRIVATE).edit();
        // Counts the proposal types that have nothing assigned
        Total_val=0;
        // getInt returns the default 0 when a key is absent, so a preference file that was never
        // written counts as a type with nothing assigned.
        SharedPreferences BPCountPreferences =getSharedPreferences("BPPrefs",MODE_PRIVATE);
        Plnper_completed_val =BPCountPreferences.getInt("Approved",0);
        Plnper_dueforsitevisit_val =BPCountPreferences.getInt("InProcessPlan",0);
        Plnper_Total_val =BPCountPreferences.getInt("TotalPlan",0);
        Plnper_completed.setText(String.valueOf(Plnper_completed_val));
        Plnper_dueforsitevisit.setText(String.valueOf(Plnper_dueforsitevisit_val));
        // Only the total decides visibility. The completed and in-process counts are written to
        // their TextViews either way, and the tile is never hidden here, so a zero total leaves it
        // at whatever visibility the layout sets.
        if (Plnper_Total_val > 0) {
            PlanningPermission.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        // Every count file is read with the same three key names, so any code that writes these
        // files must use exactly Approved, InProcessPlan and TotalPlan.
        SharedPreferences CCCountPreferences=getSharedPreferences("CCPrefs",MODE_PRIVATE);
        CC_completed_val =CCCountPreferences.getInt("Approved",0);
        CC_dueforsitevisit_val =CCCountPreferences.getInt("InProcessPlan",0);
        CC_Total_val =CCCountPreferences.getInt("TotalPlan",0);
        CC_completed.setText(String.valueOf(CC_completed_val));
        CC_dueforsitevisit.setText(String.valueOf(CC_dueforsitevisit_val));
        if (CC_Total_val > 0) {
            ComplitaionCert.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        // A negative TotalPlan also fails the > 0 test and is counted as nothing assigned.
        SharedPreferences PlinthCountPreferences=getSharedPreferences("PlinthPrefs",MODE_PRIVATE);
        Plinth_completed_val =PlinthCountPreferences.getInt("Approved",0);
        Plinth_dueforsitevisit_val =PlinthCountPreferences.getInt("InProcessPlan",0);
        Plinth_Total_val =PlinthCountPreferences.getInt("TotalPlan",0);
        Plinth_completed.setText(String.valueOf(Plinth_completed_val));
        Plinth_dueforsitevisit.setText(String.valueOf(Plinth_dueforsitevisit_val));
        if (Plinth_Total_val > 0) {
            Plinth.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        // The block order has no effect on the result, because each block only adds at most 1 to
        // Total_val and touches its own views.
        SharedPreferences CommCountPreferences=getSharedPreferences("CommencementPrefs",MODE_PRIVATE);
        Comm_completed_val =CommCountPreferences.getInt("Approved",0);
        Comm_dueforsitevisit_val =CommCountPreferences.getInt("InProcessPlan",0);
        Comm_Total_val =CommCountPreferences.getInt("TotalPlan",0);
        Comm_completed.setText(String.valueOf(Comm_completed_val));
        Comm_dueforsitevisit.setText(String.valueOf(Comm_dueforsitevisit_val));
        if (Comm_Total_val > 0) {
            Commencement.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        SharedPreferences LayoutCountPreferences=getSharedPreferences("LayoutPrefs",MODE_PRIVATE);
        Layout_completed_val =LayoutCountPreferences.getInt("Approved",0);
        Layout_dueforsitevisit_val =LayoutCountPreferences.getInt("InProcessPlan",0);
        Layout_Total_val =LayoutCountPreferences.getInt("TotalPlan",0);
        Layout_completed.setText(String.valueOf(Layout_completed_val));
        Layout_dueforsitevisit.setText(String.valueOf(Layout_dueforsitevisit_val));
        if (Layout_Total_val > 0) {
            Layout.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        SharedPreferences LastStoryCountPreferences=getSharedPreferences("LastStoryPrefs",MODE_PRIVATE);
        LastStory_completed_val =LastStoryCountPreferences.getInt("Approved",0);
        LastStory_dueforsitevisit_val =LastStoryCountPreferences.getInt("InProcessPlan",0);
        LastStory_Total_val =LastStoryCountPreferences.getInt("TotalPlan",0);
        LastStory_completed.setText(String.valueOf(LastStory_completed_val));
        LastStory_dueforsitevisit.setText(String.valueOf(LastStory_dueforsitevisit_val));
        if (LastStory_Total_val > 0) {
            LastStory.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        SharedPreferences SiteApprovalCountPreferences=getSharedPreferences("SiteApprovalPrefs",MODE_PRIVATE);
        SiteApproval_completed_val =SiteApprovalCountPreferences.getInt("Approved",0);
        SiteApproval_dueforsitevisit_val =SiteApprovalCountPreferences.getInt("InProcessPlan",0);
        SiteApproval_Total_val =SiteApprovalCountPreferences.getInt("TotalPlan",0);
        SiteApproval_completed.setText(String.valueOf(SiteApproval_completed_val));
        SiteApproval_dueforsitevisit.setText(String.valueOf(SiteApproval_dueforsitevisit_val));
        if (SiteApproval_Total_val > 0) {
            SiteApproval.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        SharedPreferences EnforcementCountPreferences=getSharedPreferences("EnforcementPrefs",MODE_PRIVATE);
        Enforcement_completed_val =EnforcementCountPreferences.getInt("Approved",0);
        Enforcement_dueforsitevisit_val =EnforcementCountPreferences.getInt("InProcessPlan",0);
        Enforcement_Total_val =EnforcementCountPreferences.getInt("TotalPlan",0);
        Enforcement_completed.setText(String.valueOf(Enforcement_completed_val));
        Enforcement_dueforsitevisit.setText(String.valueOf(Enforcement_dueforsitevisit_val));
        if (Enforcement_Total_val > 0) {
            Enforcement.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }

        // This is the ninth and last block. The check below compares against 9, so adding or
        // removing a type also means changing that constant.
        SharedPreferences ReclassificationCountPreferences=getSharedPreferences("ReclassificationPrefs",MODE_PRIVATE);
        Reclassification_completed_val =ReclassificationCountPreferences.getInt("Approved",0);
        Reclassification_dueforsitevisit_val =ReclassificationCountPreferences.getInt("InProcessPlan",0);
        Reclassification_Total_val =ReclassificationCountPreferences.getInt("TotalPlan",0);
        Reclassification_completed.setText(String.valueOf(Reclassification_completed_val));
        Reclassification_dueforsitevisit.setText(String.valueOf(Reclassification_dueforsitevisit_val));
        // Prints to standard output, which Android sends to logcat; nothing else uses this output.
        System.out.println("Reclassification_Total_val==>"+Reclassification_Total_val);
        if (Reclassification_Total_val > 0) {
            Reclassification.setVisibility(View.VISIBLE);
        } else {
            Total_val=Total_val+1;
        }
        // Example: if only the plan and plinth totals are positive, seven blocks add 1 and this
        // prints 7, so no dialog appears.
        System.out.println("Total_val=>"+Total_val);
        // None of the nine proposal types has anything assigned
        if(Total_val == 9){
            // The builder keeps its default cancelable setting, so dismissing the dialog without
            // pressing Ok leaves this screen open with no tiles shown.
            new AlertDialog.Builder(GridDashBoard.this)
                    .setMessage("Site Inspection proposals not assinged to this login.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish() only marks the activity to close, so startActivity on the
                            // next lines still runs and opens LoginActivity.
                            finish();
                            Intent i = new Intent(GridDashBoard.this, LoginActivity.class);
                            startActivity(i);
                        }
                    })
                    .show();
        }
        // The code stored for each tile matches the prefix of that tile's count file name, for
        // example "BP" for "BPPrefs", and not the label shown on screen.
        PlanningPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","BP");
                // commit() writes synchronously, so the stored type is already on disk before
                // ProposalList is started on the next lines.
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Same sequence as the plan tile: store the code, commit, then start ProposalList. Only
        // the stored string differs between the nine listeners.
        ComplitaionCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","CC");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // The listener is attached even when the tile was not made visible above.
        Plinth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","Plinth");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Each tap starts a new ProposalList and never finishes this activity, so returning from
        // the list comes back to this dashboard.
        Commencement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","Commencement");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // The stored value overwrites the previous ProposalType, so only the last tapped tile's
        // code is kept.
        Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","Layout");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Same pattern; the code "LastStory" matches the "LastStoryPrefs" file read above.
        LastStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","LastStory");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Same pattern; the code "SiteApproval" matches the "SiteApprovalPrefs" file read above.
        SiteApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","SiteApproval");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Same pattern; the code "Enforcement" matches the "EnforcementPrefs" file read above.
        Enforcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","Enforcement");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });
        // Same pattern; the code "Reclassification" matches the "ReclassificationPrefs" file read
        // above.
        Reclassification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","Reclassification");
                ProposalTypePrefsEditor.commit();
                Intent i=new Intent(GridDashBoard.this, ProposalList.class);
                startActivity(i);

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ap_login, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This item is consumed with no action, so selecting it does nothing and it never reaches
        // the superclass.
        if (id == R.id.action_rs) {
            return true;
        }
        if (id == R.id.action_logout) {
            // clear() removes every key in "loginPrefs" only. The nine count files and
            // "ProTypePrefs" keep their values after logout.
            SharedPreferences preferences = getSharedPreferences("loginPrefs",
                    MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.clear();
            prefsEditor.commit();
            // The new activity is started before this one finishes, so there is always a screen to
            // return to.
            Intent i = new Intent(GridDashBoard.this, LoginActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        // Any item not matched above falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the back key alone does not close this screen;
        // only the Yes button leaves it.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    // Yes finishes this activity and opens LoginActivity without clearing
                    // "loginPrefs", unlike the logout menu item. The No button has a null
                    // listener, so it only dismisses the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent i = new Intent(GridDashBoard.this, LoginActivity.class);
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
