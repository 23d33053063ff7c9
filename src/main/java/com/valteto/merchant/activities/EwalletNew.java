package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.EwalletSelectorAdaptor;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.network.Constants;
import com.google.gson.Gson;

/**
 * E-wallet screen of one customer: an "E-Booklets" tab (BookLetEwalletTab) and, with the ewallet
 * permission, an "E-Wallet" credits tab (EwalletTab). The customer comes from the "allData" extra
 * and is shared with the tabs through the static allData; refresh_butt clears the credits form.
 */
public class EwalletNew extends BaseActivity {
    /**
     * Static so the tabs can read it. Opening this screen again replaces it for every tab.
     */
    public static CheckUserRes allData;
    public static ImageView refresh_butt;
    ImageView back;
    TextView toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    DBManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewallet_tabs);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("E-Wallet");
        back = findViewById(R.id.banck);
        back.setOnClickListener(view -> onBackPressed());
        // The tabs set their listeners on this button, so it must be found before they are created.
        refresh_butt = findViewById(R.id.refresh_butt);
        tabLayout = findViewById(R.id.ewallet_tab_layout);
        viewPager = findViewById(R.id.ewallet_pager);
        dbManager = new DBManager(this);
        // Gson yields null for a missing extra, so allData is null when the caller passes no
        // "allData".
        allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        // A flag left over from an earlier send must not close this screen as soon as it shows.
        Constants.isCOUPONsend = false;

        // Read once. The tab count and the adapter's flag both come from this one value, so they
        // cannot disagree.
        boolean walletPermission = dbManager.verifyPermissions("ewallet");
        tabLayout.addTab(tabLayout.newTab().setText("E-Booklets"));
        if (walletPermission) {
            tabLayout.addTab(tabLayout.newTab().setText("E-Wallet"));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Created after the tabs are added, so getTabCount() is 1 without the ewallet permission
        // and 2 with it.
        viewPager.setAdapter(new EwalletSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount(), walletPermission, this));
        // Together with the tab listener below, this keeps pager and tabs in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ConfirmBookletsWallet sets the flag after the booklets were sent; the profile is shown again.
        if (Constants.isCOUPONsend) {
            // Reset before finishing, so the flag closes only one screen.
            Constants.isCOUPONsend = false;
            finish();
        }
    }
}
