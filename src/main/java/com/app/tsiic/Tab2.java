/*
 * Fragment for the OC proposal counts. It loads approved, in-process and total counts, plus a
 * degree value for each of the first two, from the OCPrefs preferences and shows the counts as
 * text. Then it draws two arcs sized by the degree values on a SurfaceView. A tap on the chart
 * commits ProposalType "OC" to ProTypePrefs before opening ProposalList.
 */
package com.app.tsiic;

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
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    /**
     * Counts and degree values loaded once per onCreateView; a key never stored reads as 0.
     */
    int OCApprovedval, OCApprovedvalDeg, OCInProcessval, OCInProcessvalDeg, OCTotal;
    TextView txt_proposalAppoved, txt_proposalInProcess;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.tsiic_tab_2, container, false);
        PlanApprovalsurface = (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal = v.findViewById(R.id.textView33);

        txt_proposalAppoved = (TextView) v.findViewById(R.id.proposalPlanApproved);
        txt_proposalInProcess = (TextView) v.findViewById(R.id.proposalInProcess);


        // The value put here is only staged; ProTypePrefs changes when the click handler puts it
        // again and commits.
        ProposalTypePrefsEditor =  getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "OC");

        System.out.println("GHMC tab2===");

        SharedPreferences OCCountPreferences = getActivity().getSharedPreferences("OCPrefs", Context.MODE_PRIVATE);
        OCApprovedval = OCCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = OCCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = OCCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = OCCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = OCCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+OCTotal);
        txt_proposalAppoved.setText(String.valueOf(OCApprovedval));
        txt_proposalInProcess.setText(String.valueOf(OCInProcessval));


        // Drawn a single time, on surface creation, from the values loaded above; the changed and
        // destroyed callbacks do nothing, so a resize does not redraw.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);

            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                ProposalTypePrefsEditor.commit();

                Intent ProposalListIntent = new Intent(getActivity(), ProposalList.class);
                startActivity(ProposalListIntent);

            }
        });


        return v;
    }
    /**
     * Two counterclockwise arcs share a 270-pixel square at (30,30). The first runs from 0 and
     * stops 2 degrees short of the in-process span. The second starts at minus that span and stops
     * 2 short of the approved span. Example: in-process 200 and approved 100 give a sweep of -198
     * from 0 and -98 from -200. Because Math.min caps sweeps at 0, a degree value of 2 or less
     * yields a zero sweep.
     */
    private void drawCircleForPlanApproval(Canvas c) {

        RectF r = new RectF(30, 30, 300, 300);
        c.drawArc(r, 0 ,  Math.min(0, -OCInProcessvalDeg + 2), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(r, -OCInProcessvalDeg,  Math.min(0, -OCApprovedvalDeg + 2), false, getPaintWithColor(R.color.Scrutinydone));
    }
    /**
     * Returns a fresh anti-aliased 10-pixel stroke paint in the given color resource, one per arc.
     */
    private Paint getPaintWithColor(int color_id) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(color_id));
        return paint;
    }
}
