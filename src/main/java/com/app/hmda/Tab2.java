/*
 * Shows the same chart and counts as the CC tab, but reads them from "OCPrefs" for "OC" proposals
 * and also prints the raw values to standard output. The surface callback paints the two arcs
 * once, when the surface is created. Tapping the chart commits "OC" as the proposal type to
 * "ProTypePrefs" and opens ProposalList without any network check.
 */
package com.app.hmda;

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

public class Tab2 extends Fragment {

	SurfaceView PlanApprovalsurface;
	TextView PlanApprovalTotal;

	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	
	int OCApprovedval;
	int OCApprovedvalDeg;

	int OCInProcessval;
	int OCInProcessvalDeg;

	int OCRejectedval;
	int OCRejectedvalDeg;

	int OCTotal;
	
	TextView txt_proposalRejected;
	TextView txt_proposalInProcess;
	TextView txt_proposalAppoved;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.hmda_tab_2, container, false);

		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);
		ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();

		// Only staged; it is written when the click handler commits, after putting "OC" again.
		ProposalTypePrefsEditor.putString("ProposalType", "OC");

		// Retriving Occupncy Prefs data
		SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", getActivity().MODE_PRIVATE);

		OCApprovedval = OCCountPreferences.getInt("Approved", 0);
		OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);

		OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
		OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);

		// Each key defaults to 0 when absent, so an empty "OCPrefs" yields "Total: 0" and no
		// visible arcs.
		OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

		// Debug output to standard output only; nothing reads these lines.
		System.out.println("=====OCApprovedval==" + OCApprovedval);
		System.out.println("=====OCApprovedvalDeg==" + OCApprovedvalDeg);
		System.out.println("=====OCInProcessval==" + OCInProcessval);
		System.out.println("=====OCInProcessvalDeg==" + OCInProcessvalDeg);
		System.out.println("=====OCTotal==" + OCTotal);

		PlanApprovalTotal.setText("Total: " + OCTotal);

		txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
		txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {

				Canvas c = holder.lockCanvas();
				// The white fill clears the new surface before the arcs are drawn over it.
				c.drawColor(Color.WHITE);

				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);

			}

			// Size changes do not repaint, so the chart keeps what surfaceCreated drew.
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
				ProposalTypePrefsEditor.commit();

				Intent intent = new Intent(getActivity(), ProposalList.class);
				startActivity(intent);
			}
		});

		return v;
	}

	/**
	 * Arc layout matches Tab1: negative sweeps and a 2 degree gap. With InProcessDeg 0, the first
	 * arc draws nothing.
	 */
	private void drawCircleForPlanApproval(Canvas c) {
		// The oval is a fixed 270-pixel square from 30 to 300 on both axes, whatever the surface
		// size.
		RectF oval = new RectF(30, 30, 300, 300);
		// With OCInProcessvalDeg 200 the sweep is min(0, -198) = -198, drawn counterclockwise from
		// 0.
		c.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));

		// Starts at minus the in-process angle: OCInProcessvalDeg 200 and OCApprovedvalDeg 100
		// give start -200 and sweep -98. An approved angle of 2 or less gives sweep 0.
		c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));

	}

	/**
	 * Creates one new stroke paint per arc, 10 pixels wide, with the color resolved from its
	 * resource id.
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
