/*
 * Builds a search screen with two modes, switched by the citizen and owner buttons. Citizen mode
 * shows a "Search By" spinner. Choosing "Zone/Ward/Colony/Plot" there shows the two location rows
 * (linearNo1, linearNo2); any other choice shows the single row linearNo. Owner mode hides the
 * spinner and all three rows and shows a file number box. setLayout and removeLayout also move the
 * search button by changing its RelativeLayout rules. Pressing search only reveals the results
 * scroll view.
 */
package com.app.rajasthan;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;

public class OwnerSearchActivity extends AppCompatActivity {

    private TextView searchBy;
    private Button btnSearch;
    private Button citizenBtn;
    private Button ownerBtn;
    private Spinner searchBySpinner;
    private Spinner ZoneSpinner;
    private Spinner WardSpinner;
    private Spinner ColonySpinner;
    private Spinner PlotSpinner;
    private EditText fileNo;
    /**
     * Order matters: the spinner listener checks position 4, which must stay
     * "Zone/Ward/Colony/Plot".
     */
    private String[] arraySpinner;
    private String[] arrayZoneSpinner;
    private String[] arrayWardSpinner;
    private String[] arrayColonySpinner;
    private String[] arrayPlotSpinner;
    private LinearLayout linearNo;
    private LinearLayout linearNo1;
    private LinearLayout linearNo2;
    private LinearLayout LinearLayout2;
    private ScrollView scrollView;
    TableLayout tbl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_owner_search);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        citizenBtn = findViewById(R.id.radioCitizen);
        ownerBtn = findViewById(R.id.radioOwner);
        searchBy = findViewById(R.id.txtSearchBy);
        searchBySpinner = findViewById(R.id.spinnerSearchBy);
        ZoneSpinner = findViewById(R.id.zoneSpinner);
        WardSpinner = findViewById(R.id.wardSpinner);
        ColonySpinner = findViewById(R.id.colonySpinner);
        PlotSpinner = findViewById(R.id.plotSpinner);
        fileNo = findViewById(R.id.editText);
        linearNo = findViewById(R.id.linearNo);
        linearNo1 = findViewById(R.id.linearNo1);
        linearNo2 = findViewById(R.id.linearNo2);
        LinearLayout2 = findViewById(R.id.linearLayout2);
        tbl_layout = findViewById(R.id.tableLayout);
        btnSearch = findViewById(R.id.btnSearch);
        scrollView = findViewById(androidx.mediarouter.R.id.scrollView);


        arraySpinner = new String[]{
                "Select",
                "File No.",
                "Owner Name",
                "Consultant",
                "Zone/Ward/Colony/Plot"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
        searchBySpinner.setAdapter(adapter);

        // The zone, ward, colony and plot spinners each hold only the "Select" placeholder here.
        arrayZoneSpinner = new String[]{
                "Select"
        };

        ArrayAdapter<String> adapterZone = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayZoneSpinner);
        ZoneSpinner.setAdapter(adapterZone);


        arrayWardSpinner = new String[]{
                "Select"
        };

        ArrayAdapter<String> adapterWard = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayWardSpinner);
        WardSpinner.setAdapter(adapterWard);


        arrayColonySpinner = new String[]{
                "Select"
        };

        ArrayAdapter<String> adapterColony = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayColonySpinner);
        ColonySpinner.setAdapter(adapterColony);


        arrayPlotSpinner = new String[]{
                "Select"
        };

        ArrayAdapter<String> adapterPlot = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayPlotSpinner);
        PlotSpinner.setAdapter(adapterPlot);


        citizenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the layout for the current spinner choice by matching its text, the
                // same case the listener picks by position. For example, with "File No." selected,
                // only linearNo is made visible.
                if(searchBySpinner.getSelectedItem().equals("Zone/Ward/Colony/Plot")){
                    setLayout();
                }
                else{
                    linearNo.setVisibility(View.VISIBLE);
                }
                searchBy.setText("Search By :");
                searchBySpinner.setVisibility(View.VISIBLE);
                citizenBtn.setBackgroundResource(R.drawable.borderbottom);
                ownerBtn.setBackgroundResource(R.drawable.borderbottomremove);
                // Owner mode's file number box is hidden on returning to citizen mode.
                fileNo.setVisibility(View.GONE);
            }
        });
        ownerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBy.setText("Enter File No.");
                searchBySpinner.setVisibility(View.GONE);
                ownerBtn.setBackgroundResource(R.drawable.borderbottom);
                citizenBtn.setBackgroundResource(R.drawable.borderbottomremove);
                fileNo.setVisibility(View.VISIBLE);
                linearNo1.setVisibility(View.GONE);
                linearNo2.setVisibility(View.GONE);
                linearNo.setVisibility(View.GONE);

                // The button's existing params are changed in place and then set again so the new
                // rules take effect.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSearch.getLayoutParams();


                // addRule overwrites any earlier value for the same rule. So RIGHT_OF moves the
                // anchor to linearNo1 instead of adding a second one, and repeating
                // ALIGN_PARENT_RIGHT changes nothing.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                params.addRule(RelativeLayout.RIGHT_OF, R.id.linearNo1);



                btnSearch.setLayoutParams(params);

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No query is run here; the click only makes the scroll view visible.
                scrollView.setVisibility(View.VISIBLE);
            }
        });

        searchBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 selects the location layout. Every other position, including "Select"
                // at 0, goes back to the single-row layout.
                if(position == 4){
                    setLayout();
                }
                else{
                    removeLayout();
                }
            }

            // When nothing is selected, the layout stays as it was.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Shows both location rows and hides linearNo. It then re-anchors the search button right of
     * linearNo, replacing any earlier RIGHT_OF rule.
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
     * Reverses setLayout: shows linearNo, hides both location rows and anchors the search button
     * right of linearNo1.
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
