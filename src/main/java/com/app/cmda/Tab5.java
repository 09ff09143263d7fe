/*
 * Shows the layout proposal counts from LayoutPrefs as approved and in-process figures, a total
 * label and a two-arc ring chart, and opens ProposalList when the chart is tapped. onCreateView
 * reads every value into fields, fills the labels and registers a surface callback; once the
 * surface is created, the callback draws the ring from those fields. The tap writes the type
 * "Layout" to ProTypePrefs and commits it, then starts ProposalList.
 */
package com.app.cmda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.autodcrofficial.R;

public class Tab5 extends Fragment {
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    View v;
    TextView txt_proposalAppoved,txt_proposalInProcess;
    /**
     * The plain counts appear only as text; the ring uses the two degree fields below.
     */
    int TotalPlanval,ApprovedvalPlanval,InProcessvalPlanval;
    int ApprovedvalPlanvalDeg,InProcessvalPlanvalDeg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.cmda_tab_1, container, false);
        PlanApprovalsurface=(SurfaceView)v.findViewById(R.id.approvalchart);
        PlanApprovalTotal=(TextView)v.findViewById(R.id.textView33);
        txt_proposalAppoved=(TextView)v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess=(TextView)v.findViewById(R.id.bldper_dueforsitevisit);
        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE);
        // The editor is held in a field for the click handler, and the put below is only staged
        // until that handler commits.
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ProposalTypePrefsEditor.putString("ProposalType", "Layout");
        System.out.println("CDMA tab5===");

        // Each getInt returns 0 when its key is absent, so the first view shows zeros everywhere.
        SharedPreferences LayoutCountPreferences = getActivity().getSharedPreferences("LayoutPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval = LayoutCountPreferences.getInt("Approved", 0);
        // The degree value arrives precomputed in the store; nothing here converts counts to
        // degrees.
        ApprovedvalPlanvalDeg = LayoutCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = LayoutCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = LayoutCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = LayoutCountPreferences.getInt("TotalPlan", 0);
        // The total is its own stored key rather than approved plus in-process, so the three
        // figures are only consistent if the stored values are.
        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        System.out.println("CDMA tab5===");
        System.out.println("CDMA ApprovedvalPlanvalDeg layout=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg layout=="+InProcessvalPlanvalDeg);
        // The int is turned into text because setText(int) would treat it as a resource id.
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // Drawing is deferred to surfaceCreated since no canvas can be locked before the surface
        // exists.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Every lockCanvas is paired with unlockCanvasAndPost below; without it the frame
                // is never shown and the surface stays locked.
                Canvas c = holder.lockCanvas();
                // The buffer is filled white before drawing so no stale content shows around the
                // arcs.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }
            // Size changes and destruction are not handled, so the ring is not redrawn after a
            // resize.
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {}
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {}
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType", "Layout");
                // The synchronous commit saves "Layout" before ProposalList is started.
                ProposalTypePrefsEditor.commit();
                Intent callIntent = new Intent(getActivity(), ProposalList.class);
                startActivity(callIntent);
            }
        });


        return v;
    }


    //This method was called when the surface was created
    private void drawCircleForPlanApproval(Canvas c) {

        //This are the coordinates to draw the circle
        RectF area = new RectF( 30, 30, 300, 300);

        //Draw the in-process arc, then the approved arc after it
        c.drawArc(area, 0, -InProcessvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinypending));
        // Angles begin at three o'clock, and negative sweeps run counterclockwise: with
        // InProcessDeg 60 and ApprovedDeg 300, the first arc goes from 0 to -58 and this one from
        // -60 to -358, so each segment ends 2 degrees short of the next. A stored 0 turns the
        // sweep into +2, giving a tiny clockwise arc.
        c.drawArc(area, -InProcessvalPlanvalDeg, -ApprovedvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinydone));

    }
    //This is a method to allow us to pass a color resource id and return a Paint with
    //that color to draw the circle
    private Paint getPaintWithColor(int colorString) {

        //Create the Paint instance
        Paint p = new Paint();

        //Activate anti aliasing to have a smooth draw
        p.setAntiAlias(true);
        // A separate Paint is made on each call, so each arc has its own instance; style and a
        // 10-pixel stroke are set next.
        p.setDither(true);

        //It's a stroke (circle not filled)
        p.setStyle(Paint.Style.STROKE);

        //Set the stroke width
        p.setStrokeWidth(10);

        //Set the color from the passed resource id
        p.setColor(getResources().getColor(colorString));

        //Return the Paint
        return p;
    }
}
