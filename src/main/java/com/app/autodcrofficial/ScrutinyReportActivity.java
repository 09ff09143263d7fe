/*
 * Shows the scrutiny reports of a building proposal in one WebView, with four tab buttons that
 * each load one of four report addresses. onCreate first styles the action bar for the current
 * AppConstant.AppCode. It then reads the addresses from the launching Intent (or, under the HMDA
 * code in offline mode, from the local database), configures the WebView and loads the checklist
 * report as the default tab before wiring the tab listeners. Addresses ending in ".pdf" are
 * wrapped in an embedded document-viewer URL, so the WebView shows the document as a web page. The
 * four URL fields are state shared by onCreate, the tab listeners and the offline loader, which
 * overwrites them.
 */
package com.app.autodcrofficial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cdma.DashBoard_new;
import com.app.ghmc.DashBoard;
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;
import com.app.mp.ProposalList;

public class ScrutinyReportActivity extends AppCompatActivity{
	WebView wv;
	Button btn_checkList,btn_PlotArea, btn_FireReport,Btn_PreDCR;
	/**
	 * Report addresses for the four tabs, filled from Intent extras in onCreate; in HMDA offline
	 * mode they are replaced by database values before the first load, and every later tab click
	 * reads whatever is stored here.
	 */
	String CheckListUrl,FireReportUrl,PlotAreaUrl,PreDCRUrl;
	/**
	 * Set from the "ProposalID" extra only under the HMDA code, defaulting to 0 when the extra is
	 * absent; it is the key for the offline report lookup.
	 */
	int proposalid;
	/**
	 * Read from the "Mode" extra only under the HMDA code and compared case-insensitively with
	 * "offline" in onCreate and in each tab listener; under other codes it stays null.
	 */
	String mode;
	DatabaseHelper autodcrDb;
	/**
	 * Panel holding loginName; some app-code branches below make it visible or recolour it, and
	 * the rest leave it as the layout defines it.
	 */
	LinearLayout personDetailLay;
	TextView loginName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrutiny_report);
		// Installs CustomExceptionHandler as the default handler for uncaught exceptions on every
		// thread of the process, replacing any earlier default, before any view setup that could
		// throw.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		personDetailLay=(LinearLayout) findViewById(R.id.personDetailLay);
		loginName=(TextView) findViewById(R.id.loginName);
		// The display name comes from the "targetPrefs" preferences (mode 0, private) under
		// "Person_name_desig"; with no stored value the label shows empty text.
		SharedPreferences myPrefspersonid = getSharedPreferences(
				"targetPrefs", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
		autodcrDb=new DatabaseHelper(ScrutinyReportActivity.this);
		// Each app-code block below is a separate if rather than else-if, but the literals are
		// distinct, so at most one block runs for a given AppCode; an unmatched code keeps the
		// default title and action bar with the up arrow enabled.
		if(AppConstant.AppCode.equalsIgnoreCase("GHMC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
			setTitle("GHMC Officials");	
		}
		// These branches turn the up arrow off, so the action bar shows no home indicator for
		// them.
		if(AppConstant.AppCode.equalsIgnoreCase("MP")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.mp_action_bar));
			setTitle("ABPAS Utility");
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.mp_action_bar));
			setTitle("Rajasthan Officials");
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("CDMA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.cdma_action_bar));
			// Html.fromHtml turns the markup into styled text, so the title's bold weight and
			// colour come from the font tag rather than from the theme.
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("RANCHI")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
			setTitle("Officials");	
			// Color.parseColor accepts the "#RRGGBB" form used here; the panel is recoloured and
			// then shown.
			personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if(AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
			setTitle("Officials");	
		}
		if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
			setTitle("HMDA");
			// Only this branch reads ProposalID and Mode from the Intent, which the offline
			// loading path below depends on.
			proposalid=getIntent().getIntExtra("ProposalID", 0);
			mode=getIntent().getStringExtra("Mode");
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("MIDC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.titlebac));
			setTitle("MIDC");
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if(AppConstant.AppCode.equalsIgnoreCase("SIDA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.sida_action_bar));
			setTitle("SIDA");
			personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
			personDetailLay.setVisibility(View.VISIBLE);
			
		}
		
		
		if(AppConstant.AppCode.equalsIgnoreCase("UHUDA")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("MDDA")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.titlebac));
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("TSIIC")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.tsiic_action_bar));
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>  TSIIC</font></b>"));
			personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
			personDetailLay.setVisibility(View.VISIBLE);
			
			
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("PANJAB")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable( R.drawable.cdma_action_bar));
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>PUNJAB Officials</font></b>"));
			personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
			personDetailLay.setVisibility(View.VISIBLE);
			
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("APIIC")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
			
			
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("CMDA")){
			
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
			
			
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("SHLDA")){
			
			// The background comes from a colour resource passed to getDrawable, and the up arrow
			// is disabled.
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if(AppConstant.AppCode.equalsIgnoreCase("KUDA")){
			// KUDA and HUDA set the up arrow to enabled again although onCreate already enabled
			// it, and they hide the details panel explicitly.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
			setTitle("KUDA");
			personDetailLay.setVisibility(View.GONE);
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			setTitle("BBAS");
			personDetailLay.setVisibility(View.GONE);
		}
		if(AppConstant.AppCode.equalsIgnoreCase("HUDA")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
			setTitle("HUDA");
			personDetailLay.setVisibility(View.GONE);
		}	
		
		if(AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		
		if(AppConstant.AppCode.equalsIgnoreCase("PCMC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
			setTitle("PCMC Officials");
			
		}
		if(AppConstant.AppCode.equalsIgnoreCase("CCMC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
			setTitle("CCMC Officials");
			
		}
		if(AppConstant.AppCode.equalsIgnoreCase("TSbPASS")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
			setTitle("TSbPASS");
			
		}
		if(AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")){
			// This branch builds a ColorDrawable from a hex colour instead of using a drawable
			// resource for the action-bar background.
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		// Extras missing from the Intent come back as null; the loading code below passes that
		// value on as it is.
		CheckListUrl=getIntent().getStringExtra("CheckListVal");
		FireReportUrl=getIntent().getStringExtra("FireReportVal");
		PlotAreaUrl=getIntent().getStringExtra("PlotAreaVal");
		PreDCRUrl=getIntent().getStringExtra("PreDCRVal");
		btn_checkList=(Button) findViewById(R.id.Tab1);
		btn_FireReport=(Button) findViewById(R.id.Tab2);
		btn_PlotArea=(Button) findViewById(R.id.Tab3);
		Btn_PreDCR=(Button) findViewById(R.id.Tab4);
		wv = (WebView) findViewById(R.id.reportpage);
		// The app cache is capped at 5 MB (1024*1024*5 = 5,242,880 bytes) and kept under the
		// application's cache directory.
		wv.getSettings().setAppCacheMaxSize(1024*1024*5);
		wv.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired and goes to the
		// network only when no cached copy exists, so a report seen once can be shown again from
		// cache.
		wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Setting any WebViewClient keeps link navigation inside this WebView instead of handing
		// it to an external browser; the empty client overrides nothing else.
		wv.setWebViewClient(new WebViewClient() {

		});
		// Initial load for the default checklist tab, which the layout's first button represents;
		// the offline check must run before loadUrl so the database values replace the Intent
		// values.
		if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
			System.out.println("modeInReports==>"+mode);
			// Offline mode loads the stored address directly with no PDF wrapping; the tab
			// listeners follow the same rule.
			if(mode.equalsIgnoreCase("offline")){
				getOfflineScrutinyReportsDataFromSqlite();
				wv.loadUrl(CheckListUrl);
			}
			else if(CheckListUrl != null && CheckListUrl.endsWith(".pdf")){
				// Built-in zoom is switched on only when a PDF is shown, and it stays on for later
				// tabs because nothing turns it off again.
				wv.getSettings().setBuiltInZoomControls(true);
				wv.loadUrl("https://docs.google.com/gview?embedded=true&url="+CheckListUrl);
			}
			else{
				wv.loadUrl(CheckListUrl);
			}
		}
		else if(CheckListUrl != null && CheckListUrl.endsWith(".pdf")){
			wv.getSettings().setBuiltInZoomControls(true);
			wv.loadUrl("https://docs.google.com/gview?embedded=true&url="+CheckListUrl);
		}
		else{
			wv.loadUrl(CheckListUrl);
		}
		// Each of the four tab listeners repeats one pattern: choose the loading path the same way
		// as the initial load, then give the clicked button the borderbottom background and the
		// other three borderbottomremove, so exactly one tab appears selected.
		btn_checkList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
					// Unlike the initial load, the online branches in the listeners call endsWith
					// without a null check, so they rely on the address extra having been
					// supplied.
					if(mode.equalsIgnoreCase("offline")){
						wv.loadUrl(CheckListUrl);
					}
					else{
						if(CheckListUrl.endsWith(".pdf")){
							String url="https://docs.google.com/gview?embedded=true&url="+CheckListUrl;
							wv.getSettings().setBuiltInZoomControls(true);
							wv.loadUrl(url);
						}else{
							wv.loadUrl(CheckListUrl);
						}
					}
				}
				else{
					if(CheckListUrl.endsWith(".pdf")){
						String url="https://docs.google.com/gview?embedded=true&url="+CheckListUrl;
						wv.getSettings().setBuiltInZoomControls(true);
						wv.loadUrl(url);
					}else{
						wv.loadUrl(CheckListUrl);
					}	
				}
				// The highlight is updated after the load call; loadUrl returns at once and the
				// page loads asynchronously.
				btn_checkList.setBackgroundResource(R.drawable.borderbottom);
				btn_FireReport.setBackgroundResource(R.drawable.borderbottomremove);
				btn_PlotArea.setBackgroundResource(R.drawable.borderbottomremove);
				Btn_PreDCR.setBackgroundResource(R.drawable.borderbottomremove);
			}
		});
		// Same pattern as the checklist tab, using FireReportUrl and highlighting the second
		// button.
		btn_FireReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
					if(mode.equalsIgnoreCase("offline")){
						wv.loadUrl(FireReportUrl);
					}
					else{
						if(FireReportUrl.endsWith(".pdf")){
							String url="https://docs.google.com/gview?embedded=true&url="+FireReportUrl;
							wv.getSettings().setBuiltInZoomControls(true);
							wv.loadUrl(url);
						}else{
							wv.loadUrl(FireReportUrl);
						}	
					}
				}
				else{
					if(FireReportUrl.endsWith(".pdf")){
						String url="https://docs.google.com/gview?embedded=true&url="+FireReportUrl;
						wv.getSettings().setBuiltInZoomControls(true);
						wv.loadUrl(url);
					}else{
						wv.loadUrl(FireReportUrl);
					}	
				}
				btn_checkList.setBackgroundResource(R.drawable.borderbottomremove);
				btn_FireReport.setBackgroundResource(R.drawable.borderbottom);
				btn_PlotArea.setBackgroundResource(R.drawable.borderbottomremove);
				Btn_PreDCR.setBackgroundResource(R.drawable.borderbottomremove);
			}
		});
		// Same pattern, using PlotAreaUrl and highlighting the third button.
		btn_PlotArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
					if(mode.equalsIgnoreCase("offline")){
						wv.loadUrl(PlotAreaUrl);
					}
					else{
						if(PlotAreaUrl.endsWith(".pdf")){
							String url="https://docs.google.com/gview?embedded=true&url="+PlotAreaUrl;
							wv.getSettings().setBuiltInZoomControls(true);
							wv.loadUrl(url);
						}else{
							wv.loadUrl(PlotAreaUrl);
						}
					}
				}
				else{
					if(PlotAreaUrl.endsWith(".pdf")){
						String url="https://docs.google.com/gview?embedded=true&url="+PlotAreaUrl;
						wv.getSettings().setBuiltInZoomControls(true);
						wv.loadUrl(url);
					}else{
						wv.loadUrl(PlotAreaUrl);
					}	
				}
				
				btn_checkList.setBackgroundResource(R.drawable.borderbottomremove);
				btn_FireReport.setBackgroundResource(R.drawable.borderbottomremove);
				btn_PlotArea.setBackgroundResource(R.drawable.borderbottom);
				Btn_PreDCR.setBackgroundResource(R.drawable.borderbottomremove);
			}
		});
		// Same pattern, using PreDCRUrl and highlighting the fourth button.
		Btn_PreDCR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
					if(mode.equalsIgnoreCase("offline")){
						wv.loadUrl(PreDCRUrl);
					}
					else{
						if(PreDCRUrl.endsWith(".pdf")){
							String url="https://docs.google.com/gview?embedded=true&url="+PreDCRUrl;
							wv.getSettings().setBuiltInZoomControls(true);
							wv.loadUrl(url);
						}else{
							wv.loadUrl(PreDCRUrl);
						}	
					}
				}
				else{
					if(PreDCRUrl.endsWith(".pdf")){
						String url="https://docs.google.com/gview?embedded=true&url="+PreDCRUrl;
						wv.getSettings().setBuiltInZoomControls(true);
						wv.loadUrl(url);
					}else{
						wv.loadUrl(PreDCRUrl);
					}	
				}
				btn_checkList.setBackgroundResource(R.drawable.borderbottomremove);
				btn_FireReport.setBackgroundResource(R.drawable.borderbottomremove);
				btn_PlotArea.setBackgroundResource(R.drawable.borderbottomremove);
				Btn_PreDCR.setBackgroundResource(R.drawable.borderbottom);
			}
		});        
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_main into the action bar; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item starts the dashboard matching the current AppCode; this activity is not
		// finished, so it stays on the back stack beneath the new screen.
		if (item.getItemId() == R.id.action_home) {
			if(AppConstant.AppCode.equalsIgnoreCase("GHMC")){
				Intent i=new Intent(ScrutinyReportActivity.this, DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("MP")){
				Intent i=new Intent(ScrutinyReportActivity.this, ProposalList.class);
				startActivity(i);
			}         
			if(AppConstant.AppCode.equalsIgnoreCase("CDMA")){
				Intent i=new Intent(ScrutinyReportActivity.this, DashBoard_new.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("RANCHI")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.ranchi.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.bhavnagar.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("HMDA")){
				// Under HMDA the destination depends on Utils.checkNetwork: true opens the online
				// dashboard, false opens the offline proposal list, matching the online/offline
				// split used for loading reports.
				if(Utils.checkNetwork(ScrutinyReportActivity.this)){
					Intent i=new Intent(ScrutinyReportActivity.this, com.app.hmda.DashBoard.class);
					startActivity(i);
				}
				else{
					Intent i=new Intent(ScrutinyReportActivity.this, ProposalList_OfflineMode.class);
					startActivity(i);
				}
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("MIDC")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.midc.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.jharkhand.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("APIIC")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.apiic.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("CMDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.cmda.GridDashBoard.class);
				startActivity(i);
			}
			
			
			if(AppConstant.AppCode.equalsIgnoreCase("SIDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.sida.DashBoard.class);
				startActivity(i);
			}
			
			
			if(AppConstant.AppCode.equalsIgnoreCase("UHUDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.uhuda.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("TSIIC")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.tsiic.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("MDDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.mdda.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("PANJAB")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.panjab.DashBoard_new.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("SHLDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.shlda.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("KUDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.kuda.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.apcrda_bbas.DashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("HUDA")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.huda.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.upobpas.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("PCMC")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.pcmc.DashBoard.class);
				startActivity(i);
			}
			if(AppConstant.AppCode.equalsIgnoreCase("CCMC")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.ccmc.GridDashBoard.class);
				startActivity(i);
			}
			
			if(AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")){
				Intent i=new Intent(ScrutinyReportActivity.this, com.app.chhattisgarh.DashBoard.class);
				startActivity(i);
			}
			// Returns true for the home item even when no app-code block matched and nothing was
			// started; other items go to the superclass handling.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Loads the stored report URLs of the current proposal from the local database.
	private void getOfflineScrutinyReportsDataFromSqlite() {

		// The proposal ID is passed as a string key, so the default 0 becomes "0".
		Cursor res = autodcrDb.getSpecificDataFromReports(String.valueOf(proposalid));
		System.out.println("res==>"+res.getCount());
		// With no matching rows the addresses taken from the Intent stay in place and the cursor
		// is closed before returning.
		if (res.getCount() == 0) {
			System.out.println("Error-Nothing found");
			res.close();
			return;
		} else {
			StringBuffer buffer = new StringBuffer();
			// If several rows match, each pass overwrites the fields, so the last row's values
			// win; columns 2 to 5 map in order to checklist, fire report, plot area and pre-DCR.
			while (res.moveToNext()) {
				CheckListUrl=res.getString(2);
				FireReportUrl=res.getString(3);
				PlotAreaUrl=res.getString(4);
				PreDCRUrl=res.getString(5);
			}
			// Closing the cursor releases its database resources once the four values are copied
			// into the fields.
			res.close();
			System.out.println("Data==>"+buffer.toString());
		}
	}
}
