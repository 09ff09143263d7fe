/*
 * Shows the CC proposal counts and a two-arc ring chart read from the CCPrefs store. onCreateView
 * loads the counts and arc angles into fields, sets the texts, and registers a surface callback
 * that draws the chart once the surface exists. drawCircleForPlanApproval reads the angle fields,
 * so they must be loaded before the surface is created. A tap on the chart commits ProposalType CC
 * to ProTypePrefs and opens the proposal list.
 */
package com.app.pcmc;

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

	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	/**
	 * Counts and angles in degrees default to 0 when CCPrefs lacks a key, which leaves the text at
	 * 0 and the chart empty.
	 */
	int TotalPlanval = 0, ApprovedvalPlanval = 0, ApprovedvalPlanvalDeg = 0, InProcessvalPlanval = 0, InProcessvalPlanvalDeg = 0;
	SurfaceView PlanApprovalsurface;
	TextView txt_proposalAppoved, txt_proposalInProcess, PlanApprovalTotal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.pcmc_tab_1, container, false);

		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

		ProposalTypePreferences = getActivity().getSharedPreferences(
				"ProTypePrefs", Context.MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// Only staged in the editor here; it is written when the click handler commits.
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		
		SharedPreferences CCCountPreferences = getActivity()
				.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);

		ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
		ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
		InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg = CCCountPreferences
				.getInt("InProcessPlanDeg", 0);
		TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: " + TotalPlanval);
		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The chart is drawn only when the surface is created; surfaceChanged does not
				// redraw.
				Canvas c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				System.out.println("======surfaceDestroyed=");
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				System.out.println("======surfaceChanged=");
			}
		});
		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProposalTypePrefsEditor.putString("ProposalType", "CC");
				ProposalTypePrefsEditor.commit();
				Intent intent = new Intent(getActivity(), ProposalList.class);
				startActivity(intent);

			}
		});

		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {

		// The oval is fixed in pixels, 270 across, and is not scaled by screen density.
		RectF rectf = new RectF(30, 30, 300, 300);

		// Negative sweeps run counter-clockwise from 0° (three o'clock), and the approved arc
		// starts where the in-process arc ends. The +2 trims 2° from each arc. For example, 120
		// and 240 give sweeps of -118 and -238, leaving 2° gaps. A Deg of 0 draws no
		// arc.
		c.drawArc(rectf, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false,
				getPaintWithColor(R.color.Scrutinypending));

		// With a Deg of 1 or 2 the min also gives a zero sweep, so those arcs are not drawn
		// either.
		c.drawArc(rectf, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2),
				false, getPaintWithColor(R.color.Scrutinydone));

	}

	private Paint getPaintWithColor(int colorId) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		// A 10-pixel stroke is centred on the oval edge, so it reaches 5 pixels past the rectangle
		// on each side.
		paint.setStrokeWidth(10.0f);
		paint.setColor(getResources().getColor(colorId));
		return paint;
	}
}
