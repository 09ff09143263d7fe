/*
 * Shows OC proposal counts as text and as a two-arc ring. onCreateView reads the approved and
 * in-process counts, their degree values and a total from "OCPrefs", fills the text views, and
 * paints the arcs on a SurfaceView when its surface is created. Tapping the chart commits
 * ProposalType "OC" to "ProTypePrefs" and opens ProposalList. The value put in onCreateView is
 * only saved by the commit in the click handler.
 */
package com.app.upobpas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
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
     * The *Deg fields are used as arc sweep angles in degrees; OCApprovedval, OCInProcessval and
     * OCTotal are shown as text.
     */
    int OCApprovedval,OCApprovedvalDeg,OCInProcessval,OCInProcessvalDeg,OCRejectedval,OCRejectedvalDeg,OCTotal;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved,txt_proposalInProcess,txt_proposalRejected;

    View v;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.upobpas_tab_2, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);

        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs",
                Context.MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        // This is not saved until onClick commits it.
        ProposalTypePrefsEditor.putString("ProposalType","OC");

        System.out.println("GHMC tab2===");

        SharedPreferences OCCountPreferences = getActivity()
                .getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);

        // A missing key reads as 0, so the text shows 0 and that arc is not drawn.
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);
        System.out.println("=====OCApprovedval=="+OCApprovedval);
        System.out.println("=====OCApprovedvalDeg=="+OCApprovedvalDeg);
        System.out.println("=====OCInProcessval=="+OCInProcessval);
        System.out.println("=====OCInProcessvalDeg=="+OCInProcessvalDeg);
        System.out.println("=====OCTotal=="+OCTotal);
        PlanApprovalTotal.setText("Total: "+OCTotal);

        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        // Painting happens only once, in surfaceCreated. A null canvas skips the drawing, and size
        // changes do not repaint.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                if (c != null) {
                    drawCircleForPlanApproval(c);
                    holder.unlockCanvasAndPost(c);
                }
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
                // Put again before the commit, because Tab1 stores "CC" under the same key in the
                // same file.
                ProposalTypePrefsEditor.putString("ProposalType","OC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // The same 270-pixel box as Tab1, so both tabs draw identical rings.
        RectF oval = new RectF(30, 30, 300, 300);

        // Counter-clockwise from 3 o'clock. For an in-process value of 60, the sweep is min(0,
        // -58) = -58, leaving a 2-degree gap. Values of 2 or less clamp the sweep to 0.
        c.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        // Continues from -OCInProcessvalDeg. With in-process 60 and approved 200, the arc spans
        // -60 to -258.
        c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Each call returns a new stroke-only paint, 10 pixels wide, in the given resource colour.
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
