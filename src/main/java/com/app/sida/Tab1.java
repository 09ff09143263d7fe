/*
 * Fragment for one dashboard tab that shows the CC proposal counts saved earlier in CCPrefs and
 * draws them as a two-arc ring chart. onCreateView reads the counts and precomputed angles into
 * fields, fills the text views, and registers a surface callback that paints the ring once when
 * the surface is created. Tapping the chart records CC as the proposal type in ProTypePrefs and
 * opens ProposalList.
 */
package com.app.sida;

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
	TextView txt_proposalAppoved, txt_proposalInProcess, PlanApprovalTotal;
	/**
	 * Counts and their arc angles in degrees; each defaults to 0 when its key is absent, which
	 * leaves the matching arc undrawn.
	 */
	int TotalPlanval,ApprovedvalPlanval,InProcessvalPlanval,ApprovedvalPlanvalDeg,InProcessvalPlanvalDeg;
	SurfaceView PlanApprovalsurface;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	     v = inflater.inflate(R.layout.sida_tab_1, container, false);
	     PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
	     PlanApprovalTotal=(TextView) v.findViewById(R.id.textView33);
	     txt_proposalAppoved=(TextView) v.findViewById(R.id.bldper_completed);
	     txt_proposalInProcess=(TextView) v.findViewById(R.id.bldper_dueforsitevisit);
	     
	     // The put below is only staged; the click handler puts the same value again and commits,
	     // so ProTypePrefs is written only when the chart is tapped.
	     ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();
    	 ProposalTypePrefsEditor.putString("ProposalType", "CC");
	     
	     System.out.println("SIDA tab1===");
	     	SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);
			ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
			ApprovedvalPlanvalDeg=CCCountPreferences.getInt("ApprovedDeg", 0);
			InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
			InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
			TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);
			PlanApprovalTotal.setText("Total: "+TotalPlanval);
	        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
	        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
	     
	       
			// Drawing happens only in surfaceCreated, so a size change does not repaint the chart,
			// and the angles used are the ones read above when the view was created.
			PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
				
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					System.out.println("======surfaceDestroyed=");
				}
				
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
						// The canvas stays locked until unlockCanvasAndPost, which both releases
						// it and shows the frame, so all drawing must happen between the two
						// calls.
						Canvas c = holder.lockCanvas();
						c.drawColor(Color.WHITE);
						
					 	drawCircleForPlanApproval(c);
						holder.unlockCanvasAndPost(c);
					
				}
				
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width,
						int height) {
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
		
		// Both arcs share this 270-pixel square, so they lie on the same circle and read as one
		// ring.
		RectF oval2 = new RectF(30, 30, 300, 300);
		// Angles are in degrees, and a negative sweep runs counter-clockwise from three o'clock.
		// Adding 2 shortens each arc to leave a gap. Example: InProcessDeg 90 and ApprovedDeg 120
		// give arcs 0→-88 and -90→-208. A value of 0 draws nothing.
		c.drawArc(oval2, 0,Math.min(0, -InProcessvalPlanvalDeg+2),false, getPaintWithColor(R.color.Scrutinypending));
		c.drawArc(oval2, -InProcessvalPlanvalDeg,Math.min(0, -ApprovedvalPlanvalDeg+2) ,false,getPaintWithColor(R.color.Scrutinydone));
	}
	
	/**
	 * Returns a new stroke-only paint on each call, 10 pixels wide, in the given color resource;
	 * stroke style makes drawArc outline the arc rather than fill it.
	 */
	private Paint getPaintWithColor(int id) {
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setDither(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(10);
		paint1.setColor(getResources().getColor(id));
		return paint1;
		 
	}
	
}
