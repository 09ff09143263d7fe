package com.app.mdda;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Only Tab1 (Building Permission) exists in this package. Any position above 0 falls to the null
 * default, so NumbOfTabs must be 1.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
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

        default:
            return null;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles is indexed directly, so it needs at least NumbOfTabs entries.
        return Titles[position];
    }
    @Override
    public int getCount() {
        return NumbOfTabs;
    }
	}
