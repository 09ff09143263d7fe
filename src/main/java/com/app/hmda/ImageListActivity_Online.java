/*
 * Shows the photos attached to one proposal's site visit, sorted into North, South, East, West and
 * Other tabs, using a JSON response stored in the local database rather than a live request.
 * onCreate brands the action bar according to AppConstant.AppCode, reads the intent extras and
 * shared preferences, fills the header fields, and then calls onlineImageEntry. onlineImageEntry
 * parses the stored JSON into parallel arrays, sorts the entries by RecordSubType into five string
 * lists, and binds each list to its ListView through UploadedImageListAdapter_offline. The five
 * direction buttons then only switch which ListView is visible, reading the same lists to decide
 * whether the no-photo text shows. onRestart runs onlineImageEntry again, and the back key and the
 * home menu item start other activities chosen by app code.
 */
package com.app.hmda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;
import com.app.cdma.DashBoard_new;
import com.app.model.AppConstant;
import com.app.mp.ProposalDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that keeps all of its screen state in fields, which onCreate and onlineImageEntry fill
 * and the click listeners read later, so these fields must be set before any button can be
 * pressed.
 */
public class ImageListActivity_Online extends AppCompatActivity {

	/**
	 * The five direction buttons act as tabs over the five ListViews below them; Other can be
	 * hidden per app code and is shown again whenever an attachment with subtype above 4 is
	 * loaded.
	 */
	Button North,South,East,West,Other,AttachedPhoto;
	ListView listNorth,listSouth,listEast,listWest,listOther;
	TextView txtMsg,txt_nophoto,remarktxt,filenotxt,datetxt,filenolabel,loginName,ImageQuestion;
	/**
	 * Proposalid is the key for the database lookup, SiteVisitid is appended to every list entry,
	 * and RecordSubTypeval is read from the intent in only one app-code branch.
	 */
	int personid, Proposalid, SiteVisitid,RecordSubTypeval;

	/**
	 * ScreenFlow keeps its default unless the one branch that reads the "ScreenFlow" extra
	 * replaces it; that branch compares it with "InspectionForm" to decide whether to show the
	 * question row.
	 */
	String responseEnquiry,visiteddate,remark,proposalno,ScreenFlow="Direct",Questionval="";

	 /**
	  * Holds the "response" array of attachment objects from the stored JSON, not a list of
	  * proposals; it is replaced on every load that reaches the parse step.
	  */
	 JSONArray proposals = null;

	/**
	 * Parallel arrays indexed by position in the response array; they are reallocated at its
	 * length on every load, so entry i across all of them describes one attachment.
	 */
	String AttachID[],AttachedFileName[],Attachment[],Latitude[],Longitude[],ProposalID[];
	int RecordSubType[];

	/**
	 * Reassigned on every loop iteration in onlineImageEntry, so after a full load it refers to
	 * the adapter last built, which is the one bound to the Other list; the public listener at the
	 * end of the class acts on this field.
	 */
	UploadedImageListAdapter_offline adapter ;

	/**
	 * Supplies getOnlineImageData for the stored JSON and getQuestionName for the Other labels
	 * used by one app code.
	 */
	DatabaseHelper autodcrDb;

	int flag = 0;

	/**
	 * One list per tab; each entry is eight fields joined by "@": label, image URL, latitude,
	 * longitude, attachment id, subtype, site visit id and the literal Online. The adapter
	 * receives these strings, and the tab listeners use their sizes.
	 */
	ArrayList <String> arrNorth= new ArrayList <String>();
	ArrayList <String> arrSouth= new ArrayList <String>();
	ArrayList <String> arrEast= new ArrayList <String>();
	ArrayList <String> arrWest= new ArrayList <String>();
	ArrayList <String> arrOther= new ArrayList <String>();

