/*
 * Dashboard tab that shows the CC proposal counts stored in the "CCPrefs" preferences, both as
 * text and as a two-segment ring drawn on a SurfaceView. The in-process and approved counts appear
 * as numbers, while their stored degree values set the arc lengths. Tapping the ring commits "CC"
 * as ProposalType in "ProTypePrefs" and opens ProposalList. The preferences are read only in
 * onCreateView, so the view shows the values from when it was created.
 */
package com.app.tsb_pass;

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
    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved;
    TextView txt_proposalInProcess;
    /**
     * The plain counts are shown as text; the Deg values are arc lengths in degrees for the ring.
     */
    int ApprovedvalPlanval,ApprovedvalPlanvalDeg;
    int InProcessvalPlanval,InProcessvalPlanvalDeg;
    int TotalPlanval;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.ghmc_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        // The value put here is only staged in the editor. It reaches storage when the click
        // handler below commits it.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType","CC");

        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);
        // Every key defaults to 0, so with empty preferences the labels read "Total: 0", "0" and
        // "0", and both arcs have zero sweep.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // The ring is drawn once, when the surface is created. surfaceChanged does not redraw it,
        // so it always shows the values read above.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                // lockCanvas can return null while the surface is not ready; in that case nothing
                // is drawn and nothing is posted.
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
				ProposalTypePrefsEditor.putString("ProposalType", "CC");
				// commit writes synchronously, so the type is stored before ProposalList starts.
				ProposalTypePrefsEditor.commit();
				Intent mainIntent0 = new Intent(getActivity(),ProposalList.class);
				startActivity(mainIntent0);
			}
		});

        return v;
    }

    /**
     * Both arcs use the square from (30,30) to (300,300). Each sweep is min(0, 2 - degrees): a
     * negative value draws counterclockwise and stops 2 degrees short. Example: InProcessDeg 120
     * and ApprovedDeg 180 give a pending arc from 0 sweeping -118 and a done arc from -120
     * sweeping -178, leaving a 2-degree gap between them. A value of 2 or less gives zero sweep.
     */
    private void drawCircleForPlanApproval(Canvas c) {
        RectF oval = new RectF(30, 30, 300, 300);
        c.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg+2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg+2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * STROKE style, together with useCenter false in drawArc, makes each arc a 10-pixel band
     * instead of a filled wedge. A new Paint is built on each call.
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
