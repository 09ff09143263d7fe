/*
 * A fragment that shows the CC proposal counts saved in CCPrefs. It fills the total, approved and
 * in-process text views, then, once the SurfaceView's surface exists, draws two arcs sized by the
 * degree values stored with the counts. Tapping the chart saves CC as the proposal type in
 * ProTypePrefs and opens ProposalList. The drawing code reads the fields loaded in onCreateView,
 * which runs before the surface can be created.
 */
package com.app.jharkhand;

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

public class Tab1 extends Fragment {
    /**
     * Counts and arc angles in degrees, loaded from CCPrefs; fields that are never read from
     * preferences stay 0.
     */
    int TotalPlanval,
            PlanApprovedvalPlanval,
            ApprovedvalPlanval,
            InProcessvalPlanval,
            PlanApprovedvalPlanvalDeg,
            ApprovedvalPlanvalDeg,
            RejectedvalPlanval,
            RejectedvalPlanvalDeg,
            InProcessvalPlanvalDeg;
    TextView PlanApprovalTotal, txt_proposalPlanApproved, txt_proposalAppoved, txt_proposalRejected, txt_proposalInProcess;
    SurfaceView PlanApprovalsurface;
    View v;

    //proposal type
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.jh_tab_1, container, false);

        PlanApprovalsurface = v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);
        txt_proposalAppoved = v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = v.findViewById(R.id.bldper_dueforsitevisit);

              //proposal type CC

        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        // This put is only staged on the editor; it reaches storage when the click handler commits
        // the same editor.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        System.out.println("CDMA tab1===");
        //Retrive the values
        SharedPreferences PlanCountPreferences = getActivity().getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);

         // Missing keys read as 0, so an empty CCPrefs shows zero counts and draws no arcs.
         ApprovedvalPlanval = PlanCountPreferences.getInt("Approved", 0);
        InProcessvalPlanval = PlanCountPreferences.getInt("InProcessPlan", 0);
        ApprovedvalPlanvalDeg = PlanCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanvalDeg = PlanCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = PlanCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: " + TotalPlanval);

        System.out.println("CDMA tab1===");

        System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The chart is painted once, when the surface is created. surfaceChanged does not
                // redraw, so the picture only changes when the surface is created again.
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width,
                                       int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //proposal type CC

                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit writes synchronously, so the type is stored before ProposalList is
                // started.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // The arcs lie on a 270-pixel square inset 30 pixels from the surface's top-left corner.
        RectF oval = new RectF(30, 30, 300, 300);

        // Math.min(0, 2 - deg) yields a sweep of zero or less, so the arc runs counter-clockwise
        // and ends 2 degrees short. For InProcessPlanDeg 90 it sweeps from 0 to -88; a value of 2
        // or less draws nothing.
        c.drawArc(oval, 0,  Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));

        // The approved arc starts at minus the in-process angle: with 90 in process and 120
        // approved, it starts at -90 and sweeps -118 degrees.
        c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));

    }

    /**
     * Builds an anti-aliased 10-pixel stroke paint in the given color resource, so the arcs are
     * drawn as outlines.
     */
    private Paint getPaintWithColor(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(color));
        return paint;

    }
}
