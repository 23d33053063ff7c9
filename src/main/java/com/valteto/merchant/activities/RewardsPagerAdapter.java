package com.valteto.merchant.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valteto.merchant.fragments.RewardsTab2Fragment;

/**
 * Pages the reward screens' single tab: the customer cart (CustomerCartActivity, a fragment) in
 * CartListActivity, and the rewards menu (RewardsTab2Fragment) in RewardNewListActivity. Each
 * fragment reads its customer from its own host, so the page follows the pager's activity.
 */
public class RewardsPagerAdapter extends FragmentStatePagerAdapter {
    int tabCount;
    /**
     * Set in instantiateItem before each getItem, so it reflects the pager's current host.
     */
    boolean inCart;

    /**
     * tabCount is fixed here. getItem ignores the position, so every page is the same kind of
     * fragment.
     */
    public RewardsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager's context is the hosting activity; getItem is called from here.
        inCart = container.getContext() instanceof CartListActivity;
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (inCart) {
            return new CustomerCartActivity();
        }
        return new RewardsTab2Fragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
