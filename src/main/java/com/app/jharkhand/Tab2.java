/*
 * A fragment that shows the OC proposal counts stored in OCPrefs. It writes the total, approved
 * and in-process numbers into text views, and when the chart's surface is created it paints a
 * white background with two arcs whose lengths come from the saved degree values. A tap on the
 * chart commits OC as the proposal type in ProTypePrefs and starts ProposalList. The painting
 * reads the count fields filled in onCreateView, which runs before the surface can exist.
 */
package com.app.jharkhand;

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

public class Tab2 extends Fragment {
    /**
     * OC counts and arc angles in degrees from OCPrefs; fields that are never loaded keep their
     * default of 0.
     */
    int OCTotal,
            OCApprovedval,
            OCInProcessval,
            OCApprovedvalDeg,
            OCRejectedvalDeg,
            OCRejectedval,
            OCInProcessvalDeg;
    TextView PlanApprovalTotal, txt_proposalAppoved, txt_proposalRejected, txt_proposalInProcess;
    SurfaceView PlanApprovalsurface;
    View v;

    //proposal type
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    private SharedPreferences ProposalTypePreferences;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.jh_tab_2, container, false);

        PlanApprovalsurface = v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);
        txt_proposalAppoved = v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = v.findViewById(R.id.proposalInProcess);



        //proposal type OC
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        // Staged only; nothing is saved until the click handler calls commit on this same editor.
        ProposalTypePrefsEditor.putString("ProposalType", "OC");


        System.out.println("GHMC tab2===");
        //Retrive the values
        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);

        // Each getInt falls back to 0, so without saved OC data every label reads 0 and both arcs
        // are empty.
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

        System.out.println("=====OCApprovedval==" + OCApprovedval);
        System.out.println("=====OCApprovedvalDeg==" + OCApprovedvalDeg);
        System.out.println("=====OCInProcessval==" + OCInProcessval);
        System.out.println("=====OCInProcessvalDeg==" + OCInProcessvalDeg);
        System.out.println("=====OCTotal==" + OCTotal);
        PlanApprovalTotal.setText("Total: " + OCTotal);
        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));



        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The single paint happens here; surfaceChanged is empty, so nothing is redrawn
                // until the surface is created again.
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width,
                                       int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //proposal type OC
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                // commit stores the OC type synchronously before ProposalList starts.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // Bounds of a 270-pixel circle whose top-left corner is 30 pixels in from the surface
        // edge.
        RectF oval = new RectF(30, 30, 300, 300);

        // The sweep is clamped to zero or below, so the arc is drawn counter-clockwise, 2 degrees
        // shorter than the stored angle. With OCInProcessvalDeg 45 it runs from 0 to -43; 2 or
        // less gives no arc.
        c.drawArc(oval, 0,  Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));

        // Begins at the negated in-process angle: for 45 in process and 200 approved, it starts at
        // -45 and sweeps -198 degrees.
        c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));

    }

    /**
     * Stroke-only paint, anti-aliased, 10 pixels wide, in the given color resource.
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
