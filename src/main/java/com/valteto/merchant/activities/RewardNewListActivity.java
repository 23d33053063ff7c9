/*
 * Shows a rewards screen as a ViewPager with one "Rewards Menu" tab, keeping the tab strip hidden.
 * The user info passed in the KEY_INPUT_USER_INFO extra is parsed once into the public allData
 * field, and selection is kept in step between the tab layout and the pager through listeners in
 * both directions.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CheckUserRes;
import com.google.gson.Gson;

public class RewardNewListActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Public flag that this class only initialises; nothing in this class reads or changes it
     * after that.
     */
    public boolean loadcheck=false;
    boolean loadcheck2=false;
    TabLayout tabLayout;
    public CheckUserRes allData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rewardslist);
        tabLayout=findViewById(R.id.tab_layout1);
        Toolbar toolbar = findViewById(R.id.reward_toolbar);
        viewPager=findViewById(R.id.pager1);
        setSupportActionBar(toolbar);
        ((TextView)findViewById(R.id.toolbar_title)).setText("Reward Menu");
        final ActionBar actionBar = getSupportActionBar();
        tabLayout.setVisibility(View.GONE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up);
        getSupportActionBar();
        HomeNew.toBeRefreshed=false;
        // The tab is added before the pager adapter is created so that getTabCount returns 1 when
        // it is passed to RewardsPagerAdapter.
        tabLayout.addTab(tabLayout.newTab().setText("Rewards Menu"));
        allData=   new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER_INFO"), CheckUserRes.class);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //Adding onTabSelectedListener to swipe views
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
        // Runs after addTab so that the tab views exist for the font to be applied to them.
        changeTabsFont();

        RewardsPagerAdapter adapter = new RewardsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
    }
    /**
     * Goes through the tab strip (the first child of TabLayout) and each tab's children, setting
     * the font asset on every TextView it finds; it loads the typeface again for each label.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    Typeface typeface =
                            Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
