/*
 * Shows plinth-proposal counts from the "PlinthPrefs" shared preferences and draws them as two
 * arcs on a SurfaceView. onCreateView loads the counts and degree values into fields and fills the
 * total, in-process and approved texts. The surface callback then paints the chart from those
 * fields once the surface is created. A tap on the chart commits "ProposalType" = "Plinth" to
 * "ProTypePrefs" and starts ProposalList.
 */
package com.app.chhattisgarh;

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

			public class Tab4  extends Fragment {
				
				/**
				 * The ...Deg fields hold arc sizes in degrees, and the others hold counts for the
				 * texts; getInt falls back to 0 for any missing key, which leaves that arc
				 * undrawn.
				 */
				int TotalPlanval,InProcessvalPlanval,ApprovedvalPlanval,ApprovedvalPlanvalDeg,InProcessvalPlanvalDeg;
				int PlanApprovedvalPlanval,PlanApprovedvalPlanvalDeg,RejectedvalPlanval,RejectedvalPlanvalDeg;
				SurfaceView PlanApprovalsurface;
				TextView PlanApprovalTotal,txt_proposalInProcess,txt_proposalAppoved,txt_proposalPlanApproved,txt_proposalRejected;
				private SharedPreferences ProposalTypePreferences;
			    private SharedPreferences.Editor ProposalTypePrefsEditor;

				View v;

				    @Override
				        public View onCreateView(LayoutInflater inflater,ViewGroup container, 
				    Bundle savedInstanceState) {            

				    	v=inflater.inflate(R.layout.upobpas_tab_1, container, false);
				    	
				    	PlanApprovalsurface=(SurfaceView)v.findViewById(R.id.approvalchart);
				        PlanApprovalTotal=(TextView)v.findViewById(R.id.textView33);
				        txt_proposalAppoved=(TextView)v.findViewById(R.id.bldper_completed);
						txt_proposalInProcess=(TextView)v.findViewById(R.id.bldper_dueforsitevisit);
				        
				        // The put is held in the editor and written only when onClick calls
				        // commit().
				        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs",Context.MODE_PRIVATE).edit();
				        ProposalTypePrefsEditor.putString("ProposalType","Plinth");
					 	
				        System.out.println("CDMA tab1===");
				        
					  	SharedPreferences PlinthCountPreferences =getActivity().getSharedPreferences("PlinthPrefs",Context.MODE_PRIVATE);
					  	
					  	ApprovedvalPlanval=PlinthCountPreferences.getInt("Approved",0);
					  	ApprovedvalPlanvalDeg=PlinthCountPreferences.getInt("ApprovedDeg",0);
					  	InProcessvalPlanval=PlinthCountPreferences.getInt("InProcessPlan",0);
					  	InProcessvalPlanvalDeg=PlinthCountPreferences.getInt("InProcessPlanDeg",0);
					  	TotalPlanval=PlinthCountPreferences.getInt("TotalPlan",0);
						   
					  	PlanApprovalTotal.setText("Total: "+TotalPlanval);
					  	
					  	System.out.println("CDMA tab1===");
					  	
					  	System.out.println("CDMA ApprovedvalPlanvalDeg=="+ApprovedvalPlanvalDeg);
					  	System.out.println("CDMA InProcessvalPlanvalDeg=="+InProcessvalPlanvalDeg);
					  	
					  	txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
					  	txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
					  	
					  	// Painting happens once, in surfaceCreated; because surfaceChanged is
					  	// empty, the chart is not redrawn after a resize.
					  	PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
							
							@Override
							public void surfaceDestroyed(SurfaceHolder arg0) {  }
							
							@Override
							public void surfaceCreated(SurfaceHolder holder) {
						    	  // The canvas is filled white, drawn on, then unlocked and
						    	  // posted; skipping the unlock would leave the frame unshown.
						    	  Canvas c= holder.lockCanvas();
						    	  c.drawColor(Color.WHITE);
						    	  drawCircleForPlanApproval(c);
						    	  holder.unlockCanvasAndPost(c);
						       }
							
							@Override
							public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
									int arg3) { }
						});
					  	
					  	PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								// commit() writes synchronously on the UI thread, so the type is
								// stored before ProposalList is started.
								ProposalTypePrefsEditor.putString("ProposalType","Plinth");
								ProposalTypePrefsEditor.commit();
								
								 Intent propintent = new Intent(getActivity(), ProposalList.class);
								 startActivity(propintent);
								
							}
						});
				        
				        return v;
				        }
				    private void drawCircleForPlanApproval(Canvas canvas)
					  {
						   // The bounds give a 270-pixel square, so both arcs lie on one circle of
						   // diameter 270.
						   RectF oval=new RectF(30f,30f,300f,300f);
						   // Degrees run clockwise from 3 o'clock, and the negative sweep draws
						   // counterclockwise. Adding 2 leaves a 2-degree gap. For example,
						   // InProcessDeg 60 sweeps -58, and a value of 0 draws nothing.
						   canvas.drawArc(oval,0f,Math.min(0f,(0f-InProcessvalPlanvalDeg)+2), false, getPaintWithColor(R.color.Scrutinypending));
						   // The second arc begins at -InProcessDeg, where the first arc would end
						   // without its 2-degree trim. For example, InProcessDeg 60 and
						   // ApprovedDeg 120 start it at -60 with a sweep of -118, ending at -178.
						   canvas.drawArc(oval,(0f-InProcessvalPlanvalDeg), Math.min(0f,(0f-ApprovedvalPlanvalDeg)+2), false, getPaintWithColor(R.color.Scrutinydone));
					  }
				    	/** Gives appropriate Paint Object based on the Color Resource */
				    	private Paint getPaintWithColor(int colorResourceID) {
				    		// Each call builds a fresh stroke-style Paint of width 10, so the arcs
				    		// render as bands. The color is looked up through the fragment's
				    		// resources, which requires the fragment to be attached.
				    		Paint paint=new Paint();
				    		paint.setAntiAlias(true);
				    		paint.setDither(true);
				    		paint.setStyle(Paint.Style.STROKE);
				    		paint.setStrokeWidth(10);
				    		
				    		paint.setColor(getResources().getColor(colorResourceID));
				    		return paint;
				    	}
			    }
