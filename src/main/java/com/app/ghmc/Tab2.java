/*
 * Fragment for the "OC" proposal summary, laid out from ghmc_tab_2. It reads its counts and arc
 * angles from "OCPrefs", fills the total, approved and in-process labels, and draws two arcs when
 * the chart surface is created. A tap commits "OC" as the "ProposalType" in "ProTypePrefs" before
 * opening ProposalList, so both tabs write the same key and the last tab tapped decides the stored
 * value.
 */
package com.app.ghmc;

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

public class Tab2 extends Fragment 
{
	View v;
	SurfaceView PlanApprovalsurface;
	TextView PlanApprovalTotal, txt_proposalInProcess, txt_proposalAppoved;
	/**
	 * OCApprovedvalDeg and OCInProcessvalDeg are sweep angles in degrees; OCApprovedval,
	 * OCInProcessval and OCTotal are the counts shown as text.
	 */
	int OCApprovedvalDeg, OCApprovedval, OCInProcessvalDeg, OCInProcessval,
			OCTotal;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;

	public Tab2()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.ghmc_tab_2, container, false);
		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);
		ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs",this.getActivity().MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// Held in the editor without saving; the commit in the click handler writes it.
		ProposalTypePrefsEditor.putString("ProposalType", "OC");
		SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs",this.getActivity().MODE_PRIVATE);
		OCApprovedval = OCCountPreferences.getInt("Approved", 0);
		OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
		OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
		// A missing key reads as 0, which leaves the in-process arc empty and starts the approved
		// arc at angle 0.
		OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg",0);
		OCTotal = OCCountPreferences.getInt("TotalPlan", 0);
		PlanApprovalTotal.setText("Total: " + OCTotal);
		txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
		txt_proposalInProcess.setText(String.valueOf(OCInProcessval));
		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Canvas c;
				// Drawing runs only in this callback; the empty surfaceChanged does not repaint,
				// so a resized surface keeps its first frame.
				c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProposalTypePrefsEditor.putString("ProposalType", "OC");
				// commit() returns only after the write is done, so the type is stored before the
				// activity switch.
				ProposalTypePrefsEditor.commit();
				Intent intent = new Intent(getActivity(),com.app.ghmc.ProposalList.class);
				startActivity(intent);
			}
		});
		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {
		RectF oval = new RectF(30, 30, 300, 300);
		// The sweep is the angle minus 2, negated, and capped at 0. For example, 60 degrees draws
		// a -58 sweep counter-clockwise from three o'clock, and 2 or less draws nothing.
		c.drawArc(oval, 0, Math.min(0, -(OCInProcessvalDeg - 2)), false,
				getPaintWithColor(R.color.Scrutinypending));
		// The arc starts at minus the full in-process angle. For example, with in-process 60 and
		// approved 100 it runs from -60 to -158, leaving a 2-degree gap after the first arc.
		c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -(OCApprovedvalDeg - 2)), false,
				getPaintWithColor(R.color.Scrutinydone));
	}

	private Paint getPaintWithColor(int colorId) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		// getColor(int) resolves the color resource without a theme, so both arcs use the plain
		// color values.
		paint.setColor(getResources().getColor(colorId));
		return paint;
	}
}
