/*
 * Supplies two campaign tabs to a pager: position 0 gets the ActvieCamTab and position 1 the
 * PastCamTab. Both fragments are created once with the adapter and kept in public fields, so
 * callers reach the same instances the pager shows. The page count is the noOFtab passed to the
 * constructor, and any position other than 0 or 1 yields null.
 */
package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valteto.merchant.activities.engagement.CampaignNewUi;
import com.valteto.merchant.fragments.engagement_fragments.ActvieCamTab;
import com.valteto.merchant.fragments.engagement_fragments.PastCamTab;

public class CampaignSelectorAdaptor extends FragmentStatePagerAdapter{
    public CampaignSelectorAdaptor(FragmentManager fm, int noOFtab, CampaignNewUi activity) {
        super(fm);
        this.noOFtab=noOFtab;
        this.activity=activity;
    }

    int noOFtab;
    CampaignNewUi activity;
    boolean walletperm;


    public  ActvieCamTab tab1 = new ActvieCamTab();
    public  PastCamTab tab2 = new PastCamTab();

    @Override
    public Fragment getItem(int position) {


        switch (position) {
            case 0:
                return tab1;
            case 1:

                return tab2;
        }
        return null;

    }

    @Override
    public int getCount() {

        return noOFtab;
    }

}
