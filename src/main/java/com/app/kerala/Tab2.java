/*
 * Shows OC proposal counts in a fragment, reading approved, in-process and total values and their
 * stored arc angles from the "OCPrefs" preferences. The counts go into text views, and the ring
 * chart is drawn once the SurfaceView's surface is created. Tapping the chart commits "OC" as the
 * proposal type in "ProTypePrefs" and then opens ProposalList.
 */
package com.app.kerala;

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

/**
 * Tab 2 shows the OC proposal counts which are approved or in process.
 *
 */
public class Tab2 extends Fragment {
    /**
     * Painted once from surfaceCreated; surfaceChanged is empty, so a resize leaves the first
     * drawing as it is.
     */
    SurfaceView PlanApprovalsurface;
    TextView txt_proposalAppoved, txt_proposalInProcess,
            txt_proposalRejected, PlanApprovalTotal;

    private SharedPreferences ProposalTypePreferences;
    /**
     * for editing the shared Proposal Type value
     */
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    /**
     * Filled from "OCPrefs" in onCreateView; the Deg fields are the angles used by the arcs, read
     * as stored, and the rejected pair is not assigned.
     */
    int OCApprovedval;
    int OCApprovedvalDeg;
    int OCRejectedval;
    int OCRejectedvalDeg;
    int OCInProcessvalDeg;
    int OCInProcessval;
    int OCTotal;
    View v;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.jh_tab_2, container, false);
        PlanApprovalsurface = (SurfaceView) v
                .findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v
                .findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v
                .findViewById(R.id.proposalInProcess);

        // for the Proposal Details activity which proposal is called.
        ProposalTypePrefsEditor = getActivity()
                .getSharedPreferences("ProTypePrefs", 0).edit();
        // Staged without commit; the value is written only when the chart is clicked.
        ProposalTypePrefsEditor.putString("ProposalType", "OC");

        System.out.println("GHMC tab2===");


        SharedPreferences OCCountPreferences = getActivity()
                .getSharedPreferences("OCPrefs", 0);
        // Missing keys read as 0, giving 0 counts, "Total: 0" and no visible arcs.
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

        System.out.println("=====OCApprovedval==" + OCApprovedval);
        System.out.println("=====OCApprovedvalDeg==" + OCApprovedvalDeg);
        System.out.println("=====OCInProcessval==" + OCInProcessval);
        System.out.println("=====OCInProcessvalDeg==" + OCInProcessvalDeg);
        System.out.println("=====OCTotal==" + OCTotal);

        PlanApprovalTotal.setText("Total: " + OCTotal);

        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A null canvas means the surface cannot be drawn yet; this callback then returns
                // without drawing.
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
                // commit runs synchronously, so "OC" is saved before ProposalList is launched.
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                ProposalTypePrefsEditor.commit();
                Intent pro = new Intent(getActivity(), ProposalList.class);
                startActivity(pro);
            }
        });


        return v;
    }

    /**
     * Same layout as the CC chart: the in-process arc sweeps counterclockwise from 3 o'clock, and
     * the approved arc continues from its end. Each sweep is shortened by 2°, e.g. a value of 120
     * draws -118. A value of 0 draws nothing.
     */
    private void drawCircleForPlanApproval(Canvas c) {
        RectF oval = new RectF(30, 30, 300, 300);
        // Math.min keeps each sweep zero or negative; an angle of 1 gives -1 + 2 = 1, capped to 0,
        // so no arc appears.
        c.drawArc(oval, 0, Math.min(0, (-OCInProcessvalDeg) + 2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, (-OCInProcessvalDeg), Math.min(0, (-OCApprovedvalDeg) + 2), false,
                getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Builds a new anti-aliased 10 px stroke Paint on each call, with the color resolved through
     * the attached fragment's resources.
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
