/*
 * Shows one proposal's site boundary as a filled green polygon on a map. onCreate reads the
 * proposal id from the launching intent and starts an AsyncTask that fetches the coordinate list
 * off the main thread. onPostExecute parses the returned JSON array into the shared LatLngVal
 * list, then asks the map fragment for its GoogleMap and draws the polygon once the map is ready.
 * The home menu item opens the dashboard screen that matches the configured app code.
 */
package com.app.tsb_pass;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.cdma.DashBoard_new;
import com.app.model.AppConstant;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPolygonActivity extends AppCompatActivity {

    private GoogleMap map;
    /**
     * Filled only in onPostExecute, in the order the server lists the points, and that order
     * becomes the polygon's vertex order; onMapReady reads it only after the loop has finished.
     */
    List<LatLng> LatLngVal = new ArrayList<>();
    int GeoLength;
    /**
     * Taken from the "Proposalid" intent extra; it is 0 when the extra is absent, and that 0 still
     * goes into the request URL.
     */
    int proposalid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_polygon);


        // Sets the process-wide default handler, so from here on it applies to every thread that
        // has no handler of its own, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        System.out.println("====new screen====");

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);

        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  TSbPASS</font></b>"));

        // Must be set before the task starts, because doInBackground reads this field to build its
        // URL.
        proposalid=getIntent().getIntExtra("Proposalid",0);
        // Started on every onCreate, so a recreated activity fetches again into its own fresh,
        // empty list.
        JsonAsyncGetProposalGEOCordinates atask=new JsonAsyncGetProposalGEOCordinates();
        atask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.menu_main, menu);return true;}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each AppCode check is separate and ignores case; if no code matches, no screen is
        // started.
        if(item.getItemId() ==R.id.action_home){  if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {Intent muni = new Intent(this, com.app.ghmc.DashBoard.class);startActivity(muni);}

            if (AppConstant.AppCode.equalsIgnoreCase("MP")) {Intent muni = new Intent(this, com.app.mp.ProposalList.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {Intent muni = new Intent(this, DashBoard_new.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {Intent muni = new Intent(this, com.app.ranchi.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {Intent muni = new Intent(this, com.app.bhavnagar.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {Intent muni = new Intent(this, com.app.hmda.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {Intent muni = new Intent(this, com.app.midc.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {Intent muni = new Intent(this, com.app.jharkhand.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {Intent muni = new Intent(this, com.app.apiic.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {Intent muni = new Intent(this, com.app.cmda.GridDashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {Intent muni = new Intent(this, com.app.sida.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {Intent muni = new Intent(this, com.app.uhuda.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("MDDA")) {Intent muni = new Intent(this, com.app.mdda.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {Intent muni = new Intent(this, com.app.tsiic.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {Intent muni = new Intent(this, com.app.panjab.DashBoard_new.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {Intent muni = new Intent(this, com.app.shlda.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {Intent muni = new Intent(this, com.app.kuda.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {Intent muni = new Intent(this, com.app.apcrda_bbas.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {Intent muni = new Intent(this, com.app.upobpas.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {Intent muni = new Intent(this, com.app.pcmc.DashBoard.class);startActivity(muni); }

            if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {Intent muni = new Intent(this, com.app.ccmc.GridDashBoard.class);startActivity(muni); }

            // The home item is reported as handled even when no dashboard was opened.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with no arguments; the only input is the outer proposalid, and the response string is
     * handed from the background thread to onPostExecute on the main thread.
     */
    public class JsonAsyncGetProposalGEOCordinates extends AsyncTask< String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // For example, proposalid 42 gives URLlink1 followed by
            // "/GetProposalGEOCordinates/42".
            String URL = AppConstant.URLlink1+"/GetProposalGEOCordinates/"+proposalid;
            System.out.println("URL=>"+ URL);

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("result JsonAsyncGetProposalGEOCordinates=>" + responseEnquiry);
            // A null response skips all later steps, so no map is requested and no message is
            // shown.
            if (responseEnquiry != null) {
                try
                {
                    // Expects a top-level array of objects with Latitude and Longitude; a
                    // malformed body or a missing key throws JSONException into the catch block
                    // below.
                    JSONArray aary=new JSONArray(responseEnquiry);
                    System.out.println("aary length==>"+aary.length());
                    GeoLength=aary.length();
                    // An empty array neither requests the map nor shows a message, so the fragment
                    // stays without a polygon.
                    if (aary.length() > 0)
                    {
                        for (int i = 0; i < aary.length(); i++)
                        {
                            JSONObject c = aary.getJSONObject(i);
                            // If an entry fails partway through the loop, points already added
                            // stay in the list, but the map is never requested.
                            LatLng latlng = new LatLng(c.getDouble("Latitude"), c.getDouble("Longitude"));
                            LatLngVal.add(latlng);

                        }
                        System.out.println("ArrayList length==>"+LatLngVal.size());
                        ((  MapFragment ) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback()
                        {
                            @Override
                            public void onMapReady(GoogleMap googleMap)
                            {
                                // Runs on the main thread once the map is ready, after the list is
                                // complete.
                                map = googleMap;

                                System.out.println("length==>"+LatLngVal.size());

                                Toast.makeText(MapPolygonActivity.this,"array length=>"+LatLngVal.size(),Toast.LENGTH_LONG).show();


                                // Vertices are joined in list order and the shape is closed back
                                // to the first point; only the fill colour is set here.
                                PolygonOptions rectOption = new PolygonOptions().addAll(LatLngVal).fillColor(Color.GREEN);
                                map.addPolygon(rectOption);

                                // Centres on the first vertex, not the polygon's middle; get(0)
                                // cannot fail because the array length was checked to be above
                                // zero.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngVal.get(0), 10));
                                // Jumps to zoom 10 first, then animates to zoom 15 over 2000 ms;
                                // with a null callback, nothing is notified when the animation
                                // ends or is cancelled.
                                map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                            }
                        });

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // The user sees this message, while the stack trace goes only to standard
                    // error.
                    Toast.makeText(MapPolygonActivity.this, "Unable to load location coordinates", Toast.LENGTH_LONG).show();


                }
            }
        }
    }


}
