/*
 * Reads proposal counts and arc angles stored under "CCPrefs" and shows the total, in-process and
 * approved counts as text. It draws the two angles as a ring of arcs on a SurfaceView. Tapping the
 * chart commits the proposal type "CC" to "ProTypePrefs" and opens ProposalList. The chart is
 * painted once, when the surface is first created, from the values read in onCreateView.
 */
package com.app.panjab;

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
    int ApprovedvalPlanval;
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanval;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved;
    TextView txt_proposalInProcess;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.panjab_tab_1, container, false);

        PlanApprovalsurface = (SurfaceView)v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView)v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView)v.findViewById(R.id.bldper_dueforsitevisit);

        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // This value is only staged in the editor; it is written to storage when the chart's click
        // handler commits.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");


        System.out.println("CDMA tab1===");

        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);
        // Missing keys default to 0. The values ending in Deg are sweep angles in degrees for the
        // chart; the others are counts for the text views.
        ApprovedvalPlanval =  CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg= CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval= CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg= CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval=CCCountPreferences.getInt("TotalPlan", 0);


        PlanApprovalTotal.setText("Total: "+TotalPlanval);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The chart is drawn once, here. surfaceChanged does nothing, so a size change or
                // updated counts do not redraw it.
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleForPlanApproval(canvas);
                holder.unlockCanvasAndPost(canvas);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });


        PlanApprovalsurface.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProposalTypePrefsEditor.putString("ProposalType", "CC");
                        ProposalTypePrefsEditor.commit();
                        Intent intent = new Intent(getActivity(),ProposalList.class);
                        startActivity(intent);

                    }
                });
        return v;
    }
    private void drawCircleForPlanApproval(Canvas c)
    {

        // Bounds are in pixels: a 270-pixel square inset 30 pixels from the surface's top-left
        // corner.
        RectF oval = new RectF(30, 30, 300, 300);
        // Angle 0 is the three o'clock position, and negative sweeps run counterclockwise. With
        // 120 in-process and 240 approved degrees, the first arc covers 0 to -118 and the second
        // -120 to -358, leaving 2-degree gaps between segments. With both at 0, each sweep is +2,
        // a short clockwise stub at angle 0.
        c.drawArc(oval,0,- (InProcessvalPlanvalDeg)+2, false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval,-InProcessvalPlanvalDeg,-ApprovedvalPlanvalDeg+2,false, getPaintWithColor(R.color.Scrutinydone));

    }
    private Paint getPaintWithColor(int colorId)
    {
        // A new stroke-only Paint is built on each call, 10 pixels wide and anti-aliased, so with
        // useCenter false the arcs draw as rings rather than filled wedges.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }

}
