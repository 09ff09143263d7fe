/*
 * Shows the CC proposal summary as counts and a two-colour ring chart. onCreateView reads the
 * approved, in-process and total counts, plus two stored degree values, from the "CCPrefs"
 * preferences and fills the text views. It also registers a surface callback that draws the ring
 * once the SurfaceView's surface exists. Tapping the chart saves "CC" as the proposal type in
 * "ProTypePrefs" and opens ProposalList.
 */
package com.app.midc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.autodcrofficial.R;

public class Tab1 extends Fragment {
	SurfaceView PlanApprovalsurface;
	View v;
	/**
	 * Counts shown as text; the ...Deg fields hold arc sizes in degrees, used as stored with no
	 * conversion here.
	 */
	int ApprovedvalPlanval, InProcessvalPlanval, TotalPlanval;
	int ApprovedvalPlanvalDeg, InProcessvalPlanvalDeg;
	TextView txt_proposalAppoved, txt_proposalInProcess, PlanApprovalTotal;

	public Tab1() {
	}

	private SharedPreferences ProposalTypePreferences;
	private Editor ProposalTypePrefsEditor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.midc_tab_1, container, false);
		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

		ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", 0);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// This is only staged in the editor; it reaches storage when the click handler commits.
		ProposalTypePrefsEditor.putString("ProposalType", "CC");

		System.out.println("GHMC tab1===");
		SharedPreferences CCPrefs = getActivity().getSharedPreferences("CCPrefs", 0);

		// A missing key reads as 0, which shows a zero count and draws no arc.
		ApprovedvalPlanval = CCPrefs.getInt("Approved", 0);
		ApprovedvalPlanvalDeg = CCPrefs.getInt("ApprovedDeg", 0);
		InProcessvalPlanval = CCPrefs.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg = CCPrefs.getInt("InProcessPlanDeg", 0);
		TotalPlanval = CCPrefs.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: " + TotalPlanval);
		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

		PlanApprovalsurface.getHolder().addCallback(new Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Drawing happens here because the canvas can be locked only once the surface
				// exists; the chart is drawn once and is not redrawn on surfaceChanged.
				Canvas c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("======surfaceDestroyed=");
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				System.out.println("======surfaceChanged=");
			}
		});

		PlanApprovalsurface.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Putting the value again right before commit means every tap stores "CC" as the
				// type.
				ProposalTypePrefsEditor.putString("ProposalType", "CC");
				ProposalTypePrefsEditor.commit();
				Intent i = new Intent(getActivity(), ProposalList.class);
				startActivity(i);
			}
		});

		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {

		// A 270-pixel square from (30,30) to (300,300), so both arcs share one circle, with the
		// 10-pixel stroke centred on its edge.
		RectF oval = new RectF(30, 30, 300, 300);
		// Angles are in degrees. Negative sweeps run counter-clockwise from 0°, the 3 o'clock
		// point, and the +2 trims each sweep to leave a 2° gap. With InProcess 90 and Approved
		// 270, the first arc covers 0 to -88 and the second -90 to -358. A zero degree value draws
		// nothing.
		c.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.rejected));
		c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));

	}

	/**
	 * Builds a new Paint on each call; with the STROKE style and useCenter false, the arcs draw as
	 * ring segments rather than filled wedges, and getColor turns the resource id into a colour
	 * value.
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
