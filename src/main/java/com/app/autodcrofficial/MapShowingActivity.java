/*
 * Shows one map marker at a coordinate handed over by the launching intent, and styles the action
 * bar for the deployment named by AppConstant.AppCode. onCreate first applies each code's icon,
 * title, bar background and panel visibility. It then copies the "Latitute" and "Langitute" string
 * extras into fields that the asynchronous map callback reads later to place the marker and move
 * the camera. The options menu uses the same code: its home item starts that deployment's
 * dashboard. Both extras must be present and numeric, or onCreate throws.
 */
package com.app.autodcrofficial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConstant;
import com.app.mp.ProposalList;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Nothing is saved to the Bundle, so after recreation everything is rebuilt from the intent extras
 * and shared preferences again.
 */
public class MapShowingActivity extends AppCompatActivity{
    /**
     * Raw string extras, kept as fields because the map callback runs after onCreate has returned
     * and parses them a second time.
     */
    String Lat, Lang;
    /**
     * Panel above the map whose visibility and colour are decided per deployment code below; an
     * unlisted code leaves whatever the layout declares.
     */
    LinearLayout personDetailLay;
    /**
     * Stays null until onMapReady runs, so any code that touches the map before then would see no
     * map.
     */
    private GoogleMap map;
    TextView loginName;

