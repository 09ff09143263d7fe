/*
 * Shows stored approved, in-process and total proposal counts as text and as two arcs drawn on a
 * SurfaceView. onCreateView loads five integers from the "CCPrefs" preferences into fields before
 * registering the surface callback, so the counts are already set when surfaceCreated draws. The
 * proposal type "CC" is staged in the "ProTypePrefs" editor and is written only when a tap on the
 * chart commits it and opens ProposalList.
 */
package com.app.bhavnagar;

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

public class Tab1 extends Fragment
{
    View v;
    TextView txt_proposalAppoved, txt_proposalInProcess, PlanApprovalTotal;
    SurfaceView PlanApprovalsurface;


    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v=inflater.inflate(R.layout.bhavnagar_tab_1,container,false);

        PlanApprovalsurface=(SurfaceView)v.findViewById(R.id.approvalchart);
        PlanApprovalTotal=(TextView)v.findViewById(R.id.textView33);

        txt_proposalAppoved=(TextView) v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess=(TextView) v.findViewById(R.id.bldper_dueforsitevisit);



        ProposalTypePrefsEditor = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE).edit();
        // Staged only; the editor is committed in the click handler, so nothing is persisted here.
        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        SharedPreferences CCCountPreferences = getActivity().getSharedPreferences("CCPrefs", getActivity().MODE_PRIVATE);
        // Every key falls back to 0 when it is absent.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));




        // The chart is drawn once, when the surface is first created; surfaceChanged is empty, so
        // a resize does not redraw it.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback()
        {
            @Override public void surfaceCreated(SurfaceHolder holder)
            {
                Canvas canvas = holder.lockCanvas();
                // Fills the surface white first, because a surface canvas keeps no earlier content
                // to draw over.
                canvas.drawColor(0xffffffff);
                drawCircleForPlanApproval(canvas);
                holder.unlockCanvasAndPost(canvas);
            }

            @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {        }

            @Override public void surfaceDestroyed(SurfaceHolder holder) {    }
        });

        PlanApprovalsurface.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {

                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();

                Intent intent=new Intent(getActivity(),ProposalList.class);
                startActivity(intent);
            }
        });


        return v;

    }

    /**
     * The Deg fields are used as arc sweep angles in degrees; the others are shown as text.
     */
    int ApprovedvalPlanval;
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanval;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;

    // Draws the in-process arc followed by the approved arc, both counter-clockwise from 0 degrees
    private void drawCircleForPlanApproval(final Canvas c)
    {
        // Fixed 270-pixel square bounds, shared by both arcs so they form one ring.
        RectF rectf = new RectF(30, 30, 300, 300);

        // The negative sweep draws counter-clockwise, and the +2 leaves a 2-degree gap. For 90
        // degrees the sweep is min(0, -88) = -88; for a value of 2 or less min() yields 0, so no
        // arc is drawn.
        c.drawArc(rectf, 0, Math.min(0, -InProcessvalPlanvalDeg+2), false, getPaintWithColor(R.color.Scrutinypending));
        // Starts where the in-process arc would end without its gap. For in-process 90 and
        // approved 120, it starts at -90 and sweeps -118, ending at -208.
        c.drawArc(rectf, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg+2), false, getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * Builds a new anti-aliased 10-pixel stroke paint on each call, with its colour read from the
     * given color resource.
     */
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }



}
