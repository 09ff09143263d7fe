/*
 * Fragment for the "CC" proposal summary. It reads approved, in-process and total counts, plus two
 * angle values, from the "CCPrefs" preferences, shows the counts as text, and draws two arcs on a
 * SurfaceView once the surface exists. Tapping the chart stores "CC" under "ProposalType" in
 * "ProTypePrefs" and opens ProposalList; the editor created in onCreateView holds that edit until
 * the click handler commits it.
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

public class Tab1 extends Fragment
{
	View v;
	SurfaceView PlanApprovalsurface;
	TextView PlanApprovalTotal, txt_proposalInProcess, txt_proposalAppoved;
	/**
	 * The *Deg fields are arc sweeps in degrees, used only for drawing; the other fields are
	 * counts, used only as text.
	 */
	int ApprovedvalPlanvalDeg, ApprovedvalPlanval, InProcessvalPlanvalDeg,
			InProcessvalPlanval, TotalPlanval;
	private SharedPreferences ProposalTypePreferences;
	private SharedPreferences.Editor ProposalTypePrefsEditor;

	public Tab1()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.ghmc_tab_1, container, false);
		PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
		PlanApprovalTotal = (TextView)v.findViewById(R.id.textView33);
		txt_proposalAppoved = (TextView)v.findViewById(R.id.bldper_completed);
		txt_proposalInProcess = (TextView)v.findViewById(R.id.bldper_dueforsitevisit);
		ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs",
						this.getActivity().MODE_PRIVATE);
		ProposalTypePrefsEditor = ProposalTypePreferences.edit();
		// This put is not saved here; it is written only when the click handler calls commit().
		ProposalTypePrefsEditor.putString("ProposalType", "CC");
		SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs",this.getActivity().MODE_PRIVATE);
		// Every value defaults to 0 when its key has not been stored, which gives a total of 0 and
		// draws no arcs.
		ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
		ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
		InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
		InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
		TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);
		PlanApprovalTotal.setText("Total: "+TotalPlanval);
		txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
		txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
		// The chart is drawn once, in surfaceCreated; surfaceChanged does not redraw, so new
		// values appear only when a new surface is created.
		PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback()
        {
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				Canvas c;
				c = holder.lockCanvas();
				c.drawColor(Color.WHITE);
				drawCircleForPlanApproval(c);
				holder.unlockCanvasAndPost(c);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				System.out.println("======surfaceDestroyed=");
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height)
			{
				System.out.println("======surfaceChanged=");
			}
		});
		PlanApprovalsurface.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ProposalTypePrefsEditor.putString("ProposalType", "CC");
				// commit() writes synchronously, so the stored type is in place before
				// ProposalList starts.
				ProposalTypePrefsEditor.commit();
				Intent intent = new Intent(getActivity(), com.app.ghmc.ProposalList.class);
				startActivity(intent);
			}
		});
		return v;
	}

	private void drawCircleForPlanApproval(Canvas c)
	{
		// A 270-pixel square from canvas pixels 30 to 300, not scaled for screen density.
		RectF oval = new RectF(30, 30, 300, 300);
		// Angle 0 is at three o'clock, and a negative sweep runs counter-clockwise. With 90
		// degrees the sweep is -88; any value of 2 or less gives a sweep of 0, and nothing is
		// drawn.
		c.drawArc(oval, 0, Math.min(0, -(InProcessvalPlanvalDeg - 2)), false,
				getPaintWithColor(R.color.Scrutinypending));
		// The second arc starts where the full in-process span ends. For example, with in-process
		// 90 and approved 120 it runs from -90 to -208, which leaves a 2-degree gap after the
		// first arc, which ends at -88.
		c.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -(ApprovedvalPlanvalDeg - 2)),
				false, getPaintWithColor(R.color.Scrutinydone));
	}

	private Paint getPaintWithColor(int colorId)
	{
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		// A 10-pixel stroke width on an outline-only paint, so the arcs are drawn as rings, not
		// filled wedges.
		paint.setStrokeWidth(10);
		paint.setColor(getResources().getColor(colorId));
		return paint;
	}
}
