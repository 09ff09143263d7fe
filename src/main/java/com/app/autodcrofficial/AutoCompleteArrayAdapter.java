/*
 * Keeps its own copy of the full list and lets the adapter's visible list hold only the current
 * matches. The filter computes matches in performFiltering, off the main thread, and swaps them
 * into the adapter in publishResults.
 */
package com.app.autodcrofficial;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the file number search box: every item that contains the typed text, ignoring
 * case.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<String> {

	private List<String> allItems;
	private Filter filter;

	public AutoCompleteArrayAdapter(Context context, int resource, List<String> items) {
		// The adapter gets a fresh empty list, so the clear and addAll calls made while filtering
		// never touch allItems or the caller's list.
		super(context, resource, new ArrayList<String>());
		allItems = new ArrayList<String>(items);
		addAll(allItems);
	}

	@Override
	public Filter getFilter() {
		// One filter is created on first use and reused after that.
		if (filter == null) {
			filter = new ContainsFilter();
		}
		return filter;
	}

	private class ContainsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<String> matches = new ArrayList<String>();
			// Null or empty text brings back the whole list.
			if (constraint == null || constraint.length() == 0) {
				matches.addAll(allItems);
			} else {
				// Both sides are lowercased with Locale.ROOT, so typing "ab" matches "xABy". Null
				// items are skipped.
				String typed = constraint.toString().toLowerCase(Locale.ROOT);
				for (String item : allItems) {
					if (item != null && item.toLowerCase(Locale.ROOT).contains(typed)) {
						matches.add(item);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// With auto-notify off, clear and addAll do not each redraw; the list changes once, at
			// the single notifyDataSetChanged.
			setNotifyOnChange(false);
			clear();
			addAll((List<String>) results.values);
			notifyDataSetChanged();
		}
	}
}
