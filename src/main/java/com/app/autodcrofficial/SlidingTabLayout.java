/*
 * The tabs are TextViews in tabStrip, a horizontal LinearLayout inside this scroll view, and each
 * tab's index equals its page index; selectTab and the click handlers rely on that. The tabs are
 * built in setViewPager, so setDistributeEvenly must be called first: layout params are chosen
 * only when a tab is created. A page change selects the matching tab, and selectTab then scrolls
 * to center it.
 */
package com.app.autodcrofficial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager. Each tab is a TextView titled from the adapter's getPageTitle;
 * tapping a tab shows its page, and paging marks the current page's tab as selected.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private LinearLayout tabStrip;
	private ViewPager viewPager;
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the strip to at least the view's width, which evenly distributed
		// tabs need so their weights have room to spread.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * When true the tabs share the width equally; otherwise each tab is as wide as its title.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setViewPager(ViewPager pager) {
		// Old tabs are removed before new ones are added, so calling this again does not duplicate
		// them.
		tabStrip.removeAllViews();
		viewPager = pager;
		// A null pager leaves an empty strip.
		if (pager == null) {
			return;
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The tabs match the adapter's count at this moment; pages added later get no tab unless
		// setViewPager is called again.
		PagerAdapter adapter = pager.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				tabStrip.addView(createTab(adapter.getPageTitle(i), i));
			}
		}
		// Marks the pager's current page, since onPageSelected fires only on later changes.
		selectTab(pager.getCurrentItem());
	}

	private TextView createTab(CharSequence title, final int position) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setTypeface(Typeface.DEFAULT_BOLD);
		int horizontal = dp(16);
		int vertical = dp(12);
		tab.setPadding(horizontal, vertical, horizontal, vertical);
		LinearLayout.LayoutParams params;
		if (distributeEvenly) {
			// Zero width with weight 1 gives each of n tabs 1/n of the strip. For example, three
			// tabs in 360 px get 120 px each.
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		tab.setLayoutParams(params);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the pager stored by setViewPager; its page listener then calls selectTab.
				viewPager.setCurrentItem(position);
			}
		});
		return tab;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setBackgroundColor(ContextCompat.getColor(getContext(),
					selected ? R.color.tab_selected_background : R.color.tab_background));
			tab.setTextColor(ContextCompat.getColor(getContext(),
					selected ? R.color.tab_selected_text : R.color.tab_text));
		}
		// getChildAt returns null for an out-of-range position, such as an empty strip, so no
		// scroll happens then.
		final View selectedTab = tabStrip.getChildAt(position);
		if (selectedTab != null) {
			// After layout the tab has its position, so scroll it into view then.
			post(new Runnable() {
				@Override
				public void run() {
					// Centers the tab. With the tab's left at 400, tab width 120 and view width
					// 360, the target is 400 - (360 - 120)/2 = 280. smoothScrollTo keeps the
					// target within the scroll range, so the first tab's negative target ends at
					// 0.
					smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
				}
			});
		}
	}

	private int dp(int value) {
		// Converts dp to pixels, adding 0.5 to round. At density 1.5, dp(12) = 18 + 0.5 = 18.5,
		// which truncates to 18.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
