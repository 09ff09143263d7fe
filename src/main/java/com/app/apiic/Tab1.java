/*
 * Fragment that shows plan-approval counts read from the CCPrefs preferences and draws them as a
 * two-colour ring on a SurfaceView. onCreateView loads the approved, in-process and total counts
 * and their degree values, fills the text views, and registers a surface callback that paints the
 * ring once the surface exists. Tapping the surface commits ProposalType "CC" to ProTypePrefs
 * before opening ProposalList.
 */
package com.app.apiic;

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
     * Counts and arc sizes in degrees from CCPrefs; each defaults to 0 when its key is absent.
     */
    int InProcessvalPlanval, ApprovedvalPlanval, TotalPlanval, InProcessvalPlanvalDeg, ApprovedvalPlanvalDeg;
    TextView PlanApprovalTotal, txt_proposalAppoved,txt_proposalInProcess;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    View v;
    SurfaceView PlanApprovalsurface;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.apiic_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal=(TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved=(TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess=(TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        // The editor is kept as a field and reused by the click listener; the put below stays
        // pending until that listener calls commit.
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ProposalTypePrefsEditor.putString("ProposalType", "CC");
        System.out.println("CDMA tab1===");
        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // Read once per view creation; later changes to CCPrefs show only when onCreateView runs
        // again.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: "+TotalPlanval);


        System.out.println("CDMA tab1===");
        System.out.println("CDMA ApprovedvalPlanvalDeg=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg=="+InProcessvalPlanvalDeg);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
        // Drawing waits for surfaceCreated because lockCanvas has no surface to return before
        // then; the ring is drawn once and is not redrawn on size changes.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c1  = holder.lockCanvas();
                c1.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c1);
                holder.unlockCanvasAndPost(c1);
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
                ProposalTypePrefsEditor.putString("ProposalType","CC");
                // commit writes synchronously, so the stored type is saved before ProposalList
                // starts.
                ProposalTypePrefsEditor.commit();
                Intent intent2 = new Intent(getActivity(), ProposalList.class);
                startActivity(intent2);
            }
        });



        return v;
    }
    /**
     * Draws two arcs in a 270-pixel square (30 to 300), with 0 degrees at three o'clock: the
     * in-process arc sweeps counter-clockwise from 0, and the approved arc starts where that span
     * ends. Math.min(0, -deg + 2) makes each sweep negative and 2 degrees short, leaving a gap;
     * with in-process 90 and approved 120 the arcs run 0 to -88 and -90 to -208. A degree value of
     * 2 or less gives a sweep of 0 and no visible arc.
     */
    private void drawCircleForPlanApproval(Canvas c) {

        RectF oval1 = new RectF(30, 30, 300, 300);

        c.drawArc(oval1, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval1, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Builds a new anti-aliased 10-pixel stroke paint in the given colour resource, so each arc is
     * an outline, not a filled wedge.
     */
    private Paint getPaintWithColor(int p) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        paint.setColor(getResources().getColor(p));
        return paint;
    }
}
