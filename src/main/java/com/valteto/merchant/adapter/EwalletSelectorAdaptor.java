/*
 * Supplies the fragments for the e-wallet tab pager. With the permission flag set, position 0
 * gives the booklet tab and position 1 the wallet tab. Without it, every position gives a booklet
 * tab. The tab count is whatever the caller passes.
 */
package com.valteto.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valteto.merchant.activities.BookLetEwalletTab;
import com.valteto.merchant.activities.EwalletNew;
import com.valteto.merchant.activities.EwalletTab;

public class EwalletSelectorAdaptor extends FragmentStatePagerAdapter {
    int noOFtab;
    boolean walletperm;
    EwalletNew activity;
    public EwalletSelectorAdaptor(FragmentManager fragmentManager, int noOFtab, boolean ischangeWalletpermision,EwalletNew activity) {
        super(fragmentManager);
        this.noOFtab=noOFtab;
        walletperm=ischangeWalletpermision;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return noOFtab;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions beyond 1 return null in this branch, so noOFtab must be at most 2 when the
        // permission is set.
        if(walletperm) {
            switch (position) {
                case 0:
                    return new BookLetEwalletTab();
                case 1:
                        return new EwalletTab();
                default:
                    return null;
            }
        }
        else
            return new BookLetEwalletTab();
    }
}
