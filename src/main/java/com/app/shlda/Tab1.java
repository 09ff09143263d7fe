/*
 * Shows building permission counts read from the "CCPrefs" preferences and draws them as two
 * stroked arcs on a SurfaceView. onCreateView inflates the layout, fills the total, in-process and
 * approved text once from the stored counts, and registers a surface callback that paints the arcs
 * when the surface is created. Tapping the chart stores "CC" as the proposal type in
 * "ProTypePrefs" and opens ProposalList.
 */
package com.app.shlda;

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
    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    int TotalPlanval;
    /**
     * The plain values are counts shown as text; the Deg values are read as arc angles in degrees
     * by drawCircleForPlanApproval.
     */
    int InProcessvalPlanval, InProcessvalPlanvalDeg, ApprovedvalPlanval, ApprovedvalPlanvalDeg;
    TextView txt_proposalInProcess, txt_proposalAppoved;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.shlda_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);

        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        // The editor is kept as a field so that the click handler can reuse it; values staged on
        // it reach disk only when commit runs in that handler.
        ProposalTypePrefsEditor =  getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        System.out.println("SHLDA tab1===");

        // Any missing key reads as 0, so before the counts are stored the tab shows "Total: 0" and
        // empty arcs.
        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // The arcs are drawn once, when the surface is created, from the values read above;
        // surfaceChanged does not redraw.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                // lockCanvas and unlockCanvasAndPost must pair, and the frame becomes visible only
                // after both arcs are drawn.
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);

            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                System.out.println("======surfaceChanged=");
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("======surfaceDestroyed=");
            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit writes synchronously, so the type is stored before ProposalList starts.
                ProposalTypePrefsEditor.commit();

                Intent ProposalListIntent = new Intent(getActivity(), ProposalList.class);
                startActivity(ProposalListIntent);

            }
        });


        return v;
    }
    private void drawCircleForPlanApproval(Canvas c) {

        // The bounds span 30 to 300 on both axes, giving a circle 270 px across centred at (165,
        // 165).
        RectF r = new RectF(30, 30, 300, 300);
        // The sweep is capped at 0, so arcs run counter-clockwise from 3 o'clock with a 2 degree
        // gap. For example, InProcess 90 gives min(0, -88) = -88. A value of 0 or 1 gives a sweep
        // of 0, so nothing is drawn.
        c.drawArc(r, 0 ,  Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        // This arc starts where the full in-process span ends. For example, InProcess 90 and
        // Approved 180 start it at -90 with a sweep of -178.
        c.drawArc(r, -InProcessvalPlanvalDeg,  Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }
    /**
     * Each call builds a new 10 px anti-aliased stroke paint, with the colour resolved from the
     * given resource id.
     */
    private Paint getPaintWithColor(int color_id) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(color_id));
        return paint;
    }
}
