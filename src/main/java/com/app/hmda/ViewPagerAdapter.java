package com.app.hmda;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the dashboard: Tab1 (Building Permission, CC counts) and Tab2 (Occupancy, OC counts).
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[]; // Titles of the tabs, passed in when the adapter is created
	int NumbOfTabs;

	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabsumb;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new Tab1();
		case 1:
			return new Tab2();
		default:
			return null;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
