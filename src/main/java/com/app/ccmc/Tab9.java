/*
 * Displays reclassification proposal figures loaded from "ReclassificationPrefs" in onCreateView.
 * The counts and total are set as text straight away. The two degree values are kept in fields
 * until the surface callback paints the ring, and it paints only once, on creation. The editor
 * opened on "ProTypePrefs" is held in a field so that the click listener can commit the proposal
 * type before it launches ProposalList.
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

/**
 * Same layout and ring chart as Tab8, fed by the same keys of "ReclassificationPrefs"; tapping
 * the ring opens ProposalList.
 */
public class Tab9 extends Fragment {


    View v;
    SurfaceView PlanApprovalsurface;
    int ApprovedvalPlanval;
    int InProcessvalPlanval;
    /**
     * Arc lengths in degrees, taken as stored from "ApprovedDeg" and "InProcessPlanDeg"; nothing
     * here computes them from the counts.
     */
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;
    TextView txt_proposalAppoved,txt_proposalInProcess,PlanApprovalTotal;
	
	private SharedPreferences ProposalTypePreferences;
	/**
	 * Used in both onCreateView and onClick; puts are pending until onClick commits.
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
		// Only queued. The click listener puts the same key again before it commits, so the value
		// saved on a tap is the one set in onClick.
		ProposalTypePrefsEditor.putString("ProposalType","Recalssification");
        System.out.println("CDMA tab9===");


		// Each key that is absent reads as 0, giving "Total: 0", zero counts and a ring of two
		// tiny ticks.
		SharedPreferences ReclassificationCountPreferences = getActivity().getSharedPreferences("ReclassificationPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval = ReclassificationCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = ReclassificationCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = ReclassificationCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = ReclassificationCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = ReclassificationCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+ TotalPlanval);

        System.out.println("CDMA tab8===");
        System.out.println("CDMA ApprovedvalPlanvalDeg tab8=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg tab8=="+InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));


        // Drawing happens only in surfaceCreated; the other two callbacks are empty, so later size
        // changes do not repaint the ring.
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
				ProposalTypePrefsEditor.putString("ProposalType","Reclassification");
				// commit is synchronous, so the type is stored in "ProTypePrefs" before the
				// ProposalList intent is sent.
				ProposalTypePrefsEditor.commit();
                Intent i = new Intent(getActivity(), ProposalList.class);
                startActivity(i);

            }
        });


        return v;

    }

    private void drawCircleForPlanApproval(Canvas c) {
        // A 270 px square from (30,30) to (300,300), with the stroke centred on its edge.
        final RectF oval2 = new RectF(30, 30, 300, 300);
        // Negative sweeps go counterclockwise from 3 o'clock, and 2 degrees are trimmed to leave a
        // gap. For example, InProcessvalPlanvalDeg 90 gives a sweep of -88, from 0 to -88. A
        // stored 0 gives +2, a tiny clockwise tick.
        c.drawArc(oval2, 0, -(InProcessvalPlanvalDeg) + 2, false, getPaintWithColor(R.color.Scrutinypending));
        // Begins at the untrimmed end of the in-process span. With 90 and ApprovedDeg 270 it
        // starts at -90 and sweeps -268, ending at -358.
        c.drawArc(oval2, -(InProcessvalPlanvalDeg), -(ApprovedvalPlanvalDeg) + 2, false, getPaintWithColor(R.color.Scrutinydone));

    }
    /**
     * Returns a new anti-aliased 10 px outline paint in the given colour resource, one per arc
     * drawn.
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
