/*
 * Supplies the dashboard pager: position 0 gets a new Tab1, the CC summary fragment, page titles
 * come from the array given at construction, and the count is the one passed in.
 */
package com.app.shlda;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter  extends FragmentStatePagerAdapter {
	 

 	    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
 	    int NumbOfTabs; 
 	    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabsumb) {
 	        super(fm);
 	        this.Titles = mTitles;
 	        this.NumbOfTabs = mNumbOfTabsumb;
 	 
 	    }
 	    
 	    @Override
 	    public Fragment getItem(int position) {
 	    	
 	        // Each call builds a fresh Tab1; positions other than 0 return null.
 	        switch (position) {
 	        case 0:
 	            return new Tab1();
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
