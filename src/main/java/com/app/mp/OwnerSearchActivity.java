/*
 * Android screen that switches between a citizen search mode, driven by a "Search By" spinner, and
 * an owner mode that shows a single file-number field. Both mode buttons and the spinner's
 * selection listener decide which of three LinearLayout rows are visible and re-anchor the search
 * button, through setLayout and removeLayout. The search button only reveals the results
 * ScrollView. All views are looked up once in onCreate and kept in fields, so every handler
 * depends on onCreate having run first.
 */
package com.app.mp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

import java.util.ArrayList;

public class OwnerSearchActivity extends AppCompatActivity {
    private Button citizenBtn, ownerBtn,btnSearch;
    private EditText fileNo;
    private TextView searchBy;
    private LinearLayout linearNo,linearNo1,linearNo2,LinearLayout2;
    private Spinner searchBySpinner,ZoneSpinner,WardSpinner,ColonySpinner,PlotSpinner;
    /**
     * Backing arrays for the five spinners; the zone, ward, colony and plot arrays hold only
     * "Select", so those spinners offer nothing else to pick.
     */
    private String[] arraySpinner,arrayZoneSpinner,arrayWardSpinner,arrayColonySpinner,arrayPlotSpinner;
    private ScrollView scrollView;
    TableLayout tbl_layout;
    TableRow tblrow;
    ArrayList<TableRow> mainTableView=new ArrayList<TableRow>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_owner_search);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
        citizenBtn = (Button) findViewById(R.id.radioCitizen);
        ownerBtn = (Button) findViewById(R.id.radioOwner);
        searchBy = (TextView) findViewById(R.id.txtSearchBy);
        searchBySpinner = (Spinner) findViewById(R.id.spinnerSearchBy);
        ZoneSpinner = (Spinner) findViewById(R.id.zoneSpinner);
        WardSpinner = (Spinner) findViewById(R.id.wardSpinner);
        ColonySpinner = (Spinner) findViewById(R.id.colonySpinner);
        PlotSpinner = (Spinner) findViewById(R.id.plotSpinner);
        fileNo = (EditText) findViewById(R.id.editText);
        linearNo = (LinearLayout) findViewById(R.id.linearNo);
        linearNo1 = (LinearLayout) findViewById(R.id.linearNo1);
        linearNo2 = (LinearLayout) findViewById(R.id.linearNo2);
        LinearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        tbl_layout=(TableLayout) findViewById(R.id.tableLayout);
        btnSearch=(Button) findViewById(R.id.btnSearch);
        scrollView=(ScrollView)findViewById(R.id.scrollView);

        // Index 4 ("Zone/Ward/Colony/Plot") is matched by position in the spinner listener but by
        // text in the citizen button listener, so renaming or reordering entries must keep both
        // checks in step.
        arraySpinner = new String[]{"Select", "File No.", "Owner Name", "Consultant","Zone/Ward/Colony/Plot"};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        searchBySpinner.setAdapter(adapter);

        arrayZoneSpinner = new String[]{"Select"};
        ArrayAdapter<String> adapterZone = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arrayZoneSpinner);
        ZoneSpinner.setAdapter(adapterZone);

        arrayWardSpinner = new String[]{"Select"};
        ArrayAdapter<String> adapterWard = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arrayWardSpinner);
        WardSpinner.setAdapter(adapterWard);

        arrayColonySpinner = new String[]{"Select"};
        ArrayAdapter<String> adapterColony = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arrayColonySpinner);
        ColonySpinner.setAdapter(adapterColony);

        arrayPlotSpinner = new String[]{"Select"};
        ArrayAdapter<String> adapterPlot = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arrayPlotSpinner);
        PlotSpinner.setAdapter(adapterPlot);

        citizenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to citizen mode rebuilds the rows for whatever the spinner currently
                // shows; getSelectedItem returns the String from arraySpinner, so equals compares
                // text directly.
                if(searchBySpinner.getSelectedItem().equals("Zone/Ward/Colony/Plot")){
                    setLayout();
                } else {
                    // For any other choice only linearNo is brought back; linearNo1 and linearNo2
                    // stay hidden if owner mode hid them, and the button keeps the linearNo1
                    // anchor that owner mode set, matching what removeLayout would produce.
                    linearNo.setVisibility(View.VISIBLE);
                }
                searchBy.setText("Search By :");
                searchBySpinner.setVisibility(View.VISIBLE);
                citizenBtn.setBackgroundResource(R.drawable.borderbottom);
                ownerBtn.setBackgroundResource(R.drawable.borderbottomremove);
                fileNo.setVisibility(View.GONE);
            }
        });

        ownerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owner mode hides all three rows and the spinner, leaving only the file-number
                // field.
                searchBy.setText("Enter File No.");
                searchBySpinner.setVisibility(View.GONE);
                ownerBtn.setBackgroundResource(R.drawable.borderbottom);
                citizenBtn.setBackgroundResource(R.drawable.borderbottomremove);
                fileNo.setVisibility(View.VISIBLE);
                linearNo1.setVisibility(View.GONE);
                linearNo2.setVisibility(View.GONE);
                linearNo.setVisibility(View.GONE);

                // RelativeLayout.LayoutParams.addRule overwrites the earlier value for the same
                // verb, so RIGHT_OF switches anchor instead of piling up rules; the params are
                // changed in place and set again so the button is laid out anew.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.linearNo1);
                btnSearch.setLayoutParams(params);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only makes the results area visible; the spinner choice and the file number are
                // not read here.
                scrollView.setVisibility(View.VISIBLE);
            }
        });

        searchBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 is "Zone/Ward/Colony/Plot", the only choice that shows the location
                // rows; positions 0 to 3 fall back to the single linearNo row.
                if(position==4){
                    setLayout();
                } else {
                    removeLayout();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the two location rows (linearNo1, linearNo2), hides linearNo, and anchors the search
     * button to the right of linearNo with the parent's right edge, the reverse of removeLayout.
     */
    public void setLayout(){
        linearNo1.setVisibility(View.VISIBLE);
        linearNo2.setVisibility(View.VISIBLE);
        linearNo.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.linearNo);
        btnSearch.setLayoutParams(params);
    }

    /**
     * Restores the single linearNo row, hides both location rows, and anchors the search button to
     * the right of linearNo1; called for every spinner position other than 4.
     */
    public void removeLayout(){
        linearNo.setVisibility(View.VISIBLE);
        linearNo1.setVisibility(View.GONE);
        linearNo2.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.linearNo1);
        btnSearch.setLayoutParams(params);
    }
}
