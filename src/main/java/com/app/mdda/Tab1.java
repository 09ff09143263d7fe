/*
 * Shows a tab with two proposal counts, a total and a two-arc ring chart, all read from the
 * CCPrefs shared preferences when the view is created. The counts fill text views, while the
 * matching degree values set the sweep of each arc, drawn on a SurfaceView once its surface
 * exists. Tapping the chart stores the proposal type CC in ProTypePrefs and opens ProposalList.
 */
package com.app.mdda;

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

public class Tab1 extends Fragment {
    View v;
    /**
     * Counts and arc degrees loaded in onCreateView; any key missing from CCPrefs gives 0.
     */
    int ApprovedvalPlanval, ApprovedvalPlanvalDeg, InProcessvalPlanval, InProcessvalPlanvalDeg,
            RejectedvalPlanval, RejectedvalPlanvalDeg, PlanApprovedvalPlanval, PlanApprovedvalPlanvalDeg,
            TotalPlanval;
    SurfaceView PlanApprovalsurface;
    TextView txt_proposalRejected, txt_proposalInProcess, txt_proposalAppoved, txt_proposalPlanApproved, PlanApprovalTotal;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.mdda_tab_1, container, false);
        PlanApprovalsurface = v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);
        txt_proposalAppoved = v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = v.findViewById(R.id.bldper_dueforsitevisit);



        // The editor is kept in a field so that the chart's click handler can commit it; the put
        // here is not committed until a tap.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "CC");


        System.out.println("CDMA tab1===");
        SharedPreferences TotalCountPrfs = getActivity().getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        ApprovedvalPlanval = TotalCountPrfs.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = TotalCountPrfs.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = TotalCountPrfs.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = TotalCountPrfs.getInt("InProcessPlanDeg", 0);



        TotalPlanval = TotalCountPrfs.getInt("TotalPlan", 0);
        PlanApprovalTotal.setText("Total: " + TotalPlanval);


        System.out.println("CDMA tab1===");
        System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);

        System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));


        // Drawing happens only in surfaceCreated, using the values already loaded above. A new
        // surface redraws the same values, and a size change leaves the chart as it is.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleForPlanApproval(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        // commit writes synchronously, so the value is stored before ProposalList starts.
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();
                Intent i = new Intent(getActivity(), ProposalList.class);
                startActivity(i);
            }
        });
        return v;
    }


    private void drawCircleForPlanApproval(Canvas c) {

        // Negative sweeps draw counterclockwise, and the +2 leaves a 2-degree gap at each arc end.
        // Example: InProcessDeg 90 and ApprovedDeg 120 give a first arc from 0 to -88 and a second
        // from -90 to -208. With a degree of 0 nothing is drawn.
        RectF rectf = new RectF(30, 30, 300, 300);
        // The box is in fixed pixels, 270 across, whatever the surface size. Math.min keeps each
        // sweep at or below 0: a degree of 2 gives min(0, 0) = 0, and a degree of 3 gives -1.
        c.drawArc(rectf, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        // Starting at -InProcessvalPlanvalDeg rather than at the first arc's end puts the 2-degree
        // gap between the two arcs.
        c.drawArc(rectf, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Builds a fresh paint for each arc: the stroke style draws only the ring outline, 10 pixels
     * wide, in the given color resource.
     */
    private Paint getPaintWithColor(int id) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        p.setColor(getResources().getColor(id));
        return p;
    }
}
