/*
 * Shows CC proposal counts in a fragment. It reads approved, in-process and total counts plus
 * stored arc angles from the "CCPrefs" preferences, puts the numbers in text views and draws a
 * two-arc ring on a SurfaceView once its surface exists. Tapping the chart commits "CC" as the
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
 * Tab1 shows the CC proposal counts (approved and in process).
 *
 */
public class Tab1 extends Fragment {

    /**
     * Drawn only in surfaceCreated; surfaceChanged does nothing, so a size change does not redraw
     * it.
     */
    SurfaceView PlanApprovalsurface;
    TextView txt_proposalAppoved, txt_proposalInProcess,
            txt_proposalRejected, PlanApprovalTotal, txt_proposalPlanApproved;

    View v;
    private SharedPreferences ProposalTypePreferences;
    /**
     * for editing the shared Proposal Type value
     */
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    /**
     * Counts and arc angles in degrees, filled in onCreateView; the Deg values are taken as
     * stored, not derived here, and only the approved, in-process and total ones are assigned.
     */
    int PlanApprovedvalPlanval;
    int RejectedvalPlanval;
    int InProcessvalPlanval;
    int ApprovedvalPlanval;
    int TotalPlanval;
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanvalDeg;
    int RejectedvalPlanvalDeg;
    int PlanApprovedvalPlanvalDeg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.jh_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v
                .findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);

        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v
                .findViewById(R.id.bldper_dueforsitevisit);

        // for the Proposal Details activity which proposal is called.
        ProposalTypePrefsEditor = getActivity()
                .getSharedPreferences("ProTypePrefs", 0).edit();
        // This put is only staged in the editor; it reaches the preferences when the click handler
        // commits.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");


        System.out.println("CDMA tab1===");


        SharedPreferences CCPreferences = getActivity().getSharedPreferences(
                "CCPrefs", 0);
        // Every key defaults to 0, so before any counts are saved the tab shows 0, "Total: 0" and
        // an empty ring.
        ApprovedvalPlanval   = CCPreferences.getInt("Approved", 0);

        ApprovedvalPlanvalDeg  = CCPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval    = CCPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: " + TotalPlanval);

        System.out.println("CDMA tab1===");
        System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // lockCanvas returns null when the surface is not ready; drawing is then skipped
                // and not retried.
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
                // commit writes synchronously, so the type is stored before ProposalList starts.
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();
                Intent pro = new Intent(getActivity(), ProposalList.class);
                startActivity(pro);
            }
        });


        return v;
    }

    /**
     * Two 10 px stroke arcs in a 270 px square. A negative sweep draws counterclockwise from 3
     * o'clock. The in-process arc starts at 0 and the approved arc starts where it ends. The +2
     * trims each sweep, e.g. 90 gives -88, which leaves a 2° gap. A value of 0 draws
     * nothing.
     */
    private void drawCircleForPlanApproval(Canvas c) {
        RectF oval = new RectF(30, 30, 300, 300);
        // A value of 1 also draws nothing: -1 + 2 = 1, which Math.min caps to 0, and any negative
        // angle is capped the same way.
        c.drawArc(oval, 0, Math.min(0, (-InProcessvalPlanvalDeg) + 2), false,
                getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, (-InProcessvalPlanvalDeg), Math.min(0, (-ApprovedvalPlanvalDeg)+2), false,
                getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * A new Paint per arc; the color comes from the fragment's resources, so the fragment must be
     * attached when this runs.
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
