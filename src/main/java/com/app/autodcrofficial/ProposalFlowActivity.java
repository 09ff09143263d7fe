/*
 * Shows the flow history of one proposal as an animated list, where each row holds a name, a
 * mobile number, inward and outward times and an image. onCreate brands the action bar and a
 * details strip from AppConstant.AppCode, then loads the entries. HMDA in offline mode reads them
 * from the local SQLite reports table; every other case calls the GetProposalFlowList web service
 * through JsonAsyncGetProposalFlowList. Both paths parse the same JSON shape into five parallel
 * array fields and hand them to a ProposalFlowImageAdapter on the list view. The menu's home item
 * opens the dashboard that matches the app code.
 */
package com.app.autodcrofficial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cdma.DashBoard_new;
import com.app.ghmc.DashBoard;
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;
import com.app.mp.ProposalList;

import java.sql.Date;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalFlowActivity extends AppCompatActivity {
	/**
	 * Message id taken from the "MsgId" intent extra in onCreate. It becomes a path segment of the
	 * online request URL, so it must be read before the task starts.
	 */
	String msgid;
	String responseEnquiry;
	TextView loginName;

	/**
	 * Parallel arrays: entry i of ArchitectName, ArchitectContactNO, InwardDate, OutwardDate and
	 * ImagePath all describe the same JSON item. Each load replaces all five with new arrays sized
	 * to the item count before filling them.
	 */
	String[] ArchitectName;
	String[] ArchitectContactNO;
	String[] InwardDate;
	String[] OutwardDate;
	ListView list;
	String[] ImagePath;
	ProposalFlowImageAdapter adapter;
	LinearLayout personDetailLay;
	RelativeLayout rootLay;
	/**
	 * Drops the adapter's cached images and redraws the rows, so images are fetched again. It
	 * reads the adapter field, which stays null until a load has built an adapter, so it must not
	 * fire before data is shown.
	 */
	public android.view.View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Set only for HMDA, from the "ProposalID" extra, with 0 when the extra is absent. Offline
	 * loads use it to select rows in the local reports table.
	 */
	int proposalid;

	DatabaseHelper autodcrDb;
	/**
	 * Set only for HMDA, from the "Mode" extra. The value "offline", in any letter case, sends
	 * loading to SQLite instead of the network.
	 */
	String mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proposal_flow);

		// Installs the handler as the default for every thread in the process, not just this
		// screen. Uncaught exceptions anywhere after this point reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		rootLay = (RelativeLayout) findViewById(R.id.root_layout);
		msgid = getIntent().getStringExtra("MsgId");

		loginName = (TextView) findViewById(R.id.loginName);
		personDetailLay = (LinearLayout) findViewById(R.id.personDetailLay);

		// Mode 0 is private mode. The shown name falls back to an empty string if no
		// "Person_name_desig" value has been saved.
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",
				0);

		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		autodcrDb=new DatabaseHelper(this);
		// Each app code has its own independent if block. AppCode holds one value and the codes
		// all differ, so at most one branding block runs. A code with no block keeps the layout
		// defaults, with the up arrow enabled above.
		if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
			setTitle("GHMC Officials");
		}
		if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.mp_action_bar));
		setTitle("ABPAS Utility");
			
		}
		if (AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.mp_action_bar));
        setTitle("Rajasthan Officials");
		}
		if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.cdma_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
		}
		if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
			setTitle("Officials");
			personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
			setTitle("Officials");
			
		}
		// Apart from branding, HMDA is the only code that reads ProposalID and Mode, and the
		// loading step at the end of onCreate depends on both.
		if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
			setTitle("HMDA");
			proposalid = getIntent().getIntExtra("ProposalID",0);
			mode = getIntent().getStringExtra("Mode");
		}
		if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
			
			setTitle("MIDC");

		}
		if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);

			
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'> APIIC OBPMS</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {


            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'> CMDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {


            getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sida_action_bar));
			setTitle("SIDA");
			personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("MDDA")) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
            
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
			personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
			personDetailLay.setVisibility(View.VISIBLE);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.tsiic_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#0091cd'>  TSIIC</font></b>"));
		}
		if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.cdma_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#833a2b'> PUNJAB Officials</font></b>"));
			personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
			personDetailLay.setVisibility(View.VISIBLE);

		}
		if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(
							R.color.common_signin_btn_default_background));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);

		}
		if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
            setTitle("KUDA");
			personDetailLay.setVisibility(View.GONE);

		}
		if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			setTitle("BBAS");
			personDetailLay.setVisibility(View.GONE);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
            setTitle("HUDA");
			personDetailLay.setVisibility(View.GONE);

		}
		if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {


            getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}
		
		
		
		if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
			setTitle("PCMC Officials");
		}
		if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
			setTitle("CCMC Officials");
		}
		//TSbPASS
		if (AppConstant.AppCode.equalsIgnoreCase("TSbPASS")) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
			setTitle("TSbPASS");
		}
		
		//CHHATTISGARH
		if (AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
			
	    	   
			ColorDrawable colorDrawable = new ColorDrawable(
					Color.parseColor("#69696a"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
	    	
			
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));
			personDetailLay.setVisibility(View.VISIBLE);
		}

		// HMDA offline mode reads the SQLite copy without checking the network. Every other case
		// needs a connection; when Utils.checkNetwork reports none, nothing is loaded, no message
		// is shown and the list stays empty. For HMDA, mode is dereferenced here, so the Mode
		// extra must be present.
		if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
			if (mode.equalsIgnoreCase("offline")) {
				getOfflineProposalFlowDataFromSqlite();
			}else if (Utils.checkNetwork(getApplicationContext())) {
				JsonAsyncGetProposalFlowList ja = new JsonAsyncGetProposalFlowList();
				ja.execute();
			}
		} else if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalFlowList ja = new JsonAsyncGetProposalFlowList();
			ja.execute();
		}

	}

	/**
	 * Loads the flow for proposalid from the local reports table. An empty cursor is closed and
	 * the method returns without a popup, leaving the list empty. A JSON parse failure is only
	 * printed; errors inside well-formed JSON are handled by fillProposalFlowDetails.
	 */
	private void getOfflineProposalFlowDataFromSqlite() {
		Cursor res = autodcrDb.getSpecificDataFromReports(String.valueOf(proposalid));
		System.out.println("res==>"+res.getCount());
		if(res.getCount() == 0) {
			System.out.println("Error-Nothing found");
			res.close();
			return ;
		}

		StringBuffer buffer = new StringBuffer();
		String flowJson = "";
		// The proposal flow JSON is kept in column 6; the last row wins
		while (res.moveToNext()) {
			flowJson = res.getString(6);
			System.out.println("flowJson==>"+flowJson);
		}
		// The cursor is closed before parsing, so it is released even when the stored JSON is
		// malformed.
		res.close();
		try{
			JSONObject flowObj = new JSONObject(flowJson);
			fillProposalFlowDetails(flowObj);
		}catch (Exception e){
			e.printStackTrace();
		}
		System.out.println("Data==>"+buffer.toString());
	}

	/**
	 * Fetches the flow over HTTP off the UI thread, then builds the list in onPostExecute, which
	 * runs on the UI thread and so may touch views. An AsyncTask instance runs only once, so each
	 * load creates a new one.
	 */
	public class JsonAsyncGetProposalFlowList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// For example, if msgid is "42", the path appended to AppConstant.URLlink is
			// "/GetProposalFlowList/42/1/1"; the two trailing segments are fixed. A null msgid is
			// concatenated as the literal text "null".
			String URL = AppConstant.URLlink + "/GetProposalFlowList/"+ msgid +"/1/1";

			System.out.println("URL==>"+URL );
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// A null reply from ServiceConnection.GetAPI is treated as a connection failure and
			// gets the error dialog. Any parse or data error in a non-null reply gets
			// Utils.showPopUp instead. The parameter shadows the responseEnquiry field.
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// getJSONArray throws when "response" is missing or is not an array; that
					// lands in the catch and shows the popup.
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.=>" + proposals.length());
					if (proposals != null && proposals.length() != 0) {
						// The five fields are replaced before the loop runs. An exception part way
						// through leaves them partly filled, while the list keeps showing its
						// earlier adapter, if it has one.
						ArchitectName = new String[proposals.length()];
						ArchitectContactNO = new String[proposals.length()];
						InwardDate = new String[proposals.length()];
						OutwardDate = new String[proposals.length()];
						ImagePath = new String[proposals.length()];
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);

							ArchitectName[i] = c.getString("Name");

							ArchitectContactNO[i] = c.getString("MobileNo");
							// Dates arrive as "/Date(millis+zone)/"; keep only the millis
							String jsonDate = c.getString("InwardDate");
							// Trace: "/Date(1500000000000+0530)/" becomes "1500000000000+0530)/"
							// once the prefix is stripped, then "1500000000000" from the text
							// before '+'. The offset after '+' is dropped, and the time is shown
							// in the device's default zone. With no '+', indexOf returns -1,
							// substring throws and the catch shows the popup. A leading minus
							// still parses as negative millis.
							String results = jsonDate.replaceAll("^/Date\\(",
									"");
							results = results.substring(0, results.indexOf('+'));
							long time = Long.parseLong(results);
							new Date(time);
							// hh is the 1 to 12 clock, so midnight renders as 12 with the AM
							// marker. For example, 0 millis viewed in UTC gives "01/01/1970
							// 12:00:00 AM".
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd/MM/yyyy hh:mm:ss a");

							DateFormatSymbols symbols = new DateFormatSymbols(
									Locale.getDefault());
							String amString = "AM";
							String pmString = "PM";

							// Setting the markers to "AM" and "PM" keeps them in English, whatever
							// markers the default locale would otherwise supply.
							symbols.setAmPmStrings(new String[] { amString,
									pmString });

							sdf.setDateFormatSymbols(symbols);

							// The long is boxed to a Long here; DateFormat.format accepts a Number
							// and reads it as milliseconds since the epoch.
							String date = sdf.format(time);
							System.out.println("date=>" + date);
							InwardDate[i] = date;
							// The key is spelled "OutWardDate" with a capital W, unlike
							// "InwardDate". The value goes through the same strip, cut and format
							// steps, with the same need for a '+'.
							String jsonDate1 = c.getString("OutWardDate");
							String results1 = jsonDate1.replaceAll(
									"^/Date\\(", "");
							String results11 = results1.substring(0,
									results1.indexOf('+'));
							long time1 = Long.parseLong(results11);
							new Date(time1);
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"dd/MM/yyyy hh:mm:ss a");

							DateFormatSymbols symbols1 = new DateFormatSymbols(
									Locale.getDefault());
							String amString1 = "AM";
							String pmString1 = "PM";

							symbols1.setAmPmStrings(new String[] { amString1,
									pmString1 });

							sdf1.setDateFormatSymbols(symbols1);

							String date1 = sdf1.format(time1);
							OutwardDate[i] = date1;

							ImagePath[i] = c.getString("ImagePath");

						}
						
						// The list view is looked up only once data exists. Until then list stays
						// null, which onDestroy checks for.
						list = (ListView) findViewById(R.id.list);
						adapter = new ProposalFlowImageAdapter(
								ProposalFlowActivity.this, ImagePath,
								ArchitectName, ArchitectContactNO, InwardDate,
								OutwardDate);

						list.setAdapter(adapter);
						// Each row slides in from the bottom. The next row starts after half of
						// one row's animation time, which is the 0.5 delay.
						LayoutAnimationController lac = new LayoutAnimationController(
								AnimationUtils.loadAnimation(
										ProposalFlowActivity.this,
										R.anim.abc_slide_in_bottom), 0.5f);
						list.setLayoutAnimation(lac);

					}else{
						// An empty "response" array is reported with the same popup as a parse
						// error.
						Utils.showPopUp(ProposalFlowActivity.this);
	            	}
	            } catch (Exception e) {
	            	
					System.out.println("proposal flow==>"+e.toString());
					Utils.showPopUp(ProposalFlowActivity.this);
				}
			} else {
				// The dialog only dismisses itself and offers no retry, so another load needs the
				// screen to be opened again.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalFlowActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_main; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Home opens the dashboard for the current app code. The blocks are independent ifs, so at
		// most one matches. For codes with no block here, such as RAJSTAN or TSbPASS, nothing
		// opens but the item still counts as handled. This method does not finish the activity.
		if (id == R.id.action_home) {
			
			if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("MP")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						ProposalList.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("CDMA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						DashBoard_new.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.ranchi.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.bhavnagar.DashBoard.class);
				startActivity(intent);
			}
			// HMDA decides at tap time: with a connection it opens the online dashboard, and
			// without one it opens the offline proposal list.
			if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
				if (Utils.checkNetwork(ProposalFlowActivity.this)) {
					Intent intent = new Intent(ProposalFlowActivity.this,
							com.app.hmda.DashBoard.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ProposalFlowActivity.this,
							ProposalList_OfflineMode.class);
					startActivity(intent);
				}
			}
			if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.midc.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.jharkhand.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.apiic.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.cmda.GridDashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.sida.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.uhuda.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("MDDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.mdda.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.tsiic.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.panjab.DashBoard_new.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.shlda.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.kuda.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.apcrda_bbas.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.huda.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.upobpas.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("PCMC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.pcmc.DashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("CCMC")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.ccmc.GridDashBoard.class);
				startActivity(intent);
			}
			if (AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
				Intent intent = new Intent(ProposalFlowActivity.this,
						com.app.chhattisgarh.DashBoard.class);
				startActivity(intent);
			}
			
			return true;
		}
		// Every other item goes to the default handling. This includes the action bar's up arrow,
		// whose id is android.R.id.home and not R.id.action_home.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before super.onDestroy, so the list no longer holds it. Any
		// exception, including one thrown by super, is printed and swallowed.
		try {
			if (list != null) {
				list.setAdapter(null);
			}
			super.onDestroy();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Expects the same shape as the online reply: an object holding a "response" array whose
	 * entries carry Name, MobileNo, InwardDate, OutWardDate and ImagePath. An exception here
	 * shows the popup. The arrays may then be half filled while the list keeps its
	 * previous adapter.
	 */
	private void fillProposalFlowDetails(JSONObject jsonObj){
		try {

			JSONArray proposals = jsonObj.getJSONArray("response");
			System.out.println("proposals  no.=>" + proposals.length());
			// An empty array shows the popup and leaves the list as it was, the same as on the
			// online path.
			if (proposals != null && proposals.length() != 0) {
				ArchitectName = new String[proposals.length()];
				ArchitectContactNO = new String[proposals.length()];
				InwardDate = new String[proposals.length()];
				OutwardDate = new String[proposals.length()];
				ImagePath = new String[proposals.length()];
				for (int i = 0; i < proposals.length(); i++) {
					JSONObject c = proposals.getJSONObject(i);

					ArchitectName[i] = c.getString("Name");

					ArchitectContactNO[i] = c.getString("MobileNo");
					// Dates arrive as "/Date(millis+zone)/"; keep only the millis
					String jsonDate = c.getString("InwardDate");
					// Same steps as the online parser: "/Date(1500000000000+0530)/" yields
					// 1500000000000. A value without '+' throws, and the catch shows the popup.
					String results = jsonDate.replaceAll("^/Date\\(", "");
					results = results.substring(0, results.indexOf('+'));
					long time = Long.parseLong(results);
					new Date(time);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd/MM/yyyy hh:mm:ss a");

					DateFormatSymbols symbols = new DateFormatSymbols(
							Locale.getDefault());
					String amString = "AM";
					String pmString = "PM";

					symbols.setAmPmStrings(new String[] { amString,
							pmString });

					sdf.setDateFormatSymbols(symbols);

					String date = sdf.format(time);
					System.out.println("date=>" + date);
					InwardDate[i] = date;
					// The key is "OutWardDate" with a capital W, matching the online reply.
					String jsonDate1 = c.getString("OutWardDate");
					String results1 = jsonDate1.replaceAll(
							"^/Date\\(", "");
					String results11 = results1.substring(0,
							results1.indexOf('+'));
					long time1 = Long.parseLong(results11);
					new Date(time1);
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"dd/MM/yyyy hh:mm:ss a");

					DateFormatSymbols symbols1 = new DateFormatSymbols(
							Locale.getDefault());
					String amString1 = "AM";
					String pmString1 = "PM";

					symbols1.setAmPmStrings(new String[] { amString1,
							pmString1 });

					sdf1.setDateFormatSymbols(symbols1);

					String date1 = sdf1.format(time1);
					OutwardDate[i] = date1;

					ImagePath[i] = c.getString("ImagePath");

				}

				// Offline data replaces any adapter the same way an online load does, with the
				// same staggered slide-in animation.
				list = (ListView) findViewById(R.id.list);
				adapter = new ProposalFlowImageAdapter(
						ProposalFlowActivity.this, ImagePath,
						ArchitectName, ArchitectContactNO, InwardDate,
						OutwardDate);

				list.setAdapter(adapter);
				LayoutAnimationController lac = new LayoutAnimationController(
						AnimationUtils.loadAnimation(
								ProposalFlowActivity.this,
								R.anim.abc_slide_in_bottom), 0.5f);
				list.setLayoutAnimation(lac);

			}else{
				Utils.showPopUp(ProposalFlowActivity.this);
			}
		} catch (Exception e) {
			Utils.showPopUp(ProposalFlowActivity.this);
		}
	}


}
