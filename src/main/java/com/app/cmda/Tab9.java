/*
 * Presents the same "EnforcementPrefs" counts and ring chart as Tab8, but marks the proposal type
 * as reclassification when the chart is tapped. onCreateView copies the counts and degree values
 * into fields, fills the total and the two count texts, and registers a surface callback. That
 * callback paints the ring once, when the surface comes up. A tap commits "Reclassification" under
 * "ProposalType" in "ProTypePrefs" and then starts ProposalList.
 */
package com.app.cmda;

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

public class Tab9 extends Fragment {

    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalInProcess,txt_proposalAppoved;
    /**
     * The plain counts feed the text views, while the Deg fields are arc lengths in degrees read
     * only by drawCircleForPlanApproval; every missing key reads as 0.
     */
    int ApprovedvalPlanval,ApprovedvalPlanvalDeg,InProcessvalPlanval,InProcessvalPlanvalDeg,TotalPlanval;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =inflater. inflate(R.layout.cmda_tab_1, container, false);
        PlanApprovalsurface  = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal= (TextView)v.findViewById(R.id.textView33);
        txt_proposalAppoved= (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess= (TextView) v.findViewById(R.id.bldper_dueforsitevisit);
        // Edits stay uncommitted until the click handler, which puts "Reclassification" over this
        // value before commit.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", 0).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "Recalssification");
        System.out.println("CDMA tab9===");

        SharedPreferences EnforcementCountPreferences = getActivity().getSharedPreferences("EnforcementPrefs", 0);
        ApprovedvalPlanval = EnforcementCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = EnforcementCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = EnforcementCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = EnforcementCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = EnforcementCountPreferences.getInt("TotalPlan", 0);
        // The total comes from its own key and is not computed from the two counts shown beside
        // it.
        PlanApprovalTotal.setText("Total: " + TotalPlanval);
        System.out.println("CDMA tab8===");
        System.out.println("CDMA ApprovedvalPlanvalDeg tab8==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg tab8==" + InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // surfaceCreated paints a white background and then the ring in one lock-and-post cycle;
        // the empty surfaceChanged and surfaceDestroyed mean no redraw on a size change.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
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
                ProposalTypePrefsEditor.putString("ProposalType", "Reclassification");
                // commit is synchronous, so the choice is stored before ProposalList is launched.
                ProposalTypePrefsEditor.commit();
                Intent iProposal=new Intent(getActivity(), ProposalList.class);
                startActivity(iProposal);
            }
        });
        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // Bounds in raw pixels give a 270-pixel ring whatever the screen density.
        RectF oval = new RectF(30, 30, 300, 300);
        int startAngle=0;
        // The sweep is the degree value negated plus 2: InProcessPlanDeg 90 gives -88, a
        // counter-clockwise arc from 0 to -88 that stops two degrees short of the next arc.
        int PlanApprovalInProcessAngle= -InProcessvalPlanvalDeg +2;
        c.drawArc(oval, startAngle,PlanApprovalInProcessAngle, false,getPaintWithColor(R.color.Scrutinypending));
        int PlanApprovalApprovedAngle=-ApprovedvalPlanvalDeg+2;
        // Starts where the in-process share ends; with 90 and 270 it begins at -90 and sweeps -268
        // to -358, so the two arcs nearly close the circle with small gaps.
        c.drawArc(oval, startAngle - InProcessvalPlanvalDeg, PlanApprovalApprovedAngle, false,getPaintWithColor(R.color.Scrutinydone));

    }


    /**
     * Each call creates a new anti-aliased stroke paint of width 10 and resolves the colour id
     * through the fragment's resources, which requires the fragment to be attached.
     */
    private Paint getPaintWithColor(int color)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(color));
        return paint;
    }

}
