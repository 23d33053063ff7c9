/*
 * Shows the home screen for a partner login, with one or two tabbed pages and the shared side
 * drawer. onCreate reads the stored login JSON, fills the toolbar title from DBManager, and hands
 * the header, pending-request and SMS-balance views to a HomeDrawer. It decides from the login
 * data whether a verify-code page comes before the send-coupon page. It then links the tab strip
 * and the pager. onResume refreshes the drawer on every return to the front, and Back first closes
 * an open drawer.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.ThirdPartTokenSelectorFragment;
import com.valteto.merchant.fragments.ThirdPartyVerifyCode;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Home of a partner (thirdPartyUI "Yes") login: pages to send coupons (ThirdPartTokenSelectorFragment)
 * and, with thirdPartyCodePermission "Yes", to verify a code (ThirdPartyVerifyCode), and the drawer
 * HomeNew has (HomeDrawer).
 */
public class HomeThirdParty extends BaseActivity {

    TextView toolbarTitle;
    DrawerLayout drawerLayout;
    RecyclerView multiUserRev;
    ImageView ivMenuBtn;
    ImageView ivMenuScan;
    NavigationView drawer;
    RoundedImageView profilePic;
    TextView headerEmail;
    ImageView headerScanImage;
    RelativeLayout pendingReqLay;
    RelativeLayout pendingCountLay;
    TextView pendingCountTxt;
    TextView logout;
    LinearLayout multiUserLay;
    LinearLayout multiUserAdd;
    ImageView drawerEmailDrop;
    LinearLayout drawerEmailLay;
    LinearLayout smsClickLay;
    ImageView smsShowHideImg;
    LinearLayout smsBalLay;
    TextView promoBal;
    TextView transBal;

    TabLayout tabLayout;
    ViewPager viewPager;
    UserLogin merchantDetails;
    HomeDrawer homeDrawer;
    /**
     * Set once in onCreate before the adapter is attached. PagesAdaptor reads it both for its page
     * count and for which fragment sits at position 0.
     */
    boolean showVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_third_party);
        ButterKnife.bind(this);
        tabLayout = findViewById(R.id.third_party_tabs);
        viewPager = findViewById(R.id.third_party_pager);

        // The login is parsed from the JSON stored under Constants.USER_DATA. The parsed object
        // must not be null, because thirdPartyCodePermission is read from it further down.
        merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
        toolbarTitle.setText(new DBManager(this).getBusinessName());

        homeDrawer = new HomeDrawer(this);
        homeDrawer.setUp(profilePic, headerEmail, headerScanImage, drawerEmailLay, drawerEmailDrop, multiUserLay,
                multiUserRev, multiUserAdd, logout);
        homeDrawer.setUpPending(pendingReqLay, pendingCountLay, pendingCountTxt);
        homeDrawer.setUpSmsBalance(promoBal, transBal, null);

        // Expands the SMS balance block only when it is GONE and switches the icon to the minus
        // sign. Any other visibility collapses the block and shows the add icon.
        smsClickLay.setOnClickListener(v -> {
            if (smsBalLay.getVisibility() == View.GONE) {
                HomeNew.expand(smsBalLay);
                smsShowHideImg.setImageResource(R.drawable.minus);
            } else {
                BaseActivity.collapse(smsBalLay);
                smsShowHideImg.setImageResource(R.drawable.fab_add);
            }
        });
        ivMenuBtn.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        ivMenuScan.setOnClickListener(v -> startActivity(new Intent(this, ScanActivity.class)));

        // Only the exact string "Yes" enables the verify page. equals is called on the field
        // itself, so that field must not be null.
        showVerifyCode = merchantDetails.thirdPartyCodePermission.equals("Yes");
        // The Verify Code tab is added before Send Coupons so that tab index 0 matches pager
        // position 0 in getItem. With a single tab, the strip is hidden.
        if (showVerifyCode) {
            tabLayout.addTab(tabLayout.newTab().setText("Verify Code"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("Send Coupons"));
        tabLayout.setVisibility(showVerifyCode ? View.VISIBLE : View.GONE);
        // The two listeners keep the tabs and the pages in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.setAdapter(new PagesAdaptor(getSupportFragmentManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeDrawer.refresh();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private class PagesAdaptor extends FragmentStatePagerAdapter {

        PagesAdaptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With showVerifyCode true, position 0 gives ThirdPartyVerifyCode and position 1 gives
            // ThirdPartTokenSelectorFragment. With it false, the only page, position 0, gives the
            // coupon fragment.
            if (showVerifyCode && position == 0) {
                return new ThirdPartyVerifyCode();
            }
            return new ThirdPartTokenSelectorFragment();
        }

        @Override
        public int getCount() {
            return showVerifyCode ? 2 : 1;
        }
    }
}
