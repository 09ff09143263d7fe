/*
 * Shows the OC proposal counts and a two-arc ring chart read from the OCPrefs store. The counts
 * and arc angles are loaded into fields in onCreateView before the surface callback is registered.
 * drawCircleForPlanApproval reads those fields when the surface is created. A tap on the chart
 * commits ProposalType OC to ProTypePrefs, the same key the CC tab writes, so the stored value is
 * whichever tab was tapped last, and then opens the proposal list.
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

public class Tab2 extends Fragment {
	View v;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	/**
	 * All five default to 0 when OCPrefs lacks a key; the key names match those the CC tab reads
	 * from its own store.
	 */
	int OCTotal = 0, OCApprovedval = 0, OCApprovedvalDeg = 0, OCInProcessval = 0, OCInProcessvalDeg = 0;
	SurfaceView PlanApprovalsurface;
	TextView txt_proposalAppoved, txt_proposalInProcess, PlanApprovalTotal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.pcmc_tab_2, container, false);

		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);

		ProposalTypePreferences = getActivity().getSharedPreferences(
				"ProTypePrefs", Context.MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// Staged only; the editor writes it when the click handler commits.
		ProposalTypePrefsEditor.putString("ProposalType", "OC");

		SharedPreferences OCCountPreferences = getActivity()
				.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);

		OCApprovedval = OCCountPreferences.getInt("Approved", 0);
		OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
		OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
		OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
		OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: " + OCTotal);
		txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
		txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Drawn once per surface creation; the empty surfaceChanged does not redraw.
				Canvas c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {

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
				ProposalTypePrefsEditor.commit();
				Intent intent = new Intent(getActivity(), ProposalList.class);
				startActivity(intent);
			}
		});

		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {

		// Pixel bounds, not scaled by density: a 270-pixel circle whose top-left corner is 30
		// pixels in.
		RectF rectf = new RectF(30, 30, 300, 300);

		// Negative sweeps run counter-clockwise from three o'clock, and approved follows
		// in-process. The +2 trims 2° from each arc. For example, 90 and 270 give sweeps of -88
		// and -268. A Deg of 0 draws no arc.
		c.drawArc(rectf, 0, Math.min(0, -OCInProcessvalDeg + 2), false,
				getPaintWithColor(R.color.Scrutinypending));

		// Deg values of 1 and 2 also give a zero sweep through the min, and so no arc.
		c.drawArc(rectf, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false,
				getPaintWithColor(R.color.Scrutinydone));

	}

	private Paint getPaintWithColor(int colorId) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke straddles the oval edge, 5 pixels on each side.
		paint.setStrokeWidth(10.0f);
		paint.setColor(getResources().getColor(colorId));
		return paint;
	}
	
	
}
