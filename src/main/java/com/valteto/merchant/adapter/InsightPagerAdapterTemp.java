/*
 * Supplies up to four prebuilt InsightMainFragment pages to a ViewPager through
 * FragmentStatePagerAdapter. The page count comes from the caller, not from the size of the list.
 */
package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valteto.merchant.fragments.InsightMainFragment;

import java.util.ArrayList;
import java.util.List;

public class InsightPagerAdapterTemp extends FragmentStatePagerAdapter {


    List<InsightMainFragment> fragmentList = new ArrayList<>();
    /**
     * Page count reported to the pager; the fragment list needs at least this many entries, up to
     * four.
     */
    int mNumOfTabs;

    public InsightPagerAdapterTemp(FragmentManager fm, int NumOfTabs, List<InsightMainFragment> fragments) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 3 map to the same list index; any other position gets null.
        switch (position) {
            case 0:
                fragment = fragmentList.get(0);
                break;
            case 1:
                fragment = fragmentList.get(1);
                break;
            case 2:
                fragment = fragmentList.get(2);
                break;
            case 3:
                fragment = fragmentList.get(3);
                break;
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
