/*
 * Fragment showing counts for "CC" proposals from the "CCPrefs" store: total, approved and
 * in-process figures as text, plus a two-arc ring drawn on a SurfaceView. The ring uses the stored
 * degree values as they are; this fragment does not derive degrees from the counts. Tapping the
 * surface commits "CC" as ProposalType in "ProTypePrefs" and opens ProposalList.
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

public class Tab1 extends Fragment {

	SurfaceView PlanApprovalsurface;
	View v;
	/**
	 * Each pair holds a count shown as text and a separate degree value used only for drawing the
	 * arc.
	 */
	int ApprovedvalPlanval,ApprovedvalPlanvalDeg;
	int InProcessvalPlanval,InProcessvalPlanvalDeg;
	int TotalPlanval;

	TextView PlanApprovalTotal,txt_proposalAppoved,txt_proposalInProcess;

	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.bbas_tab_1, container, false);

		PlanApprovalsurface=(SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal=(TextView) v.findViewById(R.id.textView33);
		txt_proposalAppoved=(TextView) v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess=(TextView) v.findViewById(R.id.bldper_dueforsitevisit);

		// The editor is kept in a field because the click handler commits through the same editor.
		ProposalTypePrefsEditor = this.getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();

		// This put is not committed here. It reaches storage only when the click handler commits.
		ProposalTypePrefsEditor.putString("ProposalType","CC");

		SharedPreferences CCCountPreferences = this.getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);

		// Missing keys default to 0, so an empty store shows zeros and draws no arcs.
		ApprovedvalPlanval= CCCountPreferences.getInt("Approved", 0);
		ApprovedvalPlanvalDeg= CCCountPreferences.getInt("ApprovedDeg", 0);

		InProcessvalPlanval= CCCountPreferences.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg= CCCountPreferences.getInt("InProcessPlanDeg", 0);

		TotalPlanval=CCCountPreferences.getInt("TotalPlan", 0);

		PlanApprovalTotal.setText("Total: "+TotalPlanval);
		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("======surfaceDestroyed=");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The ring is drawn only when the surface is created. surfaceChanged does not
				// redraw, so the arcs are not redrawn after a size change.
				Canvas canvas = holder.lockCanvas();

			
				canvas.drawColor(Color.WHITE);
				drawCircleForPlanApproval(canvas);
				holder.unlockCanvasAndPost(canvas);

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				System.out.println("======surfaceChanged=");
			}
		});


		PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ProposalTypePrefsEditor.putString("ProposalType","CC");
				// commit writes synchronously, so the type is stored before the next screen is
				// started.
				ProposalTypePrefsEditor.commit();


				Intent intent=new Intent(getActivity(), ProposalList.class);
			    ((Tab1) Tab1.this).startActivity(intent);
			}
		});

		return v;
	}


	private void drawCircleForPlanApproval(Canvas c) {

		// A fixed 270-pixel square in canvas pixels, inset 30 pixels from the top-left corner.
		RectF oval = new RectF(30, 30, 300, 300); // Floats

		// Negative sweeps draw counterclockwise from 3 o'clock, and each is 2° shorter than its
		// share to leave a gap. With 120 in process and 240 approved, the first arc covers 0 to
		// -118 and the second -120 to -358. A zero share draws nothing.
		c.drawArc(oval, 0,Math.min(0, - InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
		c.drawArc(oval, -InProcessvalPlanvalDeg,Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
	}

	/**
	 * A new 10-pixel anti-aliased stroke is built for each arc, coloured from the given color
	 * resource.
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