    /**
     * The per-code block must run before the map is requested, but its order among branches does
     * not matter, since each branch touches only the action bar and the panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_showing);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to CustomExceptionHandler; each new instance of this activity
        // installs a fresh one.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
                MapShowingActivity.this));

        // Turned on for every code first; the MP, RAJSTAN, SHLDA and APCRDA-BBAS branches switch
        // it off again afterwards.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginName=(TextView)findViewById(R.id.loginName);
        // Mode 0 is MODE_PRIVATE; if "Person_name_desig" was never stored, the label is set to an
        // empty string rather than left unchanged.
        SharedPreferences  myPrefspersonid = getSharedPreferences("targetPrefs", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        personDetailLay=(LinearLayout)findViewById(R.id.personDetailLay);

        // Each check is a separate if, not else-if, and compares case-insensitively; because the
        // listed codes are all different, at most one branch applies for a given AppCode. For
        // example, "ghmc" matches only this branch and leaves the panel as the layout sets it.
        if(AppConstant.AppCode.equalsIgnoreCase("GHMC"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
            setTitle("GHMC Officials");
        }

        if(AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
            setTitle("Officials");
        }
        if(AppConstant.AppCode.equalsIgnoreCase("MP"))
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setTitle("ABPAS Utility");
        }
        if(AppConstant.AppCode.equalsIgnoreCase("RAJSTAN"))
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // The drawable resource replaces the theme's bar background only for this code; other
            // codes without such a call keep the theme's background.
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            setTitle("Rajasthan BPAS");
        }

        if(AppConstant.AppCode.equalsIgnoreCase("RANCHI"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
            setTitle("Officials");

            // The colour is parsed from an RGB hex string at runtime; an invalid string here would
            // make parseColor throw IllegalArgumentException.
            personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("CDMA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);

            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            // The title is built as HTML so the font tag can colour and bolden it; the plain
            // setTitle used by other branches cannot carry a colour.
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>" + "  DTCP Officials" + "</font></b>"));
        }
        if(AppConstant.AppCode.equalsIgnoreCase("HMDA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
            setTitle("HMDA");
        }

        if(AppConstant.AppCode.equalsIgnoreCase("MIDC"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            setTitle("MIDC");
        }

        if(AppConstant.AppCode.equalsIgnoreCase("JHARKHAND"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  BPAMS Officials" + "</font></b>"));

            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("APIIC"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  APIIC OBPMS"  + "</font></b>"));

            personDetailLay.setVisibility(View.VISIBLE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("CMDA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  CMDA" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("SIDA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

            setTitle("SIDA");
            personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
            personDetailLay.setVisibility(View.VISIBLE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("UHUDA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + " UHUDA" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("MDDA"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + " MDDA" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("TSIIC"))
        {
            personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
            personDetailLay.setVisibility(View.VISIBLE);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>" + "  TSIIC" + "</font></b>"));

        }

        if(AppConstant.AppCode.equalsIgnoreCase("PANJAB"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>" + "PUNJAB  Officials" + "</font></b>"));
            personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
            personDetailLay.setVisibility(View.VISIBLE);

        }

        if(AppConstant.AppCode.equalsIgnoreCase("SHLDA"))
        {
            // A colour resource is passed to getDrawable, which returns it as a drawable usable as
            // the bar background.
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "MAP-SHLDA" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);

        }
        if(AppConstant.AppCode.equalsIgnoreCase("KUDA"))
        {
            // Repeats the setting made earlier for all codes; it keeps KUDA's up arrow visible
            // with its own indicator.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);

            setTitle("KUDA");

            // GONE rather than INVISIBLE, so the panel takes no space and the map can use the
            // freed height.
            personDetailLay.setVisibility(View.GONE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS"))
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            setTitle("APCRDA-BBAS");

            personDetailLay.setVisibility(View.GONE);
        }
        if(AppConstant.AppCode.equalsIgnoreCase("HUDA"))
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);

            setTitle("HUDA");

            personDetailLay.setVisibility(View.GONE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("UPOBPAS"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  UPOBPAS" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }

        if(AppConstant.AppCode.equalsIgnoreCase("PCMC"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_applogo);

            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  PCMC Officials" + "</font></b>"));

        }
        if(AppConstant.AppCode.equalsIgnoreCase("CCMC"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);

            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  CCMC Officials" + "</font></b>"));

        }
        if(AppConstant.AppCode.equalsIgnoreCase("TSbPASS"))
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);

            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  TSbPASS" + "</font></b>"));

        }


        if(AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH"))
        {
            // Builds the background from a colour value instead of a resource, so no drawable file
            // is needed for this code.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);

            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  Chhattisgarh" + "</font></b>"));
            personDetailLay.setVisibility(View.VISIBLE);
        }

        // The sender must use these exact key spellings; any other key gives null here.
        Lat= getIntent().getStringExtra("Latitute");
        Lang= getIntent().getStringExtra("Langitute");

        // A missing extra makes parseDouble throw NullPointerException and a non-numeric one
        // NumberFormatException. Either way this happens in onCreate, before the map is requested.
        LatLng myLocation = new LatLng(Double.parseDouble(Lat),Double.parseDouble(Lang));


        // Looked up with the framework fragment manager, so R.id.map must be a framework
        // MapFragment; a support-library fragment there would fail the cast.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // The callback runs on the main thread once the map is ready, possibly after onCreate
        // returns. That is why it reads the Lat and Lang fields rather than locals.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                LatLng latnang = new LatLng(Double.parseDouble(Lat),Double.parseDouble(Lang));

                // The marker gets an empty title, so tapping it shows no text label.
                map.addMarker(new MarkerOptions()
                        .position(latnang)
                        .title(""));

                // The camera jumps straight to the point at zoom 15, then animates from 15 to 18
                // over 2000 ms. Passing null as the callback means no notice when the animation
                // finishes or is cancelled.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latnang, 15));
                map.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);



            }
        });


    }

    /**
     * Returning true makes the inflated menu_main items appear in the action bar or overflow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Only the action_home item is handled here. Each code branch starts its dashboard on top of
     * this activity without finishing it, so Back from the dashboard returns to the map. MP goes
     * to ProposalList, and CMDA and CCMC go to a grid dashboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_home) {
            if(AppConstant.AppCode.equalsIgnoreCase("GHMC"))
            {
                Intent intent = new Intent(this,
                        com.app.ghmc.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("MP"))
            {
                Intent intent = new Intent(this,
                        ProposalList.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("CDMA"))
            {
                Intent intent = new Intent(this,
                        com.app.cdma.DashBoard_new.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("RANCHI"))
            {
                Intent intent = new Intent(this,
                        com.app.ranchi.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR"))
            {
                Intent intent = new Intent(this,
                        com.app.bhavnagar.DashBoard.class);
                startActivity(intent);
            }

            if(AppConstant.AppCode.equalsIgnoreCase("HMDA"))
            {
                Intent intent = new Intent(this,
                        com.app.hmda.DashBoard.class);
                startActivity(intent);
            }

            if(AppConstant.AppCode.equalsIgnoreCase("MIDC"))
            {
                Intent intent = new Intent(this,
                        com.app.midc.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("JHARKHAND"))
            {
                Intent intent = new Intent(this, com.app.jharkhand.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("APIIC"))
            {
                Intent intent = new Intent(this,
                        com.app.apiic.DashBoard.class);
                startActivity(intent);
            }

            if(AppConstant.AppCode.equalsIgnoreCase("CMDA"))
            {
                Intent intent = new Intent(this,
                        com.app.cmda.GridDashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("SIDA"))
            {
                Intent intent = new Intent(this,
                        com.app.sida.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("UHUDA"))
            {
                Intent intent = new Intent(this,
                        com.app.uhuda.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("MDDA"))
            {
                Intent intent = new Intent(this,
                        com.app.mdda.DashBoard.class);
                startActivity(intent);
            }

            if(AppConstant.AppCode.equalsIgnoreCase("TSIIC"))
            {
                Intent intent = new Intent(this,
                        com.app.tsiic.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("PANJAB"))
            {
                Intent intent = new Intent(this,
                        com.app.panjab.DashBoard_new.class);
                startActivity(intent);

            }
            if(AppConstant.AppCode.equalsIgnoreCase("SHLDA"))
            {
                Intent intent = new Intent(this,
                        com.app.shlda.DashBoard.class);
                startActivity(intent);

            }
            if(AppConstant.AppCode.equalsIgnoreCase("KUDA"))
            {
                Intent intent = new Intent(this,
                        com.app.kuda.DashBoard.class);
                startActivity(intent);

            }
            if(AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS"))
            {
                Intent intent = new Intent(this,
                        com.app.apcrda_bbas.DashBoard.class);
                startActivity(intent);

            }
            if(AppConstant.AppCode.equalsIgnoreCase("UPOBPAS"))
            {
                Intent intent = new Intent(this, com.app.upobpas.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("PCMC"))
            {
                Intent intent = new Intent(this,
                        com.app.pcmc.DashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("CCMC"))
            {
                Intent intent = new Intent(this,
                        com.app.ccmc.GridDashBoard.class);
                startActivity(intent);
            }
            if(AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH"))
            {
                Intent intent = new Intent(this,
                        com.app.chhattisgarh.DashBoard.class);
                startActivity(intent);
            }
            // The home item is reported as consumed even when no branch matched, for example
            // RAJSTAN, HUDA or TSbPASS; in that case nothing is started.
            return true;
        }
        // Any other item falls through to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }
}
