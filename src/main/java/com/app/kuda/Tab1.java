/*
 * Shows the CC counts stored in the CCPrefs preferences file as numbers and as a two-arc ring
 * chart, and opens ProposalList when the chart is tapped. The counts and arc degrees are read once
 * in onCreateView, and absent keys read as 0. The ring is drawn in surfaceCreated, each time the
 * surface is created, and is not redrawn on surfaceChanged. A tap commits ProposalType "CC" to
 * ProTypePrefs before ProposalList starts.
 */
package com.app.kuda;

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
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal,txt_proposalAppoved, txt_proposalInProcess;
    /**
     * The counts shown as text, plus the matching arc sizes in degrees, all read from CCPrefs.
     */
    int ApprovedvalPlanval, ApprovedvalPlanvalDeg, InProcessvalPlanval, InProcessvalPlanvalDeg, TotalPlanval;
    View v;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.kuda_tab_1, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);


        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", 0);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        // Only staged on the editor; nothing reaches ProTypePrefs until commit runs in the click
        // handler.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        SharedPreferences PlanApprovalPreferences = getActivity().getSharedPreferences("CCPrefs", 0);
        ApprovedvalPlanval = PlanApprovalPreferences.getInt("Approved",  0);
        ApprovedvalPlanvalDeg = PlanApprovalPreferences.getInt("ApprovedDeg",  0);
        InProcessvalPlanval = PlanApprovalPreferences.getInt("InProcessPlan",  0);
        InProcessvalPlanvalDeg = PlanApprovalPreferences.getInt("InProcessPlanDeg",  0);
        TotalPlanval = PlanApprovalPreferences.getInt("TotalPlan",  0);

        PlanApprovalTotal.setText("Total: " + String.valueOf(TotalPlanval));
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        PlanApprovalsurface.getHolder().addCallback(
                new SurfaceHolder.Callback() {

                    public void surfaceDestroyed(SurfaceHolder holder) {
                        System.out.println("======surfaceDestroyed=");
                    }

                    public void surfaceCreated(SurfaceHolder holder) {
                        // lockCanvas does not guarantee the earlier contents, so the whole surface
                        // is painted white before the arcs are drawn.
                        Canvas canvas = holder.lockCanvas();
                        canvas.drawColor(Color.WHITE);
                        drawCircleForPlanApproval(canvas);
                        holder.unlockCanvasAndPost(canvas);
                    }

                    public void surfaceChanged(SurfaceHolder holder, int format,
                                               int width, int height) {
                        System.out.println("======surfaceChanged=");
                    }
                });

        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit writes synchronously, so the stored type is already in place when
                // ProposalList is created.
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(Tab1.this.getActivity(), ProposalList.class);
                startActivity(intent);
            }

        });


        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // A fixed 270-pixel square, so the ring does not scale with the surface size.
        final RectF oval = new RectF(30, 30, 300, 300);
        // A negative sweep draws counterclockwise from 3 o'clock. Adding 2 leaves a gap between
        // the arcs, and min caps the sweep at 0, so 2 degrees or less draws nothing. For
        // InProcessvalPlanvalDeg 90 the sweep is -88, covering 0 to -88.
        c.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg+2), false,
                getPaintWithColor(R.color.Scrutinypending));
        // Starts where a full in-process arc would end. With 90 and ApprovedvalPlanvalDeg 120 it
        // starts at -90 with a sweep of -118, ending at -208.
        c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg+2),
                false, getPaintWithColor(R.color.Scrutinydone));

    }
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // STROKE together with useCenter false draws only a 10-pixel rim, not filled wedges.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }

}