	LinearLayout personDetailLay;
	/**
	 * Read from the SiteVisitFlag preference (default 0) in most branches; onBackPressed forwards
	 * it to the detail screen for one app code.
	 */
	int SiteVisitFlagval;
	TableRow RowImageQuestion;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploaded_image_list);
		// Installs the handler as the default for every thread in the process, not just for this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ImageListActivity_Online.this));

		 North =(Button)findViewById(R.id.btnNorth);
		 South =(Button)findViewById(R.id.btnSouth);
		 East =(Button)findViewById(R.id.btnEast);
		 West =(Button)findViewById(R.id.btnWest);
		 Other =(Button)findViewById(R.id.btnOther);
		 AttachedPhoto =(Button)findViewById(R.id.AttachedPhoto);
		 listNorth = (ListView) findViewById(R.id.listViewNorth);
		 listSouth = (ListView) findViewById(R.id.listViewSouth);
		 listEast = (ListView) findViewById(R.id.listViewEast);
		 listWest = (ListView) findViewById(R.id.listViewWest);
		 listOther = (ListView) findViewById(R.id.listViewOther);
		 filenolabel= (TextView) findViewById(R.id.filenolabel);
		 loginName= (TextView) findViewById(R.id.loginName);
		ImageQuestion= (TextView) findViewById(R.id.ImageQuestion);
		RowImageQuestion= (TableRow) findViewById(R.id.rowImageQuestion);
		 txtMsg= (TextView) findViewById(R.id.txtMsg);
        // The attached-photo button is never shown on this screen.
        AttachedPhoto.setVisibility(View.GONE);
        personDetailLay=(LinearLayout)findViewById(R.id.personDetailLay);
		
		// The same targetPrefs file is read again further down for PersonID.
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",Context.MODE_PRIVATE);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
				
		// Enabled here for all codes; a few branches below turn it off again.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		autodcrDb = new DatabaseHelper(this);
		
		// Independent if blocks rather than else-if; each uses an exact case-insensitive match, so
		// at most one branding block runs for a given AppCode.
		if (AppConstant.AppCode.equalsIgnoreCase("GHMC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
			setTitle("GHMC Officials");
			
			// When the preference was never written, SiteVisitFlagval falls back to 0.
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}
			
		if (AppConstant.AppCode.equalsIgnoreCase("MP")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.mp_action_bar));
			setTitle("ABPAS Utility");
			// Other is hidden here and stays hidden in direction mode 2 as well, unless
			// onlineImageEntry finds an attachment with subtype above 4.
			Other.setVisibility(View.GONE);

			SharedPreferences typePref = getSharedPreferences("proposalListTypePref",Context.MODE_PRIVATE);
			// The returned value is not stored, so this read has no effect on the screen.
			typePref.getString("state", "");

		}
		if (AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.mp_action_bar));
			setTitle("Rajasthan BPAS");
			Other.setVisibility(View.GONE);

			SharedPreferences typePref = getSharedPreferences("proposalListTypePref",Context.MODE_PRIVATE);
			typePref.getString("state", "");

		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("CDMA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cdma_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
			 
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
			setTitle("Officials");
			 personDetailLay.setBackgroundColor(Color.parseColor("#5b5b5b"));
			 personDetailLay.setVisibility(View.VISIBLE);

			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}
		 if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")){
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);
		setTitle("Officials");

			 SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			 SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			 System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		 }

		if (AppConstant.AppCode.equalsIgnoreCase("HMDA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
			setTitle("HMDA");

			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);

				Other.setVisibility(View.VISIBLE);

            // Only this branch reads these three extras; the question row stays hidden unless
            // ScreenFlow is InspectionForm.
            ScreenFlow = getIntent().getStringExtra("ScreenFlow");
			Questionval = getIntent().getStringExtra("Question");
			RecordSubTypeval = getIntent().getIntExtra("RecordSubType",0);

			// Case-insensitive match; when the screen was opened from the inspection form, the
			// question text passed in the intent is shown above the photos.
			if(ScreenFlow.equalsIgnoreCase("InspectionForm")){
				Other.setVisibility(View.VISIBLE);
				RowImageQuestion.setVisibility(View.VISIBLE);
				ImageQuestion.setText(Questionval);
			}
			// Only the visibility of the offline message depends on the network; the images are
			// still loaded from the stored database row either way.
			if (Utils.checkNetwork(ImageListActivity_Online.this)) {
				txtMsg.setVisibility(View.GONE);
				}
			else{
				txtMsg.setVisibility(View.VISIBLE);}
			}
		if (AppConstant.AppCode.equalsIgnoreCase("MIDC")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.titlebac));
			setTitle("MIDC");
			// Relabels the file-number caption for this code; the value shown under it is still
			// the Proposalno extra.
			filenolabel.setText("SWC No.: ");
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
		}
		if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			
			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			// frombtn is only printed; it does not change what this screen shows.
			String frombtn= myPrefs3.getString("FromPage", "");
			
			
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("APIIC")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			
			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");
			
			
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("CMDA")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			
			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");
			
			
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("SIDA")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sida_action_bar));
			setTitle("SIDA");
			personDetailLay.setBackgroundColor(Color.parseColor("#92A1CF"));
			 personDetailLay.setVisibility(View.VISIBLE);
			 filenolabel.setText("SWC No.: ");
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("MDDA")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.titlebac));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")){
			personDetailLay.setBackgroundColor(Color.parseColor("#92dfff"));
			 personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tsiic_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#0091cd'>  TSIIC</font></b>"));
			
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cdma_action_bar));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#833a2b'> PUNJAb Officials</font></b>"));
			personDetailLay.setBackgroundColor(Color.parseColor("#FFC383"));
			personDetailLay.setVisibility(View.VISIBLE);

			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			// A color resource is passed where a drawable is read, giving the action bar a plain
			// color background.
			getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.color.common_signin_btn_default_background));
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);

			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");


			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("KUDA")){
			// Repeats the enable done near the top, so the custom up indicator set next is
			// visible.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
			setTitle("KUDA");
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}
		
		if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			setTitle("BBAS");
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("HUDA")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
			setTitle("HUDA");

			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);
			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
		}

		if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")){
			personDetailLay.setVisibility(View.VISIBLE);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
			getSupportActionBar().setTitle(
					Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
			SharedPreferences myPrefs2 = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
			SiteVisitFlagval=myPrefs2.getInt("SiteVisitFlag",0);

			SharedPreferences myPrefs3= this.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
			String frombtn= myPrefs3.getString("FromPage", "");


			System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);
			System.out.println("===From btn=="+frombtn);
		}

		  // PersonID falls back to 0 when it was never saved.
		  SharedPreferences myPrefs = getSharedPreferences("targetPrefs",Context.MODE_PRIVATE);
		  personid = myPrefs.getInt("PersonID", 0);
		 
		  // Both ids default to 0 when the caller does not pass them, so the database lookup then
		  // runs for proposal "0".
		  Proposalid= getIntent().getIntExtra("ProposalID", 0);
		  SiteVisitid= getIntent().getIntExtra("SiteVisitID", 0);
		  System.out.println("SiteVisitid====>"+SiteVisitid);
		  visiteddate= getIntent().getStringExtra("SiteVisitDate");
		  remark= getIntent().getStringExtra("Remark");
		  proposalno= getIntent().getStringExtra("Proposalno");
		 
		  datetxt = (TextView) findViewById(R.id.visiteddate);
		  remarktxt = (TextView) findViewById(R.id.remark);
		  filenotxt= (TextView) findViewById(R.id.proposalno);
		  txt_nophoto= (TextView) findViewById(R.id.txt_nophoto);
		  
		  System.out.println("visiteddate....."+visiteddate);
          // This fixed date string means no visit is planned yet, and the message replaces the
          // date; any other value is shown with dashes turned into slashes, so "A-B-C" is
          // displayed as "A/B/C".
          if(visiteddate.equalsIgnoreCase("01-01-1900"))
          {
        	  datetxt.setText("Site Visit not yet planned.");
          }
          else{
		  visiteddate = visiteddate.replaceAll("-", "/");
		  datetxt.setText(visiteddate);
          }
		  remarktxt.setText(remark);
		  filenotxt.setText(proposalno);
		  // Lets a long remark scroll inside its own TextView instead of growing the header.
		  remarktxt.setMovementMethod(new ScrollingMovementMethod());
		  
		  System.out.println("AppConstant.DirectionFlag====>"+ AppConstant.DirectionFlag);
		  // Direction mode 2 is a single-photo layout: North is relabelled and the other three
		  // directions are hidden, and Other is shown except for two app codes.
		  if(AppConstant.DirectionFlag==2)
		  {
			  North.setText("Site Visit Photo");
			  South.setVisibility(View.GONE);
			  East.setVisibility(View.GONE);
			  West.setVisibility(View.GONE);

			  if(AppConstant.AppCode.equalsIgnoreCase("MP")||AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR"))
			  {
				  Other.setVisibility(View.GONE);
			  }
			  else
			  Other.setVisibility(View.VISIBLE);


		  }

		  // In mode 2 this code always keeps the Other tab visible.
		  if(AppConstant.DirectionFlag==2) {
			  if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
				  Other.setVisibility(View.VISIBLE);

			  }
		  }
		// Runs after the header and tab visibility are set and before the listeners exist; on a
		// successful load it decides the first no-photo state from the North list.
		onlineImageEntry();

		 //North label click
		North.setOnClickListener(new View.OnClickListener()  {
			 @Override
			 public void onClick(View v) {

				// Each tab listener shows only its own ListView, underlines only its own button,
				// and shows the no-photo text when its list is empty; the other four listeners
				// below follow the same pattern.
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
				 
				 // Uses the list as filled by the most recent load, so after onRestart reloads the
				 // data the check reflects the new contents.
				 if(arrNorth.size() == 0)
					 txt_nophoto.setVisibility(View.VISIBLE);
				 else
					 txt_nophoto.setVisibility(View.GONE);

			 }
		 });
		 
		//South label click
		 South.setOnClickListener(new View.OnClickListener()  {
			 @Override
			 public void onClick(View v) {

				 // Same tab switch as North, for the South list and button.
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
					 
					 if(arrSouth.size() == 0)
						 txt_nophoto.setVisibility(View.VISIBLE); 
					 else
						 txt_nophoto.setVisibility(View.GONE);
			 }
		 }) ;
		 
		//East label click
			 East.setOnClickListener(new View.OnClickListener()  {
				 @Override
				 public void onClick(View v) {
					 // Same tab switch as North, for the East list and button.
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
						 
						 if(arrEast.size() == 0)
							 txt_nophoto.setVisibility(View.VISIBLE); 
						 else
							 txt_nophoto.setVisibility(View.GONE);
			 		}
				 }) ;
			 
			//West label click
				 West.setOnClickListener(new View.OnClickListener()  {
					 @Override
					 public void onClick(View v) {
						 // Same tab switch as North, for the West list and button.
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
							 
							 if(arrWest.size() == 0)
								 txt_nophoto.setVisibility(View.VISIBLE); 
							 else
								 txt_nophoto.setVisibility(View.GONE);
			 		}
				 }) ;
				 
					//Other label click
			 Other.setOnClickListener(new View.OnClickListener()  {
				 @Override
				 public void onClick(View v) {
					 // Same tab switch as North, for the Other list and button.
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
							 
							 if(arrOther.size() == 0)
								 txt_nophoto.setVisibility(View.VISIBLE); 
							 else
								 txt_nophoto.setVisibility(View.GONE);
			 	}
				 }) ;
	}

	//Back to Previous Screen
	@Override
	public void onBackPressed() {
	    // The superclass call finishes this activity first; for two app codes a proposal-detail
	    // screen is then started with the same ProposalID, and for all other codes back simply
	    // returns to the previous screen.
	    super.onBackPressed();                  
	    if (AppConstant.AppCode.equalsIgnoreCase("MP") ) {
	    	Intent intent = new Intent(ImageListActivity_Online.this, ProposalDetailsActivity.class);
		    intent.putExtra("ProposalID", Proposalid);
			startActivity(intent);
	    }
	    else if (AppConstant.AppCode.equalsIgnoreCase("CDMA") ) {
	    	Intent intent = new Intent(ImageListActivity_Online.this, com.app.cdma.ProposalDetailActivity.class);
		    intent.putExtra("ProposalID", Proposalid);
		    // Only this detail screen also receives the site-visit flag read in onCreate.
		    intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
		    startActivity(intent);
	    }
	    
	}
	  
	//on Resume the Application
	@Override
    public void onResume() {
        // Nothing is refreshed here; reloading happens in onRestart, which runs only when the
        // activity comes back from the stopped state.
        super.onResume();
    }
	
	//on Restart the Application
	@Override
    public void onRestart() {
        System.out.println("====onRestart====");
        // Reloads the lists from the database before the superclass restart, so the tabs show
        // whatever the stored row holds now; onlineImageEntry empties the lists first, so entries
        // are not doubled.
        onlineImageEntry();
        super.onRestart();
    }
	// Action bar for Home Option
	@Override  
	 public boolean onCreateOptionsMenu(Menu menu) {  
	        // The inflated menu supplies the action_home item handled below.
	        getMenuInflater().inflate(R.menu.menu_main, menu);    
	        return true;  
	 }  
	//Action bar for Home Item selection
	 @Override  
	    public boolean onOptionsItemSelected(MenuItem item) {  
	        // action_home starts the dashboard or list screen that matches the app code, without
	        // finishing this activity, and reports the item as handled even when no code matched.
	        switch (item.getItemId()) {  
	        case R.id.action_home:  
	           
	        	if (AppConstant.AppCode.equalsIgnoreCase("GHMC")) {
	        	    // GHMC
	        			Intent intent = new Intent(ImageListActivity_Online.this, com.app.ghmc.DashBoard.class);
	        			startActivity(intent);
	        	}
	        	
	        	if (AppConstant.AppCode.equalsIgnoreCase("MP") ) {
	        	    // MP
	        		Intent intent = new Intent(ImageListActivity_Online.this, com.app.mp.ProposalList.class);
	    			startActivity(intent);
	        	}
	        	
	        	if (AppConstant.AppCode.equalsIgnoreCase("CDMA") ) {
	        	    // CDMA
	        		Intent intent = new Intent(ImageListActivity_Online.this, DashBoard_new.class);
	    			startActivity(intent);
	        	}

	        	if (AppConstant.AppCode.equalsIgnoreCase("RANCHI")) {
					// RANCHI
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.ranchi.DashBoard.class);
					startActivity(intent);
				}

				if (AppConstant.AppCode.equalsIgnoreCase("BHAVNAGAR")) {
					// BHAVNAGAR
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.bhavnagar.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("HMDA") ) {
					// HMDA
					Intent intent = new Intent(ImageListActivity_Online.this, ProposalList_OfflineMode.class);
					startActivity(intent);
				}

				if (AppConstant.AppCode.equalsIgnoreCase("MIDC")) {
					// MIDC
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.midc.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("JHARKHAND")) {
					// JHARKHAND
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.jharkhand.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("APIIC")) {
					// APIIC OBPMS
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.apiic.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("CMDA")) {
					// CMDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.cmda.GridDashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("SIDA")) {
					// SIDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.sida.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("UHUDA")) {
					// UHUDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.uhuda.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("TSIIC")) {
					// TSIIC
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.tsiic.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("PANJAB")) {
					// PANJAB
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.panjab.DashBoard_new.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("SHLDA")) {
					// SHLDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.shlda.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("KUDA")) {
					// KUDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.kuda.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("APCRDA-BBAS")) {
					// APCRDA-BBAS
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.apcrda_bbas.DashBoard.class);
					startActivity(intent);
				}
				if (AppConstant.AppCode.equalsIgnoreCase("HUDA")) {
					// HUDA
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.huda.DashBoard.class);
					startActivity(intent);
				}

				if (AppConstant.AppCode.equalsIgnoreCase("UPOBPAS")) {
					// UPOBPAS
					Intent intent = new Intent(ImageListActivity_Online.this, com.app.upobpas.DashBoard.class);
					startActivity(intent);
				}
	        	return true;  
	        }
	        return super.onOptionsItemSelected(item); 
	 }
	 
	 //Online Attachment data Entry for Image following based on Direction button
		private void onlineImageEntry() {

			// Looks up the stored response by proposal id; column 2 holds the JSON text, and if
			// several rows match only the last one read is kept.
			Cursor cursor = autodcrDb.getOnlineImageData(String.valueOf(Proposalid));
			// When the cursor has no rows this value stays as initialised and is not null, so the
			// parse path below is taken rather than the error dialog.
			String OnlineImageData = "";

			while (cursor.moveToNext()) {
				System.out.println("online Image Data for offline :"+cursor.getString(2));
				OnlineImageData=cursor.getString(2);
			}
			cursor.close();

			System.out.println("AttachmentList for online===>"+OnlineImageData);
			// A null value is possible only when the stored column itself is null; that case shows
			// the connection dialog instead of parsing.
			if(OnlineImageData!=null) {
				try {
					JSONObject jsonObj = new JSONObject(OnlineImageData);
					// A missing "success" key throws and lands in the catch; the fixed "Data is
					// not available." reply shows the no-photo text and leaves the lists and
					// adapters as they were.
					String successval = jsonObj.getString("success");
					if (successval.equalsIgnoreCase("Data is not available.")) {
						txt_nophoto.setVisibility(View.VISIBLE);
					} else {

						JSONArray jsonArray = jsonObj.getJSONArray("response");
						proposals = jsonArray;

						// An empty response array shows the no-photo text; getJSONArray throws
						// rather than returning null, so a missing array also ends in the catch.
						if (proposals == null || proposals.length() == 0) {

							txt_nophoto.setVisibility(View.VISIBLE);
						}
						else {
							// All seven arrays share the response length, which keeps index i
							// aligned across them in the loops below.
							AttachID = new String[proposals.length()];
							AttachedFileName = new String[proposals.length()];
							Attachment = new String[proposals.length()];
							Latitude = new String[proposals.length()];
							Longitude = new String[proposals.length()];
							ProposalID = new String[proposals.length()];
							RecordSubType = new int[proposals.length()];

							for (int i = 0; i < proposals.length(); i++) {
								JSONObject c = proposals.getJSONObject(i);
								System.out.println("===============" + i);
								// Any missing key makes getString or getInt throw, which stops the
								// whole load before the lists are cleared, so the previous entries
								// stay on screen.
								AttachID[i] = c.getString("AttachID");
								AttachedFileName[i] = c.getString("AttachedFileName");

								// Two app codes put a slash between AppConstant.URL and
								// UploadedFiles; all other codes append the folder name directly
								// to the URL.
								if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
									Attachment[i] = AppConstant.URL + "/UploadedFiles/" + c.getString("Attachment");
								} else {
									Attachment[i] = AppConstant.URL + "UploadedFiles/" + c.getString("Attachment");
								}
								// Only spaces are encoded, so a stored name like "site photo.jpg"
								// becomes "site%20photo.jpg" in the URL; no other characters are
								// escaped.
								Attachment[i] = Attachment[i].replaceAll(" ", "%20");
								Latitude[i] = c.getString("Latitude");
								Longitude[i] = c.getString("Longitude");
								ProposalID[i] = c.getString("ProposalID");
								// org.json's getInt also accepts a numeric string here, so "2" and
								// 2 both sort into the South list.
								RecordSubType[i] = c.getInt("RecordSubType");

								System.out.println("Attached File==>" + Attachment[i]);

							}
						/*
						 Record Sub Type   ->
						 	1 - North
						 	2 - South
						 	3 - East
						 	4 - West
						 	above 4 - Other
						 */

							// Reloading (e.g. on restart) must not append the same images again
							arrNorth.clear();
							arrSouth.clear();
							arrEast.clear();
							arrWest.clear();
							arrOther.clear();

							//North image

							for (int m = 0; m < proposals.length(); m++) {
                                // Every iteration builds a new adapter over the growing list and
                                // rebinds it, so the adapter left after the loop sees all matches;
                                // for subtypes [1, 5, 1], arrNorth gets entries 0 and 2 and
                                // arrOther gets entry 1.
                                if(RecordSubType[m]==1){
									arrNorth.add(AttachedFileName[m]+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
											AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
								}
								adapter= new UploadedImageListAdapter_offline(this,
										arrNorth);
								listNorth.setAdapter(adapter);
								LayoutAnimationController lac = new LayoutAnimationController(
										AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
								listNorth.setLayoutAnimation(lac);
							}

							// The first visible state is the North tab, so the no-photo text is
							// set from the North count only; the other tabs set it when clicked.
							if(arrNorth.size() == 0)
								txt_nophoto.setVisibility(View.VISIBLE);
							else
								txt_nophoto.setVisibility(View.GONE);


							//South Image

							for (int m = 0; m < proposals.length(); m++) {
								// Same sorting and rebinding as North, for subtype 2 into the
								// South list.
								if(RecordSubType[m]==2){
									arrSouth.add(AttachedFileName[m]+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
											AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
								}
								adapter= new UploadedImageListAdapter_offline(this,
										arrSouth);
								listSouth.setAdapter(adapter);
								LayoutAnimationController lac = new LayoutAnimationController(
										AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
								listSouth.setLayoutAnimation(lac);
							}

							//East Image

							for (int m = 0; m < proposals.length(); m++) {
								// Same sorting and rebinding as North, for subtype 3 into the East
								// list.
								if(RecordSubType[m]==3){
									arrEast.add(AttachedFileName[m]+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
											AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
								}
								adapter= new UploadedImageListAdapter_offline(this,
										arrEast);
								listEast.setAdapter(adapter);
								LayoutAnimationController lac = new LayoutAnimationController(
										AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
								listEast.setLayoutAnimation(lac);
							}


							//West Image

							for (int m = 0; m < proposals.length(); m++) {
								// Same sorting and rebinding as North, for subtype 4 into the West
								// list.
								if(RecordSubType[m]==4){
									arrWest.add(AttachedFileName[m]+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
											AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
								}
								adapter= new UploadedImageListAdapter_offline(this,
										arrWest);
								listWest.setAdapter(adapter);
								LayoutAnimationController lac = new LayoutAnimationController(
										AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
								listWest.setLayoutAnimation(lac);
							}


							//Other Image

							for (int m = 0; m < proposals.length(); m++) {
								// Every subtype above 4 goes to Other, and the Other button is
								// made visible even for codes that hid it earlier; subtypes of 0
								// or below fall into none of the five lists.
								if(RecordSubType[m]>4){
									Other.setVisibility(View.VISIBLE);

									// A substring match rather than the exact match used
									// elsewhere; for matching codes the label field becomes the
									// question name looked up by site visit id and subtype instead
									// of the file name.
									if (AppConstant.AppCode.contains("HMDA")) {

										String dec= autodcrDb.getQuestionName(String.valueOf(SiteVisitid), String.valueOf(RecordSubType[m]));

										arrOther.add(dec+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
												AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
									}
									else {
										arrOther.add(AttachedFileName[m]+"@"+Attachment[m]+"@"+Latitude[m]+"@"+Longitude[m]+"@"+
												AttachID[m]+"@"+RecordSubType[m]+"@"+SiteVisitid+"@Online");
									}
								}

								// This loop runs last, so after a full load the shared adapter
								// field is the one bound to the Other list.
								adapter= new UploadedImageListAdapter_offline(this,
										arrOther);
								listOther.setAdapter(adapter);
								LayoutAnimationController lac = new LayoutAnimationController(
										AnimationUtils.loadAnimation(this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
								listOther.setLayoutAnimation(lac);
							}
						}

					}
				} catch (Exception e) {
					// Any parse or database error is only printed; no dialog is shown, and lists
					// already filled in this pass stay as they are.
					System.out.println("exception online image==>" + e.toString());
				}
			}
			else{
				// This dialog is shown only when the stored value is null; it has a single Ok
				// button that just dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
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


	/**
	 * Public click listener that empties the image cache of the adapter currently held in the
	 * field and redraws that adapter's list; after a full load that is the Other list.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
		}
	};
	
}
