/*
 * Shows a single-tab "Customer Cart" screen: a hidden tab strip linked to a ViewPager whose
 * RewardsPagerAdapter is sized from the tab count. The user info JSON from the intent is parsed
 * into the public static allData, which other classes can read once onCreate has run. The tab
 * strip and pager follow each other's selection, and tab labels are given a bundled font.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CheckUserRes;
import com.google.gson.Gson;

public class CartListActivity extends AppCompatActivity {

    TabLayout tabLayout;
   public boolean loadcheck=false;
    boolean loadcheck2=false;
    ViewPager viewPager;
    /**
     * Replaced on each onCreate; Gson gives null when the intent extra is missing.
     */
    public static CheckUserRes allData;
ImageView banck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rewardslist);

        banck=findViewById(R.id.banck);
        tabLayout =  findViewById(R.id.tab_layout1);
        Toolbar toolbar =  findViewById(R.id.reward_toolbar);
        viewPager =  findViewById(R.id.pager1);
        setSupportActionBar(toolbar);
        // Clears the static refresh flag on HomeNew2 each time this screen opens.
        HomeNew2.toBeRefreshed = false;
        // Only one tab is added, so the strip stays hidden and the pager holds a single page.
        tabLayout.setVisibility(View.GONE);

        tabLayout.addTab(tabLayout.newTab().setText("Customer Cart"));
        TextView toolText = findViewById(R.id.toolbar_title);
        toolText.setText("Customer Cart");

        Gson g = new Gson();
        allData = g.fromJson(getIntent().getStringExtra("KEY_INPUT_USER_INFO"), CheckUserRes.class);

        banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                onBackPressed();
            }
        });

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The pager moves the tab indicator here, and the listener below moves the pager, keeping
        // both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        // Runs after the tab is added so the tab views exist when their labels are restyled.
        changeTabsFont();
        RewardsPagerAdapter adapter;
        // The adapter gets a tab count of 1.
        adapter = new RewardsPagerAdapter (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
    }

    /**
     * Walks the strip inside the TabLayout, then each tab's children, and sets the font on every
     * TextView it finds; the font is loaded from assets once per label.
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
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf"));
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
