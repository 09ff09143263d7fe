/*
 * Shows CC proposal counts as text and as a two-arc ring. onCreateView reads the approved and
 * in-process counts, their degree values and a total from "CCPrefs", fills the text views, and
 * registers a surface callback that paints the arcs once the surface exists. Tapping the chart
 * commits ProposalType "CC" to "ProTypePrefs" and opens ProposalList. The editor gets "CC" in
 * onCreateView, but the value is only saved when the click handler commits it.
 */
package com.app.upobpas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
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

public class Tab1 extends Fragment {

    /**
     * The *Deg fields are used as arc sweep angles in degrees; the plain counts are shown as text.
     */
    int ApprovedvalPlanval,ApprovedvalPlanvalDeg,InProcessvalPlanval,InProcessvalPlanvalDeg,RejectedvalPlanval,RejectedvalPlanvalDeg,TotalPlanval;
    int PlanApprovedvalPlanval,PlanApprovedvalPlanvalDeg;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved,txt_proposalInProcess,txt_proposalRejected,txt_proposalPlanApproved;
    
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    
    View v;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.upobpas_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs",
                Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        // Nothing is saved yet; only the commit in onClick writes this to disk.
        ProposalTypePrefsEditor.putString("ProposalType","CC");

        System.out.println("CDMA tab1===");
        SharedPreferences CCCountPreferences = getActivity()
                .getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // Missing keys default to 0, so an empty "CCPrefs" shows zeros and draws no arcs.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);
        
        PlanApprovalTotal.setText("Total: " + TotalPlanval);

        System.out.println("CDMA tab1===");
        System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // The chart is drawn once, when the surface is created. surfaceChanged is empty, so a
        // resize does not repaint. A null canvas skips the drawing.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                if (c != null) {
                    drawCircleForPlanApproval(c);
                    holder.unlockCanvasAndPost(c);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The put is repeated right before the commit, because Tab2 writes "OC" to the
                // same preferences file.
                ProposalTypePrefsEditor.putString("ProposalType","CC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }

	private void drawCircleForPlanApproval(Canvas c) {
        // A 270 by 270 pixel box starting at (30,30), so both arcs share one circle.
        RectF oval = new RectF(30, 30, 300, 300);

        // Negative sweeps run counter-clockwise from 3 o'clock. For an in-process value of 90, the
        // sweep is min(0, -88) = -88. The +2 leaves a 2-degree gap, and any value of 2 or less
        // gives a sweep of 0, so nothing is drawn.
        c.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false,
                getPaintWithColor(R.color.Scrutinypending));
        // Starts where the in-process arc's full angle ends. With in-process 90 and approved 120,
        // it starts at -90 and sweeps -118, ending at -208.
        c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2),
                false, getPaintWithColor(R.color.Scrutinydone));


    }

    /**
     * Builds a fresh anti-aliased 10-pixel outline paint for each arc, using a colour resource.
     */
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }


}
