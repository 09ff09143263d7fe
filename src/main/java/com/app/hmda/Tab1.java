/*
 * Shows summary counts for "CC" proposals and a two-arc ring chart, all read once from the
 * "CCPrefs" preferences when the view is created. onCreateView loads the counts and degree values
 * into fields, writes the counts to the text views, and registers a surface callback that paints
 * the chart from those fields. Tapping the chart commits "CC" as the proposal type in
 * "ProTypePrefs" and opens the online or offline proposal list, depending on network state.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;

public class Tab1 extends Fragment {

	int InProcessvalPlanval;
	/**
	 * Degree fields are arc sweep angles, read ready-made from preferences rather than computed
	 * from the counts here.
	 */
	int InProcessvalPlanvalDeg;

	int PlanApprovedvalPlanval;
	int PlanApprovedvalPlanvalDeg;

	int ApprovedvalPlanval;
	int ApprovedvalPlanvalDeg;

	int RejectedvalPlanval;
	int RejectedvalPlanvalDeg;

	int TotalPlanval;
	SurfaceView PlanApprovalsurface;
	TextView PlanApprovalTotal;

	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	
	TextView txt_proposalRejected;
	TextView txt_proposalInProcess;
	TextView txt_proposalPlanApproved;
	TextView txt_proposalAppoved;
	View v;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.hmda_tab_1, container, false);

		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);
		// The editor is kept in a field so the click handler can reuse it; the put on the next
		// line is only staged until that handler calls commit().
		ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();

		ProposalTypePrefsEditor.putString("ProposalType", "CC");

		// Retriving CCPrefs data
		SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);

		ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
		ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);

		InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);

		// Missing keys default to 0, so empty preferences show "Total: 0" and give both arcs zero
		// sweep.
		TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: " + TotalPlanval);

		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {

				Canvas c = holder.lockCanvas();
				c.drawColor(Color.WHITE);

				// The chart is drawn only here, so it shows the field values at creation;
				// surfaceChanged does not redraw.
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

				System.out.println("======surfaceChanged=");

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				System.out.println("======surfaceDestroyed=");

			}
		});

		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProposalTypePrefsEditor.putString("ProposalType", "CC");
				ProposalTypePrefsEditor.commit();

				// Utils.checkNetwork picks the list screen; offline users get a toast and the
				// offline list instead.
				if (Utils.checkNetwork(getActivity())) {
					Intent intent = new Intent(getActivity(), ProposalList.class);
					startActivity(intent);

				} else {
					Toast.makeText(getActivity(),"You are now offline mode, application will move to the offline mode.", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(getActivity(), ProposalList_OfflineMode.class);
					startActivity(intent);
				}
			}
		});

		return v;
	}

	private void drawCircleForPlanApproval(Canvas c) {
		RectF oval = new RectF(30, 30, 300, 300);
		// The sweep is negative, so the arc runs counterclockwise from 0 degrees, shortened by 2
		// for a gap and clamped to at most 0; InProcessDeg 120 gives a sweep of -118.
		c.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));

		// Starts where the first arc's full span ends; InProcessDeg 120 and ApprovedDeg 90 give
		// start -120 and sweep -88.
		c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));

	}

	/**
	 * Builds a new anti-aliased 10-pixel outline paint on each call, resolving the color resource
	 * id to its color value.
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
