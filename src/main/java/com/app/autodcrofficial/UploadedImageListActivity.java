/*
 * Shows the photos attached to one site visit of a proposal, split into tabs by the numeric
 * RecordSubType of each attachment: values 1 to 4 go to the North, South, East and West lists, and
 * anything above 4 goes to Other. onCreate styles the action bar for the code in
 * AppConstant.AppCode and decides, from shared preferences (and for some codes a FromPage value or
 * an intent extra), whether the button that opens an upload screen is shown. It then reads the
 * visit details from the launching intent and starts JsonAsyncGetProposalFlowList when a network
 * is available. That task fetches the attachment list, rebuilds the five string lists and binds an
 * UploadedImageListAdapter to each list view, and onRestart runs it again whenever the activity
 * comes back from another screen. The tab buttons only switch which list view and no-photo label
 * are visible, so they rely on whatever the last fetch left in the lists.
 */
package com.app.autodcrofficial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cdma.DashBoard_new;
import com.app.cdma.ProposalDetailActivity;
import com.app.ghmc.DashBoard;
import com.app.hmda.DatabaseHelper;
import com.app.model.AppConstant;
import com.app.mp.ProposalDetailsActivity;
import com.app.mp.ProposalList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadedImageListActivity extends AppCompatActivity{
    LinearLayout rootLay,personDetailLay;
    Button North,South,East,West,Other,AttachedPhoto;
	/**
	 * One list view per tab; only the one whose tab button was last pressed is made visible by the
	 * tab handlers, and each gets its own adapter in onPostExecute.
	 */
	ListView listNorth, listSouth,listEast, listWest,listOther;
    /**
     * Reassigned once per attachment for each of the five lists during a fetch, so after a fetch
     * with at least one attachment it holds the adapter built last, which is the one bound to
     * listOther.
     */
    UploadedImageListAdapter adapter;
    TextView filenolabel,loginName;

	/**
	 * Used only for the HMDA path in onPostExecute, where the display name of an Other photo comes
	 * from the local database instead of the server's file name.
	 */
	DatabaseHelper autodcrDb;

	JSONArray proposals = null;
	/**
	 * Parallel arrays indexed by position in the server's response array; entry i of each one
	 * describes the same attachment, and all are re-created at the response's length on every
	 * fetch.
	 */
	String[] AttachID,AttachedFileName,Attachment,Latitude,Longitude,ProposalID;
	int[] RecordSubType;
	/**
	 * SiteVisitFlagval is filled only inside the app-code branches of onCreate from
	 * SiteVisitFlagPrefs and stays 0 for codes whose branch does not read it, such as MP and
	 * RAJSTAN; onBackPressed forwards it for CDMA.
	 */
	int flag = 0,SiteVisitFlagval;
	/**
	 * Each direction list holds one string per photo, seven fields joined with "@" (file name,
	 * image URL, latitude, longitude, attach id, sub type, site visit id), and is what the adapter
	 * for that tab displays.
	 */
	ArrayList<String> arrNorth = new ArrayList<String>();
	ArrayList<String> arrSouth = new ArrayList<String>();
	ArrayList<String> arrEast = new ArrayList<String>();
	ArrayList<String> arrWest = new ArrayList<String>();
	ArrayList<String> arrOther = new ArrayList<String>();
	
	TextView remarktxt, datetxt,filenotxt,txt_nophoto;
	String visiteddate,remark,proposalno;
	/**
	 * SiteVisitid and Proposalid come from intent extras and personid from targetPrefs; all three
	 * default to 0 when absent, and 0 is then sent as-is in the fetch URL and the upload intent.
	 */
	int SiteVisitid, personid, Proposalid, SiteVisitStatus;
	
	//========================for refreshing adapter=========//
	  public View.OnClickListener listener=new View.OnClickListener(){
	         @Override
	         public void onClick(View v) {
	            	// Empties the image cache of whichever adapter the field currently holds
	            	// before notifying it, so its rows load their images again instead of reusing
	            	// cached ones.
	            	adapter.imageLoader.clearCache();
	            	adapter.notifyDataSetChanged();
	         }
	        };
	        
	  /**
	   * Order matters here: views are looked up first, the per-app-code branches then style the
	   * bar and set the upload button's visibility, the intent extras are read, and only then is
	   * the fetch started and the click handlers attached.
	   */
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_uploaded_image_list);

			rootLay = (LinearLayout) findViewById(R.id.root_layout);
			North = (Button) findViewById(R.id.btnNorth);
			South = (Button) findViewById(R.id.btnSouth);
			East = (Button) findViewById(R.id.btnEast);
			West = (Button) findViewById(R.id.btnWest);
			Other = (Button) findViewById(R.id.btnOther);
            AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);

			listNorth = (ListView) findViewById(R.id.listViewNorth);
			listSouth = (ListView) findViewById(R.id.listViewSouth);
			listEast = (ListView) findViewById(R.id.listViewEast);
			listWest = (ListView) findViewById(R.id.listViewWest);
			listOther = (ListView) findViewById(R.id.listViewOther);
			
			filenolabel = (TextView) findViewById(R.id.filenolabel);
			loginName = (TextView) findViewById(R.id.loginName);
			personDetailLay = (LinearLayout) findViewById(R.id.personDetailLay);

			// The display name shown at the top comes from targetPrefs; if the key is missing the
			// label is set to an empty string.
			SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",
					0);
			loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

			// Enabled for every app code here; several branches below (MP, RAJSTAN, SHLDA,
			// APCRDA-BBAS) turn it off again, and others replace the up arrow with a logo.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			autodcrDb=new DatabaseHelper(this);
			
			// The branches below are independent if statements compared without regard to case;
			// since AppCode can match at most one of these distinct names, at most one branch
			// runs, and a code matching none keeps the layout's default visibility for the upload
			// button.
			if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
				setTitle("GHMC Officials");

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				// getInt falls back to 0 when the key was never written, so a missing
				// SiteVisitFlag hides the upload button, the same as an explicit 0.
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
            // MP and RAJSTAN decide the upload button from proposalListTypePref instead of the
            // site visit flag, and also hide the Other tab at this point.
            if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar()
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
				setTitle("ABPAS Utility");
				Other.setVisibility(View.GONE);

				SharedPreferences typePref = getSharedPreferences("proposalListTypePref",MODE_PRIVATE);
				String stateType = typePref.getString("state", "");

				// Only a stored state of "com" (any case) hides the button; an empty or missing
				// state falls into the else branch and shows it.
				if (stateType.equalsIgnoreCase("com")) {
					AttachedPhoto.setVisibility(View.GONE);
				}else
				{
					AttachedPhoto.setVisibility(View.VISIBLE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar()
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
				setTitle("Rajasthan BPAS");
				Other.setVisibility(View.GONE);

				SharedPreferences typePref = getSharedPreferences("proposalListTypePref",MODE_PRIVATE);
				String stateType = typePref.getString("state", "");

				if (stateType.equalsIgnoreCase("com")) {
					AttachedPhoto.setVisibility(View.GONE);
				}else
				{
					AttachedPhoto.setVisibility(View.VISIBLE);
				}
			}
			// CDMA keeps the up indicator enabled but swaps it for a logo, and sets the title as
			// HTML so the coloured bold text is rendered in the bar.
			if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
				setTitle("Officials");

				personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
				personDetailLay.setVisibility(View.VISIBLE);

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
				setTitle("Officials");

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			// HMDA follows the plain pattern: the button is shown only when SiteVisitFlag is
			// exactly 1, and any other stored value, such as 2, hides it.
			if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
				setTitle("HMDA");

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			// MIDC relabels the file-number caption; the number itself is filled later from the
			// Proposalno extra.
			if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
				setTitle("MIDC");
				
				filenolabel.setText("SWC No.: ");

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			// From here some codes add a second condition read from BtnPrefs: even with the site
			// visit flag at 1, the button is hidden when FromPage equals "Permit".
			if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(
						R.drawable.jh_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs1= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs1.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				// Visibility is set twice in the flag-1 path; the last call wins, so for FromPage
				// "Permit" the button ends GONE, while an empty or missing FromPage leaves it
				// VISIBLE.
				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs1= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs1.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			
			if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
				personDetailLay.setVisibility(View.VISIBLE);
					getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs1= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs1.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));
				setTitle("SIDA");
				
				personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
				personDetailLay.setVisibility(View.VISIBLE);
				filenolabel.setText("SWC No.: ");

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			// UHUDA repeats the Permit rule used for JHARKHAND, APIIC and CMDA, with the person
			// detail strip shown.
			if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs1= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs1.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("MDDA")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));

				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs3= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs3.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			
			if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
				personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#0091cd'>  TSIIC</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#833a2b'> PUNJAb Officials</font></b>"));

				personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
				personDetailLay.setVisibility(View.VISIBLE);

				SharedPreferences myPrefs = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			// SHLDA turns the up button off and paints the bar from a colour resource instead of a
			// drawable, then applies the same Permit rule.
			if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar()
						.setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs3= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs3.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			
			if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
				setTitle("KUDA");
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				
				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);

				setTitle("BBAS");
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			// HUDA replaces the Permit rule with a status passed by the caller in the intent.
			if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
				setTitle("HUDA");
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				
                SiteVisitStatus=this.getIntent().getIntExtra("SiteVisitStatus", 0);

				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
                    // With the flag at 1, status 0 (also the default when the extra is missing) or
                    // 1 keeps the button visible; any other status, for example 2, hides it.
                    if(SiteVisitStatus==1 ||SiteVisitStatus==0){
                        AttachedPhoto.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        AttachedPhoto.setVisibility(View.GONE);
                    }
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				
				SharedPreferences myPrefs3= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs3.getString("FromPage", "");
				
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			
			if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
				setTitle("PCMC Officials");
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
				personDetailLay.setVisibility(View.VISIBLE);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  CCMC Officials</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

				SharedPreferences myPrefs3= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs3.getString("FromPage", "");

				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			if (AppConstant.AppCode.equalsIgnoreCase("TSbPASS")) {
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
				setTitle("TSbPASS");
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);
				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}
			// CHHATTISGARH colours the bar from a parsed hex string rather than a resource, then
			// applies the Permit rule.
			if (AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
				personDetailLay.setVisibility(View.VISIBLE);
				ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
				getSupportActionBar().setBackgroundDrawable(colorDrawable);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
				getSupportActionBar().setTitle(
						Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));
				SharedPreferences myPrefs2 = this.getSharedPreferences(
						"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
				SiteVisitFlagval = myPrefs2.getInt("SiteVisitFlag", 0);

				SharedPreferences myPrefs3= this.getSharedPreferences(
						"BtnPrefs", Context.MODE_PRIVATE);
				String frombtn=myPrefs3.getString("FromPage", "");

				System.out.println("===SiteVisitFlagval==" + SiteVisitFlagval);
				System.out.println("===From btn==" + frombtn);

				if (SiteVisitFlagval == 1) {
					AttachedPhoto.setVisibility(View.VISIBLE);
					if(frombtn.equalsIgnoreCase("Permit"))
					{
						AttachedPhoto.setVisibility(View.GONE);
					}
				} else {
					AttachedPhoto.setVisibility(View.GONE);
				}
			}

			// Read after all branches so the person id is set for every app code; it is only
			// passed on to the upload screen.
			SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs",
					Context.MODE_PRIVATE);
			personid = myPrefs.getInt("PersonID", 0);
			// Missing ids default to 0 and are used unchanged in the attachment URL and the upload
			// intent.
			Proposalid = this.getIntent().getIntExtra("ProposalID", 0);
			SiteVisitid = this.getIntent().getIntExtra("SiteVisitID", 0);

			System.out.println("SiteVisitid====>" + SiteVisitid);
			
			visiteddate = this.getIntent().getStringExtra("SiteVisitDate");
			remark = this.getIntent().getStringExtra("Remark");
			proposalno = this.getIntent().getStringExtra("Proposalno");

			datetxt = (TextView) findViewById(R.id.visiteddate);
			remarktxt = (TextView) findViewById(R.id.remark);
			filenotxt = (TextView) findViewById(R.id.proposalno);
			txt_nophoto = (TextView) findViewById(R.id.txt_nophoto);

			System.out.println("visiteddate....." + visiteddate);
			// When the visit date string matches the literal compared here, a "not yet planned"
			// message replaces the date; there is no null check, so the caller must always supply
			// SiteVisitDate.
			if (visiteddate.equalsIgnoreCase("01-01-1900")) {
				datetxt.setText("Site Visit not yet planned.");
			} else {
				// Turns a dash-separated date such as dd-mm-yyyy into dd/mm/yyyy; this reformatted
				// value is also what the upload button later passes on as SiteVisitDate.
				visiteddate = visiteddate.replaceAll("-", "/");
				datetxt.setText(visiteddate);
			}

			remarktxt.setText(remark);
			filenotxt.setText(proposalno);
			// Lets a long remark scroll inside its fixed-size text view instead of being cut off.
			remarktxt.setMovementMethod(new ScrollingMovementMethod());

			System.out.println("AppConstant.DirectionFlag====>"+AppConstant.DirectionFlag);
			
			// When DirectionFlag is 2 the four direction tabs collapse into one: North is
			// relabelled and used for all sub type 1 photos, while South, East and West are
			// hidden.
			if(AppConstant.DirectionFlag==2){
				North.setText("Site Visit Photo");
				South.setVisibility(View.GONE);
				East.setVisibility(View.GONE);
				West.setVisibility(View.GONE);
				// MP and BHAVNAGAR keep Other hidden in this mode; every other code shows it,
				// which can override a GONE set earlier in onCreate.
				if(AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")){
					Other.setVisibility(View.GONE);
				}else{
					Other.setVisibility(View.VISIBLE);
				}
			}
			
			// Without a network the task is never started, so all five lists stay empty and every
			// tab shows the no-photo label.
			if (Utils.checkNetwork(UploadedImageListActivity.this)) {
				UploadedImageListActivity.JsonAsyncGetProposalFlowList ja = new UploadedImageListActivity.JsonAsyncGetProposalFlowList();
				ja.execute();
			}
			
			AttachedPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent;
					// The listed app codes open ImageUploadActivity_Rest and all others open
					// ImageUploadActivity; both receive the same set of extras below.
					if (AppConstant.AppCode.equalsIgnoreCase("HMDA") ||
                            AppConstant.AppCode.equalsIgnoreCase("APIIC") ||
                            AppConstant.AppCode.equalsIgnoreCase("CMDA") ||
                            AppConstant.AppCode.equalsIgnoreCase("KUDA") ||
                            AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS") ||
                            AppConstant.AppCode.equalsIgnoreCase("HUDA") ||
                            AppConstant.AppCode.equalsIgnoreCase("UPOBPAS") ||
                            AppConstant.AppCode.equalsIgnoreCase("PCMC") ||
                            AppConstant.AppCode.equalsIgnoreCase("CCMC") ||
                            AppConstant.AppCode.equalsIgnoreCase("TSbPASS")||
							AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
                        intent = new Intent(UploadedImageListActivity.this,
                                ImageUploadActivity_Rest.class);
                    }else{
                        intent = new Intent(UploadedImageListActivity.this,
                                ImageUploadActivity.class);
                    }

					// RecordSubType 0 and an empty Question are sent because this button is not
					// tied to a direction tab; ScreenFlow "Direct" marks that the upload screen
					// was opened from this list.
					intent.putExtra("ScreenFlow", "Direct");
					intent.putExtra("SiteVisitID", SiteVisitid);
					intent.putExtra("ProposalID", Proposalid);
					intent.putExtra("PersonID", personid);
					intent.putExtra("Question", "");
					intent.putExtra("RecordSubType", 0);
					//=============Site Detail============//
					intent.putExtra("SiteVisitDate", visiteddate);
					// Remark and Proposalno are passed through unchanged so the upload screen can
					// show the same visit header.
					intent.putExtra("Remark", remark);
					intent.putExtra("Proposalno", proposalno);

					startActivity(intent);
				}
			});
			
			// Each tab handler shows its own list view, hides the other four, moves the underline
			// background to its own button and shows the no-photo label when its list is empty.
			North.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					listNorth.setVisibility(View.VISIBLE);
					listSouth.setVisibility(View.GONE);
					listEast.setVisibility(View.GONE);
					listWest.setVisibility(View.GONE);
					listOther.setVisibility(View.GONE);

					North.setBackgroundResource(R.drawable.borderbottom);
					South.setBackgroundResource(R.drawable.borderbottomremove);
					East.setBackgroundResource(R.drawable.borderbottomremove);
					West.setBackgroundResource(R.drawable.borderbottomremove);
					Other.setBackgroundResource(R.drawable.borderbottomremove);

					// The emptiness test uses the string list, not the list view, so it reflects
					// the last completed fetch; before any fetch finishes every tab reports no
					// photos.
					if (arrNorth.size() == 0) {
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {
						txt_nophoto.setVisibility(View.GONE);
					}
				}
			});
			
			// Same switching as the North handler, with arrSouth deciding the no-photo label.
			South.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listNorth.setVisibility(View.GONE);
					listSouth.setVisibility(View.VISIBLE);
					listEast.setVisibility(View.GONE);
					listWest.setVisibility(View.GONE);
					listOther.setVisibility(View.GONE);

					North.setBackgroundResource(R.drawable.borderbottomremove);
					South.setBackgroundResource(R.drawable.borderbottom);
					East.setBackgroundResource(R.drawable.borderbottomremove);
					West.setBackgroundResource(R.drawable.borderbottomremove);
					Other.setBackgroundResource(R.drawable.borderbottomremove);

					if (arrSouth.size() == 0) {
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {
						txt_nophoto.setVisibility(View.GONE);
					}
				}
			});
			
			// Same switching for East, with arrEast deciding the no-photo label.
			East.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listNorth.setVisibility(View.GONE);
					listSouth.setVisibility(View.GONE);
					listEast.setVisibility(View.VISIBLE);
					listWest.setVisibility(View.GONE);
					listOther.setVisibility(View.GONE);

					North.setBackgroundResource(R.drawable.borderbottomremove);
					South.setBackgroundResource(R.drawable.borderbottomremove);
					East.setBackgroundResource(R.drawable.borderbottom);
					West.setBackgroundResource(R.drawable.borderbottomremove);
					Other.setBackgroundResource(R.drawable.borderbottomremove);

					if (arrEast.size() == 0) {
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {
						txt_nophoto.setVisibility(View.GONE);
					}
				}
			});
			// Same switching for West, with arrWest deciding the no-photo label.
			West.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listNorth.setVisibility(View.GONE);
					listSouth.setVisibility(View.GONE);
					listEast.setVisibility(View.GONE);
					listWest.setVisibility(View.VISIBLE);
					listOther.setVisibility(View.GONE);

					North.setBackgroundResource(R.drawable.borderbottomremove);
					South.setBackgroundResource(R.drawable.borderbottomremove);
					East.setBackgroundResource(R.drawable.borderbottomremove);
					West.setBackgroundResource(R.drawable.borderbottom);
					Other.setBackgroundResource(R.drawable.borderbottomremove);

					if (arrWest.size() == 0) {
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {
						txt_nophoto.setVisibility(View.GONE);
					}
				}
			});
			// Same switching for Other; arrOther holds every photo whose sub type is above 4.
			Other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listNorth.setVisibility(View.GONE);
					listSouth.setVisibility(View.GONE);
					listEast.setVisibility(View.GONE);
					listWest.setVisibility(View.GONE);
					listOther.setVisibility(View.VISIBLE);

					North.setBackgroundResource(R.drawable.borderbottomremove);
					South.setBackgroundResource(R.drawable.borderbottomremove);
					East.setBackgroundResource(R.drawable.borderbottomremove);
					West.setBackgroundResource(R.drawable.borderbottomremove);
					Other.setBackgroundResource(R.drawable.borderbottom);

					if (arrOther.size() == 0)
					{
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {
						txt_nophoto.setVisibility(View.GONE);
					}
				}
			});
		}
	    
	    /**
	     * super.onBackPressed runs first and finishes this screen; for MP and CDMA a proposal
	     * detail screen is then opened explicitly with the current ProposalID, and CDMA also gets
	     * the site visit flag.
	     */
	    @Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    	if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
				Intent proposalintent = new Intent(UploadedImageListActivity.this,ProposalDetailsActivity.class);
				proposalintent.putExtra("ProposalID", Proposalid);
				startActivity(proposalintent);
	    	}
	    	else  if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
				Intent proposalintent = new Intent(UploadedImageListActivity.this,ProposalDetailActivity.class);
				proposalintent.putExtra("ProposalID", Proposalid);
				proposalintent.putExtra("SiteVisitFlag", SiteVisitFlagval);
				startActivity(proposalintent);
	    	}
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	    }
	    
	    /**
	     * Runs on every return from a stopped state, for example after the upload screen closes,
	     * and refetches the attachments so new photos appear; unlike onCreate it does not check
	     * the network first.
	     */
	    @Override
	    public void onRestart() {
	    	System.out.println("====onRestart====");
	        
			JsonAsyncGetProposalFlowList ja = new JsonAsyncGetProposalFlowList();
			ja.execute();
	        // The task is only started here; its result arrives later on the main thread, after
	        // super.onRestart and the rest of the restart sequence have run.
	        super.onRestart();
	    }

		 /**
		  * Inflates the shared main menu; only its action_home item is handled below.
		  */
		 @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
			 getMenuInflater().inflate(R.menu.menu_main, menu);
			 return true;
		    }
		 
		 @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        int id = item.getItemId();

				// The home item opens the dashboard class for the current app code; codes without
				// a branch here, such as RAJSTAN, MDDA and TSbPASS, still consume the tap but open
				// nothing.
				if (id == R.id.action_home) {
					if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								ProposalList.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								DashBoard_new.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.ranchi.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.bhavnagar.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.hmda.DashBoard.class);
						startActivity(intent);
					}
					
					if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.midc.DashBoard.class);
						startActivity(intent);
					}
					
					if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.jharkhand.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.apiic.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.cmda.GridDashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.sida.DashBoard.class);
						startActivity(intent);
					}
					
					if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.uhuda.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.tsiic.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.panjab.DashBoard_new.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.shlda.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.kuda.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.apcrda_bbas.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.huda.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.upobpas.DashBoard.class);
						startActivity(intent);
					}

					if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.pcmc.DashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.ccmc.GridDashBoard.class);
						startActivity(intent);
					}
					if (AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
						Intent intent = new Intent(UploadedImageListActivity.this,
								com.app.chhattisgarh.DashBoard.class);
						startActivity(intent);
					}
					// Returning true for the home item stops the base class from handling the same
					// tap.
					return true;
				}

		        return super.onOptionsItemSelected(item);
		    }
		 
	    
	    //===========================================================================//
		// Fetches the site visit attachments and sorts them into the direction lists
		public class JsonAsyncGetProposalFlowList extends AsyncTask<String, Void, String> {
			/**
			 * Only logs how many rows the North list shows before the fetch; it makes no change to
			 * the views.
			 */
			@Override
			protected void onPreExecute() {
				System.out.println("====count==>"+listNorth.getCount());
			}

			/**
			 * Runs off the main thread and ignores its varargs; everything it needs comes from the
			 * activity's fields and AppConstant.
			 */
			@Override
			protected String doInBackground(String... ProposalURL) {
				// The path carries the proposal id, the authentication key and the site visit id,
				// followed by two fixed segments; for proposal 12 and visit 5 it ends in
				// "/SiteAttachmentList/12/<key>/5/4/-1".
				String URL = AppConstant.URLlink1
						+ "/SiteAttachmentList/"
						+ Proposalid + "/"
						+ AppConstant.AUTHENTICATION_KEY + "/"+SiteVisitid
						+ "/4/-1";

				System.out.println("URL=>" + URL);
				return ServiceConnection.GetAPI(URL);
			}

			/**
			 * Runs on the main thread with the raw response text; it rebuilds all five lists from
			 * scratch and binds their adapters.
			 */
			@SuppressWarnings("static-access")
			@Override
			protected void onPostExecute(String responseEnquiry) {
				System.out.println("responseforAttachmentList===>"
						+ responseEnquiry);

				// Lists are emptied before parsing so a refetch in onRestart replaces the photos
				// rather than adding duplicates; on a null or failed response they stay empty.
				arrEast.clear();
				arrWest.clear();
				arrNorth.clear();
				arrSouth.clear();
				arrOther.clear();
				
				if (responseEnquiry != null) {
					// Any JSON error (a missing key, a non-numeric RecordSubType, a bad array
					// entry) leaves this try. Whatever was added to the lists before the
					// error stays, and a short message is shown.
					try {
						JSONObject jsonObj = new JSONObject(responseEnquiry);
						String successval = jsonObj.getString("success");
						// The server signals an empty result through the text of the success
						// field; in that case the lists stay empty and the label is shown without
						// reading any response array.
						if (successval.equalsIgnoreCase("Data is not available.")) {
							txt_nophoto.setVisibility(View.VISIBLE);
						} else {

							proposals = jsonObj.getJSONArray("response");

							// A present but empty array also ends at the no-photo label, and none
							// of the adapters are rebound, so the list views keep whatever
							// adapters they had before.
							if (proposals != null && proposals.length() != 0) {
								// All arrays are sized to the response length so each index lines
								// up across them in the sorting loops below.
								AttachID = new String[proposals.length()];
								AttachedFileName = new String[proposals
										.length()];
								Attachment = new String[proposals.length()];
								Latitude = new String[proposals.length()];
								Longitude = new String[proposals.length()];
								ProposalID = new String[proposals.length()];
								RecordSubType = new int[proposals.length()];

								for (int i = 0; i < proposals.length(); i++) {

									JSONObject attach = proposals
											.getJSONObject(i);
									System.out.println("===============" + i);
									AttachID[i] = attach.getString("AttachID");
									AttachedFileName[i] = attach
											.getString("AttachedFileName");
									// The image URL is built from AppConstant.URL and the server's
									// file path; MP and RAJSTAN add a slash before UploadedFiles,
									// and CMDA and CCMC append a fixed query string.
									if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
										Attachment[i] = AppConstant.URL
												+ "/UploadedFiles/"
												+ attach.getString("Attachment");
									}else if(AppConstant.AppCode.equalsIgnoreCase("CMDA")|| AppConstant.AppCode.equalsIgnoreCase("CCMC")){
										Attachment[i] = AppConstant.URL
												+ "UploadedFiles/"
												+ attach.getString("Attachment")+"?s=m";
									}
									else {
										Attachment[i] = AppConstant.URL
												+ "UploadedFiles/"
												+ attach.getString("Attachment");
									}
									
									// Spaces in file names are escaped for use in the URL, for
									// example "site photo.jpg" becomes "site%20photo.jpg"; no
									// other characters are encoded.
									Attachment[i]= Attachment[i].replaceAll(" ", "%20");
									Latitude[i] = attach.getString("Latitude");
									Longitude[i] = attach
											.getString("Longitude");
									ProposalID[i] = attach
											.getString("ProposalID");
									// getInt throws when RecordSubType is missing or not numeric,
									// which ends the whole parse in the catch block below.
									RecordSubType[i] = attach.getInt("RecordSubType");

									System.out.println("Attached File==>"
											+ Attachment[i]);
								}

								// One pass per tab over all attachments: only sub type 1 is added
								// here, while the adapter and layout animation are set again on
								// every pass, so the list is bound even when no North entry is
								// added.
								for (int m = 0; m < proposals.length(); m++) {
									if (RecordSubType[m] == 1) {
										arrNorth.add(AttachedFileName[m] + "@" + Attachment[m] + "@" + Latitude[m]
												+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
										
									}
									adapter = new UploadedImageListAdapter(
											UploadedImageListActivity.this, arrNorth);
									listNorth.setAdapter(adapter);

									// The slide-in animation plays for each row with a delay of
									// half an animation length between consecutive rows.
									LayoutAnimationController lac = new LayoutAnimationController(
											AnimationUtils
													.loadAnimation(
															UploadedImageListActivity.this,
															R.anim.abc_slide_in_bottom),
											0.5f);
									listNorth.setLayoutAnimation(lac);
								}

								// The label is set from the North list only, since only its result
								// is reflected right after a fetch; other tabs update the label
								// when their buttons are pressed.
								if (arrNorth.size() == 0) {
									txt_nophoto.setVisibility(View.VISIBLE);
								} else {
									txt_nophoto.setVisibility(View.GONE);
								}

								// Sub type 2 goes to South, using the same rebinding pattern as
								// the North pass.
								for (int m = 0; m < proposals.length(); m++) {
									if (RecordSubType[m] == 2) {
										arrSouth.add(AttachedFileName[m] + "@" + Attachment[m] + "@" + Latitude[m]
												+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
									}
									adapter = new UploadedImageListAdapter(
											UploadedImageListActivity.this, arrSouth);
									listSouth.setAdapter(adapter);
									LayoutAnimationController lac = new LayoutAnimationController(
											AnimationUtils
													.loadAnimation(
															UploadedImageListActivity.this,
															R.anim.abc_slide_in_bottom),
											0.5f);
									listSouth.setLayoutAnimation(lac);
								}
								// Sub type 3 goes to East, using the same rebinding pattern.
								for (int m = 0; m < proposals.length(); m++) {
									if (RecordSubType[m] == 3) {
										arrEast.add(AttachedFileName[m] + "@" + Attachment[m] + "@" + Latitude[m]
												+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
									}
									adapter = new UploadedImageListAdapter(
											UploadedImageListActivity.this, arrEast);
									listEast.setAdapter(adapter);
									LayoutAnimationController lac = new LayoutAnimationController(
											AnimationUtils
													.loadAnimation(
															UploadedImageListActivity.this,
															R.anim.abc_slide_in_bottom),
											0.5f);
									listEast.setLayoutAnimation(lac);
								}
								// Sub type 4 goes to West, using the same rebinding pattern.
								for (int m = 0; m < proposals.length(); m++) {
									if (RecordSubType[m] == 4) {
										arrWest.add(AttachedFileName[m] + "@" + Attachment[m] + "@" + Latitude[m]
												+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
									}
									adapter = new UploadedImageListAdapter(
											UploadedImageListActivity.this, arrWest);
									listWest.setAdapter(adapter);
									LayoutAnimationController lac = new LayoutAnimationController(
											AnimationUtils
													.loadAnimation(
															UploadedImageListActivity.this,
															R.anim.abc_slide_in_bottom),
											0.5f);
									listWest.setLayoutAnimation(lac);
								}

								// Every sub type above 4 goes to Other, so values 5, 6 and so on
								// all share this tab.
								for (int m = 0; m < proposals.length(); m++) {
									// Runs on every pass, so whenever the response holds at least
									// one attachment the Other tab is shown, including for codes
									// whose onCreate hid it.
									Other.setVisibility(View.VISIBLE);
									// HMDA labels other photos with the question name from the local database
									if (RecordSubType[m] > 4) {

										// The test uses contains and is case-sensitive, unlike the
										// equalsIgnoreCase checks elsewhere, so any app code that
										// includes the text HMDA takes this path.
										if (AppConstant.AppCode.contains("HMDA"))
										{
											// The question name is looked up by site visit id and
											// sub type; the result replaces the file name as the
											// first field of the joined string.
											String dec= autodcrDb.getQuestionName(String.valueOf(SiteVisitid), String.valueOf(RecordSubType[m]));
											arrOther.add(dec + "@" + Attachment[m] + "@" + Latitude[m]
													+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
										}
										else
										{
											arrOther.add(AttachedFileName[m] + "@" + Attachment[m] + "@" + Latitude[m]
													+ "@" + Longitude[m] + "@" + AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid);
										}

									}
									// After this last pass the adapter field refers to the Other
									// list's adapter, which is the one the refresh listener acts
									// on.
									adapter = new UploadedImageListAdapter(
											UploadedImageListActivity.this, arrOther);
									listOther.setAdapter(adapter);
									LayoutAnimationController lac = new LayoutAnimationController(
											AnimationUtils
													.loadAnimation(
															UploadedImageListActivity.this,
															R.anim.abc_slide_in_bottom),
											0.5f);
									listOther.setLayoutAnimation(lac);
								}
							} else {
								// Reached when the response array is present but empty.
								txt_nophoto.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						// The lists keep the entries added before the failure; because each
						// attachment is parsed completely before any list is filled, a failure
						// inside the first loop leaves all five lists empty.
						e.printStackTrace();
						Toast.makeText(UploadedImageListActivity.this,
								"Some attachments could not be loaded.",
								Toast.LENGTH_LONG).show();
					}

				} else {
					// A null response skips parsing entirely; the lists were already cleared
					// above, and the dialog only dismisses itself without retrying the fetch.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UploadedImageListActivity.this);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle("Error");
					alertDialog
							.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused,"
									+ " please try after sometime.");
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					alertDialog.show();
				}
			}
		}

}
