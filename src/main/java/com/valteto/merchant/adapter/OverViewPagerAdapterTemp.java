/*
 * Serves one fragment per tab to a view pager. Pages are read from the given list by index, and
 * the number of pages comes from the separate tab count.
 */
package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OverViewPagerAdapterTemp extends FragmentStatePagerAdapter {
    List<? extends Fragment> fragmentList = new ArrayList<>();

    // Count number of tabs
    int mNumOfTabs;

    public OverViewPagerAdapterTemp(FragmentManager fm, int tabs, List<? extends Fragment> fragmentList) {
        super(fm);
        this.mNumOfTabs = tabs;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // One page per fragment of the list, in tab order.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count is the tab number, not the list size, so a tab count larger than the list
        // makes getItem throw IndexOutOfBoundsException.
        return mNumOfTabs;
    }
}
