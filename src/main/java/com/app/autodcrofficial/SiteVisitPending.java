/*
 * Shows a month calendar of pending site visits for the stored person and, when a day is tapped,
 * lists the visits due on that day. onCreate works out the first and last day of the current month
 * as MM-dd-yyyy strings and starts JsonAsyncGetSiteVisitList to fetch the visits in that range. It
 * also binds the grid to SiteVisitPendingAdapter. When the fetch completes, onPostExecute fills
 * parallel per-visit arrays, sets TotalCount and calls refreshCalendar, which reposts
 * calendarUpdater to pass the due dates to the adapter as markers. The month field is shared by
 * the navigation methods, the adapter and the title, and ShowProposalDateList filters the arrays
 * by the tapped date.
 */
package com.app.autodcrofficial;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConstant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteVisitPending extends AppCompatActivity {


    /**
     * These four views show today's date split into weekday, month abbreviation, day and year.
     */
    private TextView textDay,textMonth,textDate,textYear;

    public SiteVisitPendingAdapter adapter;
    String responseEnquiry;
    /**
     * Number of visits in the last parsed response; it bounds every loop over the parallel arrays
     * and stays 0 until a response is parsed, so those loops are skipped before the arrays exist.
     */
    int TotalCount;
    LinearLayout rootLay;
    ListView list;
    TextView txtTitle;
    int personid;
    /**
     * Month bounds in MM-dd-yyyy form, used as path segments of the fetch URL.
     */
    String beginingDate,endDate;
    RowItemDueSiteVisitList item;
    List<RowItemDueSiteVisitList> rowItems;
    ArrayList<Integer> ProposalIDList;
    /**
     * month is the displayed month moved by the navigation buttons; itemmonth starts as a copy of
     * it and is advanced one day per visit in calendarUpdater.
     */
    public GregorianCalendar month, itemmonth;// calendar instances.
    public ArrayList<String> items; // container to store calendar items which needs showing the event marker

    public Handler handler;//handler for updating the calendar
    /**
     * Parallel arrays where index i is element i of the response array; DueDate holds yyyy-MM-dd
     * to match grid date strings, DueDate1 holds MM-dd-yyyy for the list rows.
     */
    String[] DueDate,Status,VisitedOn,DueDate1,FileNo,OfficerName;
    int[] ProposalId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitevisitpending);
        // Replaces the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        this.rootLay= (LinearLayout)findViewById(R.id.root_layout);
        list=(ListView)findViewById(R.id.listView4);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set logo for ghmc only
        if(AppConstant.AppCode.equalsIgnoreCase("GHMC")){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
            this.setTitle("GHMC Officials");
        }
        if(AppConstant.AppCode.equalsIgnoreCase("MP")){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
            this.setTitle("ABPAS Utility");
        }
        if(AppConstant.AppCode.equalsIgnoreCase("CDMA")){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
            getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
        }


        SharedPreferences prefs2 = getSharedPreferences("targetPrefs",MODE_PRIVATE);
        // Falls back to 0 when no PersonID has been stored.
        this.personid = prefs2.getInt("PersonID", 0);

        //BEGINNING FROM MONTH
        Calendar calendar =getCalendarForNow();
        // getActualMinimum gives day 1, so together with the time reset this is the first instant
        // of the month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        setTimeToBeginningOfDay(calendar);
        Date beginingOfMonth =  calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        beginingDate = sdf.format(beginingOfMonth);

        //Last date of month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // getActualMaximum gives 28, 29, 30 or 31 for the current month; only the day part
        // survives the MM-dd-yyyy formatting below.
        setTimeToEndofDay(calendar);
        Date endOfMonth =calendar.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        endDate = sdf1.format(endOfMonth);

        //check network connection
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetSiteVisitList async = new JsonAsyncGetSiteVisitList();
            async.execute();
        }




        textDay = (TextView)findViewById(R.id.textDay);
        textMonth = (TextView)findViewById(R.id.textMonth);
        textDate = (TextView)findViewById(R.id.textDate);
        textYear = (TextView)findViewById(R.id.textYear);
        txtTitle=(TextView)findViewById(R.id.txtTitle);


        DateFormat format1 = new SimpleDateFormat("EEEE, MMM dd, yyyy"); // Set your date format
        Calendar cal = Calendar.getInstance(); // Get current date
        // Splitting on commas gives the weekday, " MMM dd" and " yyyy"; the middle part starts
        // with a space, so splitting it on spaces leaves an empty first element with the month at
        // index 1 and the day at index 2, while the year keeps its leading space.
        String str[]=format1.format(cal.getTime()).split(",");
        textDay.setText(str[0]); //Text view for Day
        String str1[]=str[1].split(" ");
        textMonth.setText(str1[1]); //Text view for Month
        textDate.setText(str1[2]); //Text view for Date
        textYear.setText(str[2]); //Text view for Year


        month = (GregorianCalendar) GregorianCalendar.getInstance();
        itemmonth = (GregorianCalendar)month.clone();

        items = new ArrayList<String>();

        adapter = new SiteVisitPendingAdapter(this, month);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);

        handler = new Handler();
        // Posted to run after onCreate on the main thread; before the fetch finishes TotalCount is
        // 0, so this only clears the markers.
        handler.post(calendarUpdater);

        TextView title  = (TextView) findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        ImageView previous  = (ImageView) findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((SiteVisitPendingAdapter) parent.getAdapter()).setSelected(v);
                // dayString holds the date string of every grid cell, indexed by cell position.
                String selectedGridDate = SiteVisitPendingAdapter.dayString.get(position);
                String[] separatedTime = selectedGridDate.split("-");
                String gridvalueString = separatedTime[2].replaceFirst("^0*", "");// taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }

                ((SiteVisitPendingAdapter) parent.getAdapter()).setSelected(v);
                // The tapped cell's date string is compared against DueDate, so both must use the
                // same yyyy-MM-dd form.
                ShowProposalDateList(selectedGridDate);
            }

        });


    }

    /**
     * December wraps to January of the next year with day 1; any other month just advances by one.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    /**
     * January wraps to December of the previous year with day 1; any other month steps back by
     * one.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    protected void showToast(String string) {
        Toast.makeText(this, "date is=>"+string, Toast.LENGTH_SHORT).show();

    }

    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        // The adapter must rebuild its days from month before calendarUpdater resupplies the
        // markers, or the markers would apply to the old grid.
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        handler.post(calendarUpdater); // reload the calendar items

        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

    }

    /**
     * Copies every DueDate into items in response order, duplicates included, and hands them to
     * the adapter; with TotalCount 0 the adapter gets an empty list.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
            for (int i = 0; i < TotalCount; i++) {
                df.format(itemmonth.getTime());
                itemmonth.add(GregorianCalendar.DATE, 1);
                items.add(DueDate[i]);
            }

            adapter.setItems(items);
            adapter.notifyDataSetChanged();

        }
    };

    private static Calendar getCalendarForNow() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    /**
     * Resets the time fields to midnight so the instant is the start of the calendar day.
     */
    private static void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sets the time to 23:59:59.999, the last millisecond of the calendar day.
     */
    private static void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * display the site visits due on the given date
     */
    private void ShowProposalDateList(String date) {

        // Collects the visits whose DueDate equals date, ignoring case, and keeps ProposalIDList
        // index-aligned with rowItems so that row n of the list maps to proposal id n.
        rowItems = new ArrayList<RowItemDueSiteVisitList>();
        ProposalIDList=new ArrayList<Integer>();
        rowItems.clear();
        for (int i = 0; i <TotalCount; i++) {
            if (DueDate[i].equalsIgnoreCase(date)) {

                item = new RowItemDueSiteVisitList(FileNo[i],OfficerName[i],DueDate1[i]);
                rowItems.add(item);
                ProposalIDList.add(ProposalId[i]);
            }
            else{
                System.out.println("====not same==position==>"+i);
            }

        }
        System.out.println("====ProposalIDList length==>"+ProposalIDList.size());


        // The title names the date when at least one visit matches; otherwise the list is cleared
        // first.
        if(ProposalIDList.size()>0) {
            txtTitle.setText(("Your due date for: " + date));

        }else{
            txtTitle.setText(("There is no due date for today."));
            //Clear list
            list.setAdapter(null);
        }
        // A new adapter is set even when nothing matched, so the list always shows the current
        // filter result.
        DuedateListCustomBaseAdapter adapter = new DuedateListCustomBaseAdapter(SiteVisitPending.this, rowItems,ProposalIDList);
        list.setAdapter(adapter);
        Animation ani = AnimationUtils.loadAnimation(this,R.anim.abc_slide_in_bottom);
        // The 0.5f value delays each child's animation by half of the animation's duration
        // relative to the previous child.
        LayoutAnimationController lac = new LayoutAnimationController(ani, 0.5f);/* 0 for no delay, 0.5 for a slight delay, >1 for a big delay... etc */
        list.setLayoutAnimation(lac);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }


        });

    }

    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Send data
            String URL = AppConstant.URLlink + "/GetSiteVisitList/"+personid+"/"+beginingDate+"/"+endDate;

            // The path carries the person id and the month bounds; GetAPI's result may be null,
            // which onPostExecute checks.
            return  ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // A null response leaves the arrays and TotalCount as they were and does not redraw
            // the calendar.
            if (responseEnquiry !=null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseEnquiry);
                    JSONArray Jsonopt = jsonObject.getJSONArray("response");

                    // All arrays are sized to the response length so that index i refers to the
                    // same visit in each of them.
                    TotalCount=Jsonopt.length();
                    DueDate = new String[Jsonopt.length()];
                    FileNo = new String[Jsonopt.length()];
                    OfficerName = new String[Jsonopt.length()];
                    ProposalId = new int[Jsonopt.length()];
                    Status = new String[Jsonopt.length()];
                    VisitedOn = new String[Jsonopt.length()];
                    DueDate1 = new String[Jsonopt.length()];
                    for (int i = 0; i <Jsonopt.length() ; i++) {

                        JSONObject c = Jsonopt.getJSONObject(i);
                        String jsonDate = c.getString("DueDate");
                        // strip "/Date(" prefix and the timezone offset to get the milliseconds
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        // Keeps the milliseconds between "/Date(" and '+'; for example,
                        // "/Date(123+0000)/" gives "123". A value without '+' makes indexOf return
                        // -1, substring throws, and the catch below handles it.
                        results = results.substring(0, results.indexOf('+'));
                        long y = Long.parseLong(results);
                        Date myDate = new Date(y);
                        // Formats the due date in the device's default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date =sdf.format(myDate);
                        DueDate[i]=date;

                        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
                        String date1 =sdf1.format(myDate);
                        DueDate1[i]=date1;

                        FileNo[i]=c.getString("FileNo");
                        OfficerName[i]=c.getString("OfficerName");
                        ProposalId[i]=c.getInt("ProposalId");
                        Status[i]=c.getString("Status");
                        VisitedOn[i]=c.getString("VisitedOn");


                    }
                    // Redraws the grid so calendarUpdater picks up the new due dates.
                    refreshCalendar();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure resets TotalCount to 0 so later loops skip the partly
                    // filled arrays.
                    TotalCount = 0;
                    refreshCalendar();
                }
            }
        }
    }
}
