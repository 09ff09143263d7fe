/*
 * Shows counts of layout proposals that are stored in the "LayoutPrefs" preferences, and draws
 * them as two stroked arcs on a SurfaceView. The counts and arc angles are read once in
 * onCreateView and stay in fields. The surface callback draws from those fields once, when the
 * surface is first created; it does not redraw on resize. Tapping the chart commits "Layout" as
 * the ProposalType in "ProTypePrefs" and then opens ProposalList.
 */
package com.app.tsb_pass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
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
	View v;
	int LayoutApprovedval,LayoutApprovedvalDeg;
	SurfaceView PlanApprovalsurface;
	TextView txt_proposalAppoved,txt_proposalInProcess,PlanApprovalTotal;
	int LayoutInProcessval,LayoutInProcessvalDeg,LayoutTotal;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.ghmc_tab_2, container, false);
		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView)v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView)v.findViewById(R.id.proposalPlanApproved);
		txt_proposalInProcess = (TextView)v.findViewById(R.id.proposalInProcess);
		ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
		// This value is only staged in the editor; it is written to storage when the click handler
		// calls commit on this same editor.
		ProposalTypePrefsEditor.putString("ProposalType", "Layout");
		SharedPreferences LayoutCountPreferences = getActivity().getSharedPreferences("LayoutPrefs", Context.MODE_PRIVATE);
		// Missing keys read as 0, so a fresh install shows zero counts and draws no arcs.
		LayoutApprovedval = LayoutCountPreferences.getInt("Approved", 0);
		LayoutApprovedvalDeg = LayoutCountPreferences.getInt("ApprovedDeg", 0);
		LayoutInProcessval   = LayoutCountPreferences.getInt("InProcessPlan", 0);
		LayoutInProcessvalDeg   = LayoutCountPreferences.getInt("InProcessPlanDeg", 0);
		LayoutTotal   = LayoutCountPreferences.getInt("TotalPlan", 0);
		PlanApprovalTotal.setText("Total: "+LayoutTotal);
		txt_proposalAppoved.setText(String.valueOf(LayoutApprovedval));
		txt_proposalInProcess.setText(String.valueOf(LayoutInProcessval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// lockCanvas can return null when the surface is not ready, in which case nothing
				// is drawn and nothing has to be unlocked.
				Canvas c = holder.lockCanvas();
				if (c != null) {
					drawCircleForPlanApproval(c);
					holder.unlockCanvasAndPost(c);
				}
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
				ProposalTypePrefsEditor.putString("ProposalType", "Layout");
				ProposalTypePrefsEditor.commit();
				Intent intent = new Intent(getActivity(),ProposalList.class);
		        startActivity(intent);				
			}
		});
		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {

	    // The chart uses fixed pixel bounds, a 270-pixel square from 30 to 300, whatever the
	    // view's size.
	    RectF oval = new RectF(30, 30, 300, 300);


	    	// Sweeps are negative, so arcs run counterclockwise from 0 degrees, and the +2 leaves
	    	// a 2-degree gap. With InProcessDeg 120, this arc sweeps -118. Any value below 3
	    	// clamps to a sweep of 0 and draws nothing.
	    	c.drawArc(oval, 0, Math.min(0, -LayoutInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending)); // Scrutinypending
	        // The approved arc starts where the in-process arc began its full span. With
	        // InProcessDeg 120 and ApprovedDeg 200, it runs from -120 with a sweep of -198, ending
	        // at -318.
	        c.drawArc(oval, -LayoutInProcessvalDeg, Math.min(0, -LayoutApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
	}
	/**
	 * Builds a new anti-aliased, 10-pixel stroke paint on each call, resolving the colour from a
	 * resource id.
	 */
	private Paint getPaintWithColor(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setColor(getResources().getColor(color));
		return paint;
	}
	
}
