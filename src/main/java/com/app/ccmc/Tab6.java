/*
 * Shows a summary for the "LastStory" category using five integers read from the "LastStoryPrefs"
 * store. Approved, in-process and total counts go into text views. Two arcs are drawn on a
 * SurfaceView when its surface is created, with the arc angles taken from the stored degree keys.
 * Missing keys read as 0. Tapping the ring commits "LastStory" under "ProposalType" in
 * "ProTypePrefs" and then launches ProposalList.
 */
package com.app.ccmc;

import android.content.Context;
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

public class Tab6 extends Fragment {
    View v;
    /**
     * Read in onCreateView before the surface callback fires. The Deg fields are degrees of arc
     * sweep; the others are counts shown as text.
     */
    int ApprovedvalPlanval , ApprovedvalPlanvalDeg, InProcessvalPlanval , InProcessvalPlanvalDeg,  TotalPlanval;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal, txt_proposalAppoved, txt_proposalInProcess;
    private SharedPreferences ProposalTypePreferences;
    /**
     * Used by onCreateView and onClick; its changes reach storage only through the commit in
     * onClick.
     */
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        v = inflater.inflate(R.layout.cmda_tab_1, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        ProposalTypePrefsEditor = this.getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        // Only staged here; onClick puts the same value and commits it.
        ProposalTypePrefsEditor.putString("ProposalType","LastStory");

        System.out.println("CDMA tab7===");

        // The counts for this tab live in "LastStoryPrefs"; any key not present reads as 0.
        SharedPreferences CCCountPreferences = this.getActivity().getSharedPreferences("LastStoryPrefs", this.getActivity().MODE_PRIVATE);

        ApprovedvalPlanval = CCCountPreferences.getInt("Approved",0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg",0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan",0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg",0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan",0);

        PlanApprovalTotal.setText("Total: "+TotalPlanval);

        System.out.println("CDMA tab7===");
        System.out.println("CDMA ApprovedvalPlanvalDeg=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg=="+InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // Drawing occurs only in surfaceCreated. The empty changed and destroyed callbacks mean a
        // resize keeps the first frame.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The canvas is locked, painted white so older content does not remain, drawn on,
                // and then posted, which frees the lock.
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleForPlanApproval(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });

        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType","LastStory");
                // Synchronous write, so "LastStory" is stored before ProposalList is started.
                ProposalTypePrefsEditor.commit();

                Intent goTo = new Intent(getActivity(), com.app.ccmc.ProposalList.class);
                startActivity(goTo);

            }
        });


        return v;

    }

    /**
     * Negative sweeps draw both arcs counterclockwise from 3 o'clock, and the +2 on each sweep
     * leaves a 2-degree gap at the joins. Example: InProcessDeg 60 and ApprovedDeg 300 give a
     * first arc from 0 to -58. The second arc runs from -60 to -358. With zero degrees each sweep
     * becomes +2, producing two short clockwise ticks.
     */
    private void drawCircleForPlanApproval(Canvas canvas) {
        // A 270-pixel square from (30,30) to (300,300) fixes the circle's centre at (165,165),
        // whatever the surface size.
        RectF rect = new RectF(30, 30, 300, 300);
        canvas.drawArc(rect, 0, (-InProcessvalPlanvalDeg)+2, false, getPaintWithColor(R.color.Scrutinypending));
        canvas.drawArc(rect, -InProcessvalPlanvalDeg,( -ApprovedvalPlanvalDeg)+2, false, getPaintWithColor(R.color.Scrutinydone));

    }

    /**
     * Makes a new Paint for each call: anti-aliased, stroke style, 10 pixels wide. The colour
     * resource lookup needs the fragment to be attached.
     */
    private Paint getPaintWithColor(int colorRes) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10.0f);
        paint.setColor(getResources().getColor(colorRes));
        return paint;
    }


}
