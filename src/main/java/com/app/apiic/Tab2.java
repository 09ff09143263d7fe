/*
 * Fragment that shows occupancy counts from the OCPrefs preferences as text and as a two-colour
 * ring on a SurfaceView. onCreateView reads approved, in-process and total values plus the degree
 * sizes of the two arcs, sets the labels, and draws the ring once the surface is created. A tap on
 * the ring commits ProposalType "OC" to ProTypePrefs and then opens ProposalList.
 */
package com.app.apiic;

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
     * Values from OCPrefs; the Deg fields are arc sizes in degrees, and every field is 0 when its
     * key is missing.
     */
    int OCInProcessvalDeg, OCApprovedvalDeg, OCInProcessval, OCApprovedval, OCTotal;
    TextView PlanApprovalTotal,txt_proposalAppoved, txt_proposalInProcess;
    View v;
    SurfaceView PlanApprovalsurface;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.apiic_tab_2, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved=(TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess=(TextView) v.findViewById(R.id.proposalInProcess);

        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        // Reused by the click listener; the "OC" value put here is not saved until that listener
        // commits.
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ProposalTypePrefsEditor.putString("ProposalType","OC");
        System.out.println("GHMC tab2===");
        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        // Read only when the view is created, so the labels and ring show the OCPrefs values as
        // they were at that moment.
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: "+OCTotal);
        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));


        // The ring is painted once in surfaceCreated, the first point where lockCanvas can return
        // a canvas, and is not repainted when the surface changes size.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c1  = holder.lockCanvas();
                c1.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c1);
                holder.unlockCanvasAndPost(c1);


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
                ProposalTypePrefsEditor.putString("ProposalType","OC");
                // The synchronous commit saves "OC" to ProTypePrefs before ProposalList is
                // started.
                ProposalTypePrefsEditor.commit();
                Intent intent2 = new Intent(getActivity(), ProposalList.class);
                startActivity(intent2);
            }
        });



        return v;
    }
    /**
     * Same geometry as the ring in Tab1: the in-process arc runs counter-clockwise from three
     * o'clock and the approved arc begins at -OCInProcessvalDeg, each 2 degrees short. For
     * example, in-process 60 and approved 200 give arcs from 0 to -58 and from -60 to -258.
     */
    private void drawCircleForPlanApproval(Canvas c) {

        RectF oval1 = new RectF(30, 30, 300, 300);
        c.drawArc(oval1, 0, Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval1, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));


    }

    /**
     * Returns a new anti-aliased stroke paint, 10 pixels wide, in the colour resource p; stroke
     * style with useCenter false draws only the rim.
     */
    private Paint getPaintWithColor(int p) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        paint.setColor(getResources().getColor(p));
        return paint;
    }
}
