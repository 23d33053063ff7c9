/*
 * Serves pager pages from a fixed fragment list. getCount reports the tab count given to the
 * constructor, positions 0 to 3 return the matching list entry, and any other position returns
 * null. The list must therefore hold at least as many fragments as the tab count, up to four.
 */
package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SegmentPagerAdapterTemp extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    List<Fragment> fragmentList = new ArrayList<>();

    public SegmentPagerAdapterTemp(FragmentManager fm, int tabCount, List<Fragment> fragments) {
        super(fm);
        this.mNumOfTabs = tabCount;
        this.fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return fragmentList.get(0);

            case 1:
                return fragmentList.get(1);
            case 2:
                return fragmentList.get(2);

            case 3:
                return fragmentList.get(3);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
