package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valteto.merchant.overview.OverviewRevampFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose page count comes from the tabs argument, not from the list size.
 */
public class OverViewPagerAdapterTemp extends FragmentStatePagerAdapter {
    List<OverviewRevampFragment> fragmentList = new ArrayList<>();

    // Count number of tabs
    int mNumOfTabs;

    public OverViewPagerAdapterTemp(FragmentManager fm, int tabs, List<OverviewRevampFragment> fragmentList) {
        super(fm);
        this.mNumOfTabs = tabs;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Only positions 0 and 1 map to fragments, and any other position returns null. A
                // tabs value above 2 therefore asks the pager for a null page.
                return fragmentList.get(0);
            case 1:
                return fragmentList.get(1);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
