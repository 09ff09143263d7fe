/*
 * Shows the OC proposal counts stored in OCPrefs as total, approved and in-process numbers, and
 * draws them as two arc segments on a SurfaceView. onCreateView reads the counts and arc degrees
 * once into fields, and the surface callback uses those fields when the surface is created.
 * Tapping the chart commits "OC" as ProposalType in ProTypePrefs and opens ProposalList. Missing
 * keys read as zero.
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

public class Tab2 extends Fragment {
    public Tab2() {
    }

    View v;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    TextView txt_proposalAppoved,txt_proposalInProcess;
    int OCApprovedval, OCInProcessval, OCTotal;
    /**
     * Arc sizes in degrees from the ApprovedDeg and InProcessPlanDeg keys; they control only the
     * drawn sweeps.
     */
    int OCApprovedvalDeg, OCInProcessvalDeg;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.huda_tab_2, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);

        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs",
                getActivity().MODE_PRIVATE).edit();
        // Staged only; the value is written when the click handler calls commit.
        ProposalTypePrefsEditor.putString("ProposalType","OC");

        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", getActivity().MODE_PRIVATE);
        OCApprovedval= OCCountPreferences.getInt("Approved",0);
        OCApprovedvalDeg= OCCountPreferences.getInt("ApprovedDeg",0);
        OCInProcessval= OCCountPreferences.getInt("InProcessPlan",0);
        OCInProcessvalDeg= OCCountPreferences.getInt("InProcessPlanDeg",0);
        OCTotal= OCCountPreferences.getInt("TotalPlan",0);
        PlanApprovalTotal.setText("Total: "+OCTotal);
        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Draw Arc
                Canvas c = holder.lockCanvas();
                // The chart is painted only on surface creation; the other two callbacks do
                // nothing.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType","OC");
                // commit writes synchronously, so the stored type is in place before ProposalList
                // starts.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });
        return v;
    }
    private void drawCircleForPlanApproval(Canvas c)
    {
        // A fixed square from 30 to 300 pixels gives a circle of radius 135 centred at (165, 165),
        // whatever the surface size.
        float left = 30.0f;
        float top = 30.0f;
        float right = 300.0f;
        float bottom = 300.0f;
        RectF oval = new RectF(left, top, right, bottom); // Oval shape for drawing arc
        // Both sweeps are negative and run counterclockwise. Each is shortened by 2 degrees for a
        // gap and clamped to zero by Math.min. The approved arc begins where the full in-process
        // angle ends: InProcessDeg 60 and ApprovedDeg 200 draw 0 to -58, then -60 to -258.
        c.drawArc(oval, (float) 0, (float)Math.min(0, -(OCInProcessvalDeg-2)), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, (float)-(OCInProcessvalDeg), (float)Math.min(0, -(OCApprovedvalDeg-2)), false, getPaintWithColor(R.color.Scrutinydone));
    }
    // Paint component for drawing circle and arc
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Stroked outline 10 pixels wide, with no filled wedge since useCenter is false.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }
}
