/*
 * Shows the OC counts from the OCPrefs preferences file as text and as a two-arc ring, and opens
 * ProposalList when the ring is tapped. It reads the same keys and draws the same arcs as the CC
 * tab. It differs only in the preferences file, the layout ids, and the ProposalType value "OC",
 * which is committed to ProTypePrefs before ProposalList starts. Missing keys read as 0.
 */
package com.app.kuda;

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
    SurfaceView PlanApprovalsurface;
	TextView PlanApprovalTotal,  txt_proposalAppoved, txt_proposalInProcess;
	int OCApprovedval, OCApprovedvalDeg, OCInProcessval, OCInProcessvalDeg, OCTotal;
	View v;

    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.kuda_tab_2, container, false);

        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);


        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs",  0);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        // Staged only; the write happens at commit in the click handler.
        ProposalTypePrefsEditor.putString("ProposalType", "OC");

        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", 0);
        OCApprovedval = OCCountPreferences.getInt("Approved",  0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        // TotalPlan, Approved and InProcessPlan are shown as text; the two Deg values only size
        // the arcs.
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: " + String.valueOf(OCTotal));

        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));

        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            public void surfaceCreated(SurfaceHolder holder) {
                // Drawn once per surface creation from the values read above; surfaceChanged does
                // not redraw.
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleForPlanApproval(canvas);
                holder.unlockCanvasAndPost(canvas);
            }

            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });

        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                // Committed before startActivity, so the OC type is stored by the time
                // ProposalList opens.
                ProposalTypePrefsEditor.commit();

                Intent intent = new Intent(Tab2.this.getActivity(), ProposalList.class);
                startActivity(intent);
            }
        });

        return v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // Fixed 270-pixel square bounds, independent of the surface size.
        final RectF oval = new RectF(30, 30, 300, 300);
        // The sweep is min(0, 2 - degrees). OCInProcessvalDeg 60 gives -58, drawn counterclockwise
        // from 0 to -58, and 2 or less gives no arc. The approved arc then starts at -60, leaving
        // a 2-degree gap, and OCApprovedvalDeg 100 sweeps -98 to end at -158.
        c.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg+2), false, getPaintWithColor( R.color.Scrutinypending));
        c.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg+2), false, getPaintWithColor(R.color.Scrutinydone));

    }

    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Outline only, 10 pixels wide; with useCenter false the arcs stay open rims.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }
}
