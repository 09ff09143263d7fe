/*
 * Fragment showing counts for "OC" proposals from the "OCPrefs" store: the total, the approved and
 * in-process numbers, and a two-arc ring drawn once on a SurfaceView from stored degree values.
 * Tapping the surface commits "OC" as ProposalType in the shared "ProTypePrefs" store and opens
 * ProposalList. That store is the same one the CC tab writes, so the last committed tap decides
 * the value.
 */
package com.app.apcrda_bbas;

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
	View v;
	/**
	 * Counts are shown as text, while the Deg values only set the arc sweeps.
	 */
	int OCApprovedval,OCApprovedvalDeg;
	int OCInProcessval,OCInProcessvalDeg;
	int OCTotal;
	TextView txt_proposalAppoved,txt_proposalInProcess;
	TextView  PlanApprovalTotal;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.bbas_tab_2, container, false);

		PlanApprovalsurface=(SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal=(TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved=(TextView) v.findViewById(R.id.proposalPlanApproved);
		txt_proposalInProcess=(TextView) v.findViewById(R.id.proposalInProcess);

		ProposalTypePrefsEditor = this.getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();

		// Staged on the editor but committed only in the click handler below.
		ProposalTypePrefsEditor.putString("ProposalType","OC");

		SharedPreferences PlinthCountPreferences = this.getActivity().getSharedPreferences("OCPrefs", getActivity().MODE_PRIVATE);

		// Keys default to 0, so an empty "OCPrefs" shows zeros and leaves the ring blank.
		OCApprovedval= PlinthCountPreferences.getInt("Approved", 0);
		OCApprovedvalDeg= PlinthCountPreferences.getInt("ApprovedDeg", 0);

		OCInProcessval= PlinthCountPreferences.getInt("InProcessPlan", 0);
		OCInProcessvalDeg= PlinthCountPreferences.getInt("InProcessPlanDeg", 0);

		OCTotal=PlinthCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: "+OCTotal);
		txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
		txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {

			// Both this and surfaceChanged do nothing, so the ring drawn at creation is never
			// refreshed.
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The surface is painted white first so the arcs sit on a clean background.
				Canvas canvas = holder.lockCanvas();
				canvas.drawColor(Color.WHITE);
				drawCircleForPlanApproval(canvas);
				holder.unlockCanvasAndPost(canvas);

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				
			}
		});

		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Set again before committing so the stored type is "OC" even if the CC tab
				// changed it since this view was created.
				ProposalTypePrefsEditor.putString("ProposalType","OC");
				ProposalTypePrefsEditor.commit();


				Intent intent=new Intent(getActivity(), ProposalList.class);
			    ((Tab2) Tab2.this).startActivity(intent);
			}
		});

		return v;
	}


	private void drawCircleForPlanApproval(Canvas c) {

		// The ring's bounds are fixed at 30 to 300 canvas pixels on both axes.
		RectF oval = new RectF(30, 30, 300, 300); // Floats

			// Counterclockwise from 3 o'clock, each arc 2° short of its share. With 90 in process
			// and 270 approved, the arcs cover 0 to -88 and -90 to -358. A zero share draws
			// nothing.
			c.drawArc(oval, 0,Math.min(0, - OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
		// Starts where the in-process arc's full share ends, so the 2° gap sits between the two
		// arcs.
		c.drawArc(oval, -OCInProcessvalDeg,Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
	}

	/**
	 * Builds a fresh 10-pixel stroke paint, with its colour read from the given resource id.
	 */
	private Paint getPaintWithColor(int resID) {

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(10); // Line thickness

		mPaint.setColor(getResources().getColor(resID));

		return mPaint;
	}

}
