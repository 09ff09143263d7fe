/*
 * Shows layout-proposal counts from the "LayoutPrefs" shared preferences and draws them as a ring
 * chart on a SurfaceView. onCreateView reads the stored counts and degree values into fields and
 * fills the total, in-process and approved texts. It then registers a surface callback that paints
 * the chart once from those fields when the surface is created. Tapping the chart commits
 * "ProposalType" = "Layout" to "ProTypePrefs" and opens ProposalList.
 */
package com.app.chhattisgarh;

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

public class Tab3 extends Fragment {

	/**
	 * Plain fields hold counts shown as text, and the ...Deg fields hold arc sizes in degrees used
	 * by drawCircleForPlanApproval; getInt gives 0 for any key that is absent.
	 */
	int		TotalPlanval, InProcessvalPlanval, ApprovedvalPlanval,
			ApprovedvalPlanvalDeg, InProcessvalPlanvalDeg;
	int		PlanApprovedvalPlanval, PlanApprovedvalPlanvalDeg, RejectedvalPlanval,
			RejectedvalPlanvalDeg;
	SurfaceView	PlanApprovalsurface;
	TextView	PlanApprovalTotal, txt_proposalInProcess, txt_proposalAppoved,
			txt_proposalPlanApproved, txt_proposalRejected;
	private SharedPreferences		ProposalTypePreferences;
	private SharedPreferences.Editor	ProposalTypePrefsEditor;

	View			v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.upobpas_tab_1, container, false);

		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		
		txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

		// This put stays pending in the editor and reaches storage only when the click handler
		// calls commit(), after putting the same value again.
		ProposalTypePrefsEditor = getActivity().getSharedPreferences(
				"ProTypePrefs", Context.MODE_PRIVATE).edit();
		ProposalTypePrefsEditor.putString("ProposalType", "Layout");
		System.out.println("CDMA tab1===");

		SharedPreferences LayoutCountPreferences = getActivity()
				.getSharedPreferences("LayoutPrefs", Context.MODE_PRIVATE);

		ApprovedvalPlanval = LayoutCountPreferences.getInt("Approved", 0);
		ApprovedvalPlanvalDeg = LayoutCountPreferences.getInt("ApprovedDeg", 0);
		InProcessvalPlanval = LayoutCountPreferences.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg = LayoutCountPreferences.getInt(
				"InProcessPlanDeg", 0);
		TotalPlanval = LayoutCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: " + TotalPlanval);

		System.out.println("CDMA tab1===");
		System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);
		System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);
		
		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

		// The chart is drawn only in surfaceCreated, and surfaceChanged does nothing, so a size
		// change does not repaint it. The fields are already loaded by then, because onCreateView
		// sets them before returning the view.
		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// lockCanvas must be paired with unlockCanvasAndPost, or the frame is never shown.
				// White is filled first so the arcs sit on a plain background.
				Canvas c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}
		});

		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ProposalTypePrefsEditor.putString("ProposalType", "Layout");
				ProposalTypePrefsEditor.commit();

				Intent propintent = new Intent(getActivity(), ProposalList.class);
				startActivity(propintent);

			}
		});
		
		return v;
	}

	private void drawCircleForPlanApproval(Canvas canvas) {
		// A 270-pixel square from (30,30) to (300,300), so the ring's diameter is 270 in canvas
		// pixels.
		RectF oval = new RectF(30f, 30f, 300f, 300f);

		// Angles are in degrees, clockwise from 3 o'clock, and a negative sweep runs
		// counterclockwise. The +2 trims each arc by 2 degrees. For example, InProcessDeg 90 gives
		// a sweep of -88. At 0 degrees nothing is drawn.
		canvas.drawArc(oval, 0f, Math.min(0, -(InProcessvalPlanvalDeg) + 2), false,
				getPaintWithColor(R.color.Scrutinypending));

		// The approved arc starts where the in-process arc began, at -InProcessDeg, and also runs
		// counterclockwise; with InProcessDeg 90 and ApprovedDeg 45 it starts at -90 and sweeps
		// -43.
		canvas.drawArc(oval, -(InProcessvalPlanvalDeg),
				Math.min(0, -(ApprovedvalPlanvalDeg) + 2), false,
				getPaintWithColor(R.color.Scrutinydone));
	}

	/** Gives appropriate Paint Object based on the Color Resource */
	private Paint getPaintWithColor(int colorResourceID) {
		// Each call builds a new Paint. STROKE style at width 10 makes drawArc draw a band rather
		// than a filled wedge, and the resource ID is resolved to a color through getResources().
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setColor(getResources().getColor(colorResourceID));
		return paint;
	}
}
