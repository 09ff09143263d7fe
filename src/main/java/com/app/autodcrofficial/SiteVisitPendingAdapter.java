package com.app.autodcrofficial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid for SiteVisitPending, weeks starting on Sunday. The grid opens with the last days of
 * the previous month and is filled up to whole weeks with the first days of the next month.
 * dayString holds each cell's date as "yyyy-MM-dd".
 */
public class SiteVisitPendingAdapter extends BaseAdapter {

	public static List<String> dayString = new ArrayList<String>();

	private Context context;
	private GregorianCalendar month;
	private int currentMonth;
	private ArrayList<String> items = new ArrayList<String>();
	private String selectedDate;
	private View previousView;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public SiteVisitPendingAdapter(Context context, GregorianCalendar month) {
		this.context = context;
		this.month = month;
		refreshDays();
	}

	/**
	 * Dates ("yyyy-MM-dd") that get the event marker.
	 */
	public void setItems(ArrayList<String> dates) {
		items = new ArrayList<String>(dates);
	}

	/**
	 * Rebuilds the cells for the month the calendar given in the constructor now shows.
	 */
	public void refreshDays() {
		dayString = new ArrayList<String>();
		GregorianCalendar day = (GregorianCalendar) month.clone();
		day.set(GregorianCalendar.DAY_OF_MONTH, 1);
		currentMonth = day.get(GregorianCalendar.MONTH);
		int daysInMonth = day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		int leadingDays = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
		int cells = leadingDays + daysInMonth;
		if (cells % 7 != 0) {
			cells += 7 - cells % 7;
		}
		day.add(GregorianCalendar.DATE, -leadingDays);
		for (int i = 0; i < cells; i++) {
			dayString.add(df.format(day.getTime()));
			day.add(GregorianCalendar.DATE, 1);
		}
	}

	/**
	 * Highlights the tapped cell and clears the previous highlight.
	 */
	public void setSelected(View view) {
		if (previousView != null) {
			previousView.setBackgroundColor(0);
		}
		view.setBackgroundColor(ContextCompat.getColor(context, R.color.calendar_selected_background));
		previousView = view;
		Object tag = view.getTag();
		if (tag instanceof String) {
			selectedDate = (String) tag;
		}
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView dayView = (TextView) v.findViewById(R.id.calendar_date_text);
		View marker = v.findViewById(R.id.calendar_event_marker);

		String date = dayString.get(position);
		v.setTag(date);
		String[] parts = date.split("-");
		dayView.setText(parts[2].replaceFirst("^0*", ""));

		boolean inMonth = Integer.parseInt(parts[1]) - 1 == currentMonth;
		dayView.setTextColor(ContextCompat.getColor(context,
				inMonth ? R.color.calendar_day_text : R.color.calendar_other_month_text));

		if (date.equals(selectedDate)) {
			v.setBackgroundColor(ContextCompat.getColor(context, R.color.calendar_selected_background));
			previousView = v;
		} else {
			v.setBackgroundColor(0);
		}

		marker.setVisibility(items.contains(date) ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
