/*
 * Reads plan-approval counts and arc angles from the "CCPrefs" preferences, shows the counts in
 * three text views and draws them as two coloured arcs on a SurfaceView. Drawing happens only when
 * the surface is created, through the holder callback that calls drawCircleForPlanApproval. The
 * "ProTypePrefs" editor is held in a field so the click handler can store ProposalType "CC" before
 * it opens ProposalList.
 */
package com.app.ranchi;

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

	 private SharedPreferences ProposalTypePreferences;
	    private SharedPreferences.Editor ProposalTypePrefsEditor;
	    TextView PlanApprovalTotal,txt_proposalAppoved,txt_proposalInProcess;
		SurfaceView PlanApprovalsurface;
		/**
		 * The *Deg fields are arc sizes in degrees used only for drawing; the other three are
		 * counts shown as text.
		 */
		int ApprovedvalPlanval, ApprovedvalPlanvalDeg, InProcessvalPlanval, InProcessvalPlanvalDeg, TotalPlanval;
		 View v;
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
		 v = inflater.inflate(R.layout.ranchi_tab_1, container, false);
		 PlanApprovalsurface = (SurfaceView)v.findViewById(R.id.approvalchart);
		 PlanApprovalTotal=(TextView)v.findViewById(R.id.textView33);
		 txt_proposalAppoved=(TextView)v.findViewById(R.id.bldper_completed);
		 txt_proposalInProcess=(TextView)v.findViewById(R.id.bldper_dueforsitevisit);
		 ProposalTypePreferences = this.getActivity().getSharedPreferences("ProTypePrefs",getActivity().MODE_PRIVATE);
	     // The editor lives in a field because the click handler reuses it; the put on the next
	     // line is only staged, and it is written to storage by the commit in onClick.
	     ProposalTypePrefsEditor = ProposalTypePreferences.edit();
	     ProposalTypePrefsEditor.putString("ProposalType", "CC");
	     System.out.println("GHMC tab1===");
	     SharedPreferences PlanApprovalsharedpreferences = this.getActivity().getSharedPreferences("CCPrefs",getActivity().MODE_PRIVATE);
			// A missing key reads as 0. With both angles at 0, no arc is drawn.
			ApprovedvalPlanval = PlanApprovalsharedpreferences.getInt("Approved", 0);
			ApprovedvalPlanvalDeg = PlanApprovalsharedpreferences.getInt("ApprovedDeg", 0);
			InProcessvalPlanval = PlanApprovalsharedpreferences.getInt("InProcessPlan", 0);
			InProcessvalPlanvalDeg = PlanApprovalsharedpreferences.getInt("InProcessPlanDeg", 0);
			TotalPlanval = PlanApprovalsharedpreferences.getInt("TotalPlan", 0);
			System.out.println("ApprovedvalPlanval=>"+ApprovedvalPlanval);
			System.out.println("ApprovedvalPlanvalDeg=>"+ApprovedvalPlanvalDeg);
			System.out.println("InProcessvalPlanval=>"+InProcessvalPlanval);
			System.out.println("InProcessvalPlanvalDeg=>"+InProcessvalPlanvalDeg);
			// A missing "TotalPlan" key shows as "Total: 0".
			PlanApprovalTotal.setText("Total: "+TotalPlanval);
			
			txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
			
			txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

			
			// Only surfaceCreated draws; surfaceChanged and surfaceDestroyed are empty, so the
			// chart is painted once for each new surface and is not redrawn on resize.
			PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
				
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
				
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
				
					// lockCanvas and unlockCanvasAndPost must come as a pair; the frame reaches
					// the screen only when it is posted.
					Canvas c = holder.lockCanvas();
					c.drawColor(Color.WHITE);
					drawCircleForPlanApproval(c);
					holder.unlockCanvasAndPost(c);
					
				}
				
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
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
		        // The arc box is a fixed 30 to 300 pixel square, whatever size the surface has.
		        RectF rectf = new RectF(30, 30, 300, 300);
		        // Sweep is min(0, 2 - deg), so it is never positive and the arc runs
		        // counter-clockwise from 0; for example, in-process 90 gives a sweep of -88, which
		        // leaves a 2 degree gap.
		        c.drawArc(rectf, 0 , Math.min(0, (-InProcessvalPlanvalDeg)+2), false, getPaintWithColor(R.color.Scrutinypending));
		        // The approved arc starts at -InProcessvalPlanvalDeg, where the in-process arc
		        // would end; for example, in-process 90 and approved 120 give a start of -90 and a
		        // sweep of -118.
		        c.drawArc(rectf, -InProcessvalPlanvalDeg , Math.min(0, (-ApprovedvalPlanvalDeg)+2), false, getPaintWithColor(R.color.Scrutinydone));
		}
		    /**
		     * Builds a new anti-aliased 10 pixel outline Paint on each call, with the colour
		     * looked up from the given colour resource id.
		     */
		    private Paint getPaintWithColor(int colorId) {
		        Paint paint = new Paint();
		        paint.setAntiAlias(true);
		        paint.setDither(true);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setStrokeWidth(10.0f);
		        paint.setColor(getResources().getColor(colorId));

		        return paint;
		    }  	    
}
