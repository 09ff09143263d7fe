/*
 * Shows the last-story proposal counts from LastStoryPrefs as approved and in-process numbers, a
 * total line and a ring chart drawn as two arcs, and opens ProposalList when the chart is tapped.
 * onCreateView loads the values into fields and sets the labels, then hooks a surface callback
 * that draws the ring from those fields when the surface is created. On tap, the type "LastStory"
 * is committed to ProTypePrefs before ProposalList starts.
 */
package com.app.cmda;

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

public class Tab6 extends Fragment {
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    SurfaceView PlanApprovalsurface;
    TextView PlanApprovalTotal;
    View v;
    TextView txt_proposalAppoved,txt_proposalInProcess;
    /**
     * These counts only fill the labels; the ring is sized by the degree fields below.
     */
    int TotalPlanval,ApprovedvalPlanval,InProcessvalPlanval;
    int ApprovedvalPlanvalDeg,InProcessvalPlanvalDeg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.cmda_tab_1, container, false);
        PlanApprovalsurface=(SurfaceView)v.findViewById(R.id.approvalchart);
        PlanApprovalTotal=(TextView)v.findViewById(R.id.textView33);
        txt_proposalAppoved=(TextView)v.findViewById(R.id.bldper_completed);
        txt_proposalInProcess=(TextView)v.findViewById(R.id.bldper_dueforsitevisit);
        ProposalTypePreferences = getActivity().getSharedPreferences("ProTypePrefs", getActivity().MODE_PRIVATE);
        // Keeping the editor as a field lets onClick commit it later; the put below is only staged
        // until then.
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();
        ProposalTypePrefsEditor.putString("ProposalType", "LastStory");
        System.out.println("CDMA tab7===");

        // Absent keys read as 0, so nothing stored means zero counts and "Total: 0".
        SharedPreferences LastStoryCountPreferences = getActivity().getSharedPreferences("LastStoryPrefs", getActivity().MODE_PRIVATE);
        ApprovedvalPlanval = LastStoryCountPreferences.getInt("Approved", 0);
        // The stored degree value is used as-is for arc length; no conversion from the count
        // happens here.
        ApprovedvalPlanvalDeg = LastStoryCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = LastStoryCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = LastStoryCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = LastStoryCountPreferences.getInt("TotalPlan", 0);
        // The total uses its own key instead of adding the two counts, so it can differ from their
        // sum.
        PlanApprovalTotal.setText("Total: "+TotalPlanval);
        System.out.println("CDMA tab7===");
        System.out.println("CDMA ApprovedvalPlanvalDeg=="+ApprovedvalPlanvalDeg);
        System.out.println("CDMA InProcessvalPlanvalDeg=="+InProcessvalPlanvalDeg);
        // Counts go through String.valueOf because setText(int) expects a string resource id.
        txt_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // The ring can only be drawn after the surface exists, so the drawing lives in
        // surfaceCreated.
        PlanApprovalsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The canvas locked here is released with unlockCanvasAndPost; without the release
                // the surface stays locked and shows nothing.
                Canvas c = holder.lockCanvas();
                // Painting white first clears the buffer behind the arcs.
                c.drawColor(Color.WHITE);
                drawCircleForPlanApproval(c);
                holder.unlockCanvasAndPost(c);
            }
            // These callbacks do nothing, so the chart is painted only on surface creation and not
            // after a resize.
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {}
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {}
        });
        PlanApprovalsurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ProposalTypePrefsEditor.putString("ProposalType", "LastStory");
                // commit runs synchronously, storing "LastStory" before ProposalList is started.
                ProposalTypePrefsEditor.commit();
                Intent callIntent = new Intent(getActivity(), ProposalList.class);
                startActivity(callIntent);
            }
        });


        return v;
    }


    //This method was called when the surface was created
    private void drawCircleForPlanApproval(Canvas c) {

        //This are the coordinates to draw the circle
        RectF area = new RectF( 30, 30, 300, 300);

        //Draw the in-process arc, then the approved arc after it
        c.drawArc(area, 0, -InProcessvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinypending));
        // Angles are measured from three o'clock, and negative sweeps turn counterclockwise: with
        // InProcessDeg 180 and ApprovedDeg 180, the first arc runs 0 to -178 and this one -180 to
        // -358, leaving a 2-degree gap after each segment. If a degree value is 0 the sweep is +2,
        // a short clockwise sliver.
        c.drawArc(area, -InProcessvalPlanvalDeg, -ApprovedvalPlanvalDeg + 2, false, getPaintWithColor(R.color.Scrutinydone));

    }
    //This is a method to allow us to pass a color resource id and return a Paint with
    //that color to draw the circle
    private Paint getPaintWithColor(int colorString) {

        //Create the Paint instance
        Paint p = new Paint();

        //Activate anti aliasing to have a smooth draw
        p.setAntiAlias(true);
        // Every call builds a new Paint, so each arc gets its own instance; the stroke style and
        // width are set below.
        p.setDither(true);

        //It's a stroke (circle not filled)
        p.setStyle(Paint.Style.STROKE);

        //Set the stroke width
        p.setStrokeWidth(10);

        //Set the color from the passed resource id
        p.setColor(getResources().getColor(colorString));

        //Return the Paint
        return p;
    }
}
