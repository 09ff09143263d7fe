/*
 * Dashboard tab that shows the OC proposal counts stored in the "OCPrefs" preferences, both as
 * text and as a two-segment ring on a SurfaceView. The approved and in-process counts appear as
 * numbers, while their degree values set the arc lengths. Tapping the ring commits "OC" as
 * ProposalType in "ProTypePrefs" and opens ProposalList. The preferences are read only when the
 * view is created, so later changes don't show until it is created again.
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

public class Tab2 extends Fragment {
    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved;
    TextView txt_proposalInProcess;
    /**
     * The plain counts fill the labels; the Deg values are arc lengths in degrees.
     */
    int OCApprovedval,OCApprovedvalDeg;
    int OCInProcessval,OCInProcessvalDeg;
    int OCTotal;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.ghmc_tab_2, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);

        // Staged only: the editor is committed just before ProposalList is opened from the click
        // handler.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType","OC");

        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", getActivity().MODE_PRIVATE);
        // Missing keys read as 0, which shows "Total: 0" and zero counts and draws arcs with zero
        // sweep.
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: "+OCTotal);
        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        // Drawing happens once, in surfaceCreated; a later size change leaves the ring as first
        // drawn.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                // No canvas means the surface is not ready, so the draw and the post are both
                // skipped.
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
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                // The synchronous commit stores "OC" before ProposalList is started.
                ProposalTypePrefsEditor.commit();
                Intent mainIntent0 = new Intent(getActivity(),ProposalList.class);
                startActivity(mainIntent0);
            }
        });

        return v;
    }
    /**
     * Each sweep is min(0, 2 - degrees), drawn counterclockwise from its start inside the square
     * from (30,30) to (300,300). Example: OCInProcessvalDeg 90 and OCApprovedvalDeg 270 give a
     * pending arc from 0 to -88 and a done arc from -90 sweeping -268 to -358, with 2-degree gaps
     * between the segments. Degrees of 2 or less draw nothing.
     */
    private void drawCircleForPlanApproval(Canvas c) {

        RectF oval = new RectF(30, 30, 300, 300);
        c.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg+2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg+2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Returns a fresh anti-aliased 10-pixel stroke paint in the given color resource, so the arcs
     * are drawn as bands, not filled wedges.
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
