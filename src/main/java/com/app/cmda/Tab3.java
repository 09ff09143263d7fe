/*
 * Shows the plinth proposal counts from PlinthPrefs as an approved number, an in-process number, a
 * total label and a two-arc ring chart, and opens ProposalList when the chart is tapped.
 * onCreateView loads all values into fields once, fills the text views, and registers a surface
 * callback that later draws the ring from those same fields. The tap handler stores the type
 * "Plinth" in ProTypePrefs and commits it before starting ProposalList.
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

public class Tab3 extends Fragment {
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    View v;
    TextView txt_proposalAppoved,txt_proposalInProcess;
    /**
     * TotalPlanval is only shown as text; the chart arcs come from the two degree fields, not from
     * these counts.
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
        // The editor is kept as a field so the click handler can reuse it; the put below only
        // stages the value until onClick calls commit.
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ProposalTypePrefsEditor.putString("ProposalType", "Plinth");
        System.out.println("CDMA tab3===");

        // Each read falls back to 0 when its key is missing, so a first launch shows zeros and
        // "Total: 0".
        SharedPreferences PlinthCountPreferences = getActivity().getSharedPreferences("PlinthPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval = PlinthCountPreferences.getInt("Approved", 0);
        // The degree value is read ready-made rather than computed from the count here, and only
        // drawCircleForPlanApproval uses it.
        ApprovedvalPlanvalDeg = PlinthCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = PlinthCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = PlinthCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = PlinthCountPreferences.getInt("TotalPlan", 0);
        // The total comes from its own key rather than from adding the two counts, so the three
        // numbers can differ if they were stored that way.
        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        System.out.println("CDMA tab3===");
        System.out.println("CDMA ApprovedvalPlanvalDeg plinth=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg plinth=="+InProcessvalPlanvalDeg);
        // String.valueOf is needed because setText with a bare int is taken as a string resource
        // id.
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // Drawing waits for surfaceCreated because lockCanvas only returns a canvas once the
        // surface exists.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The canvas locked here must go back through unlockCanvasAndPost, or the surface
                // stays locked and nothing appears.
                Canvas c = holder.lockCanvas();
                // White clears the whole buffer first so the arcs are not drawn over leftover
                // pixels.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }
            // Resize and destroy events are ignored, so the ring is drawn only once per surface
            // creation.
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {}
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {}
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType", "Plinth");
                // commit writes the staged type to disk synchronously, so it is stored before
                // ProposalList is started.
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
        // Angles start at three o'clock and negative sweeps run counterclockwise: with
        // InProcessDeg 120 and ApprovedDeg 240, the first arc covers 0 to -118 and this one runs
        // from -120 to -358, leaving a 2-degree gap after each segment. A stored 0 gives a sweep
        // of +2, which draws a short clockwise sliver.
        c.drawArc(area, -InProcessvalPlanvalDeg, -ApprovedvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinydone));

    }
    //This is a method to allow us to pass a color resource id and return a Paint with
    //that color to draw the circle
    private Paint getPaintWithColor(int colorString) {

        //Create the Paint instance
        Paint p = new Paint();

        //Activate anti aliasing to have a smooth draw
        p.setAntiAlias(true);
        // A new Paint is built on every call, so each arc gets its own instance with the stroke
        // style and 10-pixel width set below.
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
