/*
 * Shows counts read from "OCPrefs" as text, plus a two-segment ring chart on a SurfaceView.
 * onCreateView loads the counts and degree values once into fields, and the surface callback draws
 * from them when the surface is created. The degrees are drawn as stored, not computed from the
 * counts. Tapping the chart commits ProposalType "OC" to "ProTypePrefs" and opens ProposalList.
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

/**
 * @description currentapproval tab details
 */
public class Tab2 extends Fragment {
    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal, txt_proposalRejected, txt_proposalAppoved, txt_proposalInProcess;
    int OCApprovedval, OCApprovedvalDeg, OCInProcessval, OCInProcessvalDeg, OCTotal, OCRejectedval, OCRejectedvalDeg;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.upobpas_tab_2, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);

        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        // This put only reaches storage when the click handler commits the same editor.
        ProposalTypePrefsEditor.putString("ProposalType", "OC");

        System.out.println("GHMC tab2===");
        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        // Absent keys read as 0, so labels show zero and both arcs sweep nothing.
        OCApprovedval = (OCCountPreferences.getInt("Approved", 0));
        OCApprovedvalDeg = (OCCountPreferences.getInt("ApprovedDeg", 0));
        OCInProcessval = (OCCountPreferences.getInt("InProcessPlan", 0));
        OCInProcessvalDeg = (OCCountPreferences.getInt("InProcessPlanDeg", 0));
        OCTotal = (OCCountPreferences.getInt("TotalPlan", 0));

        System.out.println("=====OCApprovedval==" + OCApprovedval);
        System.out.println("=====OCApprovedvalDeg==" + OCApprovedvalDeg);

        System.out.println("=====OCInProcessval==" + OCInProcessval);
        System.out.println("=====OCInProcessvalDeg==" + OCInProcessvalDeg);
        System.out.println("=====OCTotal==" + OCTotal);

        // The total comes straight from the stored TotalPlan value and is not the sum of the shown
        // counts.
        PlanApprovalTotal.setText("Total: " + OCTotal);

        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        // SETTING SURFACE VIEW LISTENERS
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // this will initialize our pie chart
                Canvas canvas = holder.lockCanvas();
                // white background for the areas not covered by the pie chart colors
                canvas.drawColor(Color.WHITE);
                // Drawing happens only on surface creation; surfaceChanged and surfaceDestroyed
                // are empty, so the chart does not redraw on resize.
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
            public void onClick(View v) {
                // Putting "OC" again before commit guarantees that value is what gets saved.
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                ProposalTypePrefsEditor.commit();
                Intent mainIntent = new Intent(getActivity(), ProposalList.class);
                startActivity(mainIntent);
            }
        });

        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // Bounds are in raw pixels: a 270-pixel square starting 30 pixels from the top and left.
        RectF oval = new RectF(30, 30, 300, 300);
        // Negative sweeps run counterclockwise from the 3 o'clock position, and the +2 leaves a 2°
        // gap after each segment. With OCInProcessvalDeg 90 and OCApprovedvalDeg 120, the first
        // arc sweeps -88°, and the second starts at -90° and sweeps -118°. With both at 0, nothing
        // is drawn.
        c.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Returns a fresh anti-aliased stroke Paint, 10 pixels wide, in the given color resource, so
     * the arcs render as ring segments.
     */
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }

}
