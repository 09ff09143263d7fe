/*
 * Shows the proposal counts stored under "EnforcementPrefs" as a total, two count texts and a
 * two-arc ring chart on a SurfaceView, and opens ProposalList when the chart is tapped.
 * onCreateView reads every count once into fields and sets the texts. It also registers a surface
 * callback that draws the ring from the degree fields when the surface is first created. The
 * "ProposalType" preference is staged on an editor at creation but only written by the click
 * handler, which commits "Enforcement" before starting the list screen.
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

public class Tab8 extends Fragment {

    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalInProcess,txt_proposalAppoved;
    /**
     * The plain counts feed the text views, while the fields ending in Deg hold arc sizes in
     * degrees that the drawing reads later; each is 0 when its key is absent.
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

        // The editor is kept as a field so the click handler can commit on it; the put below is
        // not saved until that commit runs.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", 0).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "Enforcement");

        System.out.println("CDMA tab8===");
        SharedPreferences EnforcementCountPreferences = getActivity().getSharedPreferences("EnforcementPrefs", 0);
        ApprovedvalPlanval = EnforcementCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = EnforcementCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = EnforcementCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = EnforcementCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = EnforcementCountPreferences.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: " + TotalPlanval);
        System.out.println("CDMA tab8===");
        System.out.println("CDMA ApprovedvalPlanvalDeg tab8==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg tab8==" + InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
        // The ring is drawn only once, when the surface is created; surfaceChanged is empty, so
        // nothing is redrawn on a size change or if the stored counts change while this view
        // lives.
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

                ProposalTypePrefsEditor.putString("ProposalType", "Enforcement");
                // commit writes synchronously, so the value is stored before ProposalList is
                // started.
                ProposalTypePrefsEditor.commit();

                Intent iProposal=new Intent(getActivity(), ProposalList.class);
                startActivity(iProposal);
            }
        });
        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // A fixed 270 by 270 pixel square at (30,30), so the ring has the same pixel size on every
        // screen density.
        RectF oval = new RectF(30, 30, 300, 300);

        // In-process arc, drawn counter-clockwise from 0 degrees
        int startAngle=0;
        // The sweep is the negated degree value plus 2: InProcessPlanDeg 120 gives -118, ending at
        // -118 degrees and leaving a two-degree gap; a value of 0 gives +2, a short clockwise
        // tick.
        int OccupancyInProcessAngle= -InProcessvalPlanvalDeg +2;
        c.drawArc(oval, startAngle,OccupancyInProcessAngle, false,getPaintWithColor(R.color.Scrutinypending));

        // Approved arc, continuing where the in-process arc ends
        int OccupancyApprovedAngle=-ApprovedvalPlanvalDeg+2;

        // Starting at -InProcessvalPlanvalDeg puts this arc two degrees past the end of the first;
        // with 120 and 240 it starts at -120 and sweeps -238, ending at -358, two degrees short of
        // 0.
        c.drawArc(oval, startAngle - InProcessvalPlanvalDeg, OccupancyApprovedAngle, false,getPaintWithColor(R.color.Scrutinydone));

    }


    /**
     * Builds a fresh stroke-only paint, 10 pixels wide, from a colour resource id; getResources
     * needs the fragment to be attached to an activity.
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
