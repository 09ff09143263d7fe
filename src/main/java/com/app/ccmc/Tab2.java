/*
 * Dashboard tab that shows the counts for proposal type CC beside a two-arc chart, and opens
 * ProposalList with the type set to CC. onCreateView inflates the cmda_tab_1 layout and reads five
 * counts from the CCPrefs store. It fills the total and the two count labels, then registers a
 * surface callback that draws the chart once the surface exists. The stored degree values set the
 * arc lengths, and clicking the chart commits the type before starting the list screen.
 */
package com.app.ccmc;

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
    View v;
    /**
     * Counts and their matching arc angles in degrees, all read from CCPrefs, with 0 when a key is
     * absent.
     */
    int ApprovedvalPlanval, ApprovedvalPlanvalDeg, InProcessvalPlanval, InProcessvalPlanvalDeg, TotalPlanval;
    SurfaceView PlanApprovalsurface;
    TextView txt_proposalAppoved,txt_proposalInProcess,PlanApprovalTotal;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.cmda_tab_1, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);


       ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        // This put is only staged in the editor; it reaches storage when the click handler calls
        // commit.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

         System.out.println("CDMA tab2===");

        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs",
                Context.MODE_PRIVATE);

        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);


        PlanApprovalTotal.setText("Total: "+TotalPlanval);

        System.out.println("CDMA tab2===");
        System.out.println("CDMA ApprovedvalPlanvalDeg==" + ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg==" + InProcessvalPlanvalDeg);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // Drawing happens only in surfaceCreated; surfaceChanged is empty, so a resize does not
        // repaint the chart.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c;
                c = holder.lockCanvas();
                // The white fill clears whatever the surface held before the arcs are drawn on it.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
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
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit writes synchronously, so ProposalList can read the type as soon as it
                // starts.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });


        return v;

    }

    private void drawCircleForPlanApproval(Canvas c) {

        // These bounds, in pixels, give a 270-pixel circle inset 30 from the top-left corner. With
        // useCenter false and a stroke paint, the arcs draw as rings, not wedges.
        RectF oval = new RectF(30, 30, 300, 300);
        // Negative sweeps run counter-clockwise from the 3 o'clock position. With InProcessDeg 90
        // and ApprovedDeg 270, the first arc spans 0 to -88 and the second -90 to -358, which
        // leaves two-degree gaps between segments. A value of 0 gives a sweep of +2, a short
        // clockwise tick.
        c.drawArc(oval, 0, -InProcessvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, -InProcessvalPlanvalDeg, -ApprovedvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinydone));
    }

    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels; with STROKE style only the outline of the arc is painted.
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }



}
