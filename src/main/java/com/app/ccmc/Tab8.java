/*
 * Shows the enforcement proposal counts stored in the "EnforcementPrefs" preferences. The approved
 * count, in-process count and total are written into text views. Two stored degree values are
 * drawn as a two-coloured ring on a SurfaceView once its surface exists. All values are read into
 * fields in onCreateView before the surface callback is registered, so the callback draws from
 * them later. Tapping the ring saves "Enforcement" as the proposal type in "ProTypePrefs" and
 * opens ProposalList.
 */
package com.app.ccmc;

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

public class Tab8  extends Fragment {


    View v;
    SurfaceView PlanApprovalsurface;
    int ApprovedvalPlanval;
    int InProcessvalPlanval;
    /**
     * Arc lengths in degrees, read as stored from "ApprovedDeg" and "InProcessPlanDeg"; the ring
     * uses them as given and never derives them from the counts.
     */
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;
    TextView txt_proposalAppoved,txt_proposalInProcess,PlanApprovalTotal;
	
	private SharedPreferences ProposalTypePreferences;
	/**
	 * Shared by onCreateView and the click listener; anything put into it is saved only when
	 * onClick commits.
	 */
	private SharedPreferences.Editor ProposalTypePrefsEditor;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.cmda_tab_1, container, false);

        PlanApprovalsurface = v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);
        txt_proposalAppoved = v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = v.findViewById(R.id.bldper_dueforsitevisit);

		ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// Only queued here; nothing reaches the preferences file until the click listener commits
		// this same editor.
		ProposalTypePrefsEditor.putString("ProposalType","Enforcement");
		
        System.out.println("CDMA tab8===");


		// A missing key reads as 0, so before any counts are stored the views show 0 and "Total:
		// 0" and the ring draws only two short ticks.
		SharedPreferences EnforcementCountPreferences = getActivity().getSharedPreferences("EnforcementPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval = EnforcementCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = EnforcementCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = EnforcementCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = EnforcementCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = EnforcementCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+ TotalPlanval);

        System.out.println("CDMA tab8===");
        System.out.println("CDMA ApprovedvalPlanvalDeg tab8=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg tab8=="+InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));


        // The chart is painted only once, when the surface is created. surfaceChanged and
        // surfaceDestroyed do nothing, so a new frame appears only when a new surface is created.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.WHITE); // set background color
                drawCircleForPlanApproval(canvas);
                holder.unlockCanvasAndPost(canvas);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
				ProposalTypePrefsEditor.putString("ProposalType","Enforcement");
				// commit writes synchronously, so the type is stored before ProposalList is
				// started.
				ProposalTypePrefsEditor.commit();
                Intent i = new Intent(getActivity(), ProposalList.class);
                startActivity(i);

            }
        });


        return v;

    }

    private void drawCircleForPlanApproval(Canvas c) {
        // Square bounds of 270 px from (30,30) to (300,300); the 10 px stroke is centred on this
        // edge.
        final RectF oval2 = new RectF(30, 30, 300, 300);
        // Angle 0 is the 3 o'clock position, and a negative sweep runs counterclockwise. The arc
        // covers its degrees less 2 to leave a gap: with InProcessvalPlanvalDeg 120 it sweeps
        // -118, from 0 to -118. A value of 0 gives a sweep of +2, which is a short clockwise tick.
        c.drawArc(oval2, 0, -(InProcessvalPlanvalDeg) + 2, false, getPaintWithColor(R.color.Scrutinypending));
        // Starts where the full in-process span ends. With 120 and ApprovedDeg 240 it starts at
        // -120 and sweeps -238, ending at -358, which leaves 2-degree gaps at both joins.
        c.drawArc(oval2, -(InProcessvalPlanvalDeg), -(ApprovedvalPlanvalDeg) + 2, false, getPaintWithColor(R.color.Scrutinydone));

    }
    /**
     * Builds a new paint for each arc from a colour resource id. The stroke style makes drawArc
     * draw an outline rather than a filled shape.
     */
    private Paint getPaintWithColor(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        p.setColor(getResources().getColor(color));
        return p;

    }
}
