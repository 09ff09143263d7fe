/*
 * Shows the CC proposal counts stored in CCPrefs as total, approved and in-process numbers, and
 * draws them as two arc segments on a SurfaceView. The counts and the arc degree values are read
 * once in onCreateView into fields that the surface callback later uses to draw. Tapping the chart
 * commits "CC" as ProposalType in ProTypePrefs and opens ProposalList. Missing preference keys
 * read as zero.
 */
package com.app.huda;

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
    public Tab1() {
    }

    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved,txt_proposalInProcess;
    int ApprovedvalPlanval, InProcessvalPlanval, TotalPlanval;
    /**
     * Arc sizes in degrees, read from the ApprovedDeg and InProcessPlanDeg keys. They set only the
     * sweep; the plain counts set the text.
     */
    int ApprovedvalPlanvalDeg, InProcessvalPlanvalDeg;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         v = inflater.inflate(R.layout.huda_tab_1, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.bldper_dueforsitevisit);
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs",
                getActivity().MODE_PRIVATE).edit();
        // This staged value is not saved here; it reaches storage only when the click handler
        // commits the editor.
        ProposalTypePrefsEditor.putString("ProposalType","CC");

        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval= CCCountPreferences.getInt("Approved",0);
        ApprovedvalPlanvalDeg= CCCountPreferences.getInt("ApprovedDeg",0);
        InProcessvalPlanval= CCCountPreferences.getInt("InProcessPlan",0);
        InProcessvalPlanvalDeg= CCCountPreferences.getInt("InProcessPlanDeg",0);
        TotalPlanval= CCCountPreferences.getInt("TotalPlan",0);
        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Draw Arc
                Canvas c = holder.lockCanvas();
                // Drawing happens only when the surface is created; surfaceChanged and
                // surfaceDestroyed only log.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("======surfaceDestroyed=");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                System.out.println("======surfaceChanged=");
            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType","CC");
                // commit writes synchronously, so the type is stored before ProposalList starts.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }
    private void drawCircleForPlanApproval(Canvas c)
    {
        // A fixed square from 30 to 300 pixels on each axis, so the arcs form a circle of radius
        // 135 centred at (165, 165) whatever the surface size.
        float left = 30.0f;
        float top = 30.0f;
        float right = 300.0f;
        float bottom = 300.0f;
        RectF oval = new RectF(left, top, right, bottom); // Oval shape for drawing arc
        // Arc draw component
        c.drawArc(oval, (float) 0, (float)Math.min(0, -(InProcessvalPlanvalDeg-2)), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, (float)-(InProcessvalPlanvalDeg), (float)Math.min(0, -(ApprovedvalPlanvalDeg-2)), false, getPaintWithColor(R.color.Scrutinydone));
    }
    // Paint component for drawing circle and arc
    private Paint getPaintWithColor(int colorId)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke only, 10 pixels wide, so drawArc with useCenter false draws an outline band and
        // not a filled wedge.
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }
}
