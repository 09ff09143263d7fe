/*
 * Fragment for the "CC" proposal summary, built on the same cmda_tab_1 layout and view ids used
 * for the "BP" tab. It loads counts and arc angles from the "CCPrefs" preferences, shows the
 * total, approved and in-process numbers, and draws two arcs on a SurfaceView once its surface
 * exists. Tapping the chart commits ProposalType "CC" to "ProTypePrefs" and opens ProposalList.
 */
package com.app.cmda;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.autodcrofficial.R;

public class Tab2 extends Fragment {
    View v;
    /**
     * Counts, and arc sweeps in degrees, loaded from CCPrefs. Each is 0 when its key is absent.
     */
    int ApprovedvalPlanval, ApprovedvalPlanvalDeg;
    int InProcessvalPlanval, InProcessvalPlanvalDeg;
    int TotalPlanval;
    SurfaceView PlanApprovalsurface;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    TextView PlanApprovalTotal,txt_proposalAppoved,txt_proposalInProcess;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v   =   inflater.inflate(R.layout.cmda_tab_1,container,false);

        PlanApprovalsurface =   (SurfaceView) v.findViewById(R.id.approvalchart);
        PlanApprovalTotal   =   (TextView) v.findViewById(R.id.textView33);
        txt_proposalAppoved   =   (TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess   =   (TextView) v.findViewById(R.id.bldper_dueforsitevisit);

        // The staged "CC" value is written only when the click handler commits. Both tabs share
        // "ProTypePrefs", so the tab tapped last decides the stored type.
        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        System.out.println("CDMA tab2===");
        SharedPreferences pref_e = getActivity().getSharedPreferences("CCPrefs",
                Context.MODE_PRIVATE);
        ApprovedvalPlanval = pref_e.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = pref_e.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = pref_e.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = pref_e.getInt("InProcessPlanDeg", 0);
        TotalPlanval = pref_e.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+ TotalPlanval);

        System.out.println("CDMA tab2===");
        System.out.println("CDMA ApprovedvalPlanvalDeg=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg=="+InProcessvalPlanvalDeg);

        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // The chart is drawn once, on surface creation. surfaceChanged is empty, so a resize
        // leaves the old drawing in place.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c    =   holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                // Posts the drawn frame and releases the canvas locked above. Both calls must stay
                // paired.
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
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit is synchronous, so ProposalList sees "CC" when it starts.
                ProposalTypePrefsEditor.commit();

                Intent i = new Intent(getActivity(),
                        ProposalList.class);

                startActivity(i);
            }
        });

        return  v;
    }

    private void drawCircleForPlanApproval(Canvas c) {
        // A square oval from 30 to 300 on both axes, so the arcs form a circle.
        RectF oval  =   new RectF(30, 30, 300, 300);
        // Sweeps go counterclockwise from 3 o'clock. With InProcessDeg 120 the first arc sweeps
        // -118. The second starts at -120 and, with ApprovedDeg 240, sweeps -238 to -358, leaving
        // about 2 degrees between the arcs.
        c.drawArc(oval, 0, -InProcessvalPlanvalDeg+2, false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, -InProcessvalPlanvalDeg, -ApprovedvalPlanvalDeg+2, false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Creates a 10-pixel anti-aliased stroke paint. The color is resolved from resources, which
     * requires an attached fragment.
     */
    private Paint getPaintWithColor(int id) {
        Paint p =   new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        p.setColor(getResources().getColor(id));
        return p;
    }
}
