/*
 * Hosts two swipeable pages, monthly and accumulated trend views, in a ViewPager linked both ways
 * to a TabLayout. onCreate binds views through mapAllViews, wires the back button and adds the two
 * tabs. It then connects page swipes to tab selection and tab taps to page changes, and installs a
 * TabSelectorAdaptor sized to the tab count. changeTabsFont gives the tab labels a font loaded
 * from the app's assets.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.AccumulatedTAb;
import com.valteto.merchant.fragments.MonnthlyTrendTab;
import com.valteto.merchant.models.UserLogin;

public class TrendAnalycysNew extends BaseActivity {
    DBManager dbManager;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView back_btn;
    public UserLogin merchantDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_new);
        mapAllViews();
        dbManager = new DBManager(this);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Swiping the pager moves the tab selection; the tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        changeTabsFont();
        // Tab order must match the positions handled in TabSelectorAdaptor.getItem: 0 is monthly,
        // 1 is accumulated.
        tabLayout.addTab(tabLayout.newTab().setText("Monthly"));
        tabLayout.addTab(tabLayout.newTab().setText("Accumulated"));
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
        // The tab count is read after both tabs are added, so the adapter reports two pages.
        TabSelectorAdaptor mAdapter = new TabSelectorAdaptor(getSupportFragmentManager(),
                tabLayout.getTabCount());

        viewPager.setAdapter(mAdapter);
        // changeTabsFont only reaches tab views that exist when it runs, so it is called again
        // here, after the tabs have been added.
        changeTabsFont();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        Toolbar toolbar = findViewById(R.id.toolbar_tkn);
        viewPager = findViewById(R.id.pager2);
    }

    /**
     * Walks the TabLayout's first child, which holds the tab views, and sets the asset typeface on
     * every TextView inside each tab; a Typeface is created for each TextView found.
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
                    String fontPath = "fonts/ProximaNova-Regular.ttf";
                    //set typeface
                    Typeface typedfonts = Typeface.createFromAsset(getAssets(), fontPath);
                    ((TextView) tabViewChild).setTypeface(typedfonts);
                }
            }
        }
    }
    /**
     * FragmentStatePagerAdapter may destroy pages that scroll away and later recreate them through
     * getItem, so each call builds a new fragment.
     */
    private class TabSelectorAdaptor extends FragmentStatePagerAdapter {

        int noOFtab;

        public TabSelectorAdaptor(FragmentManager fm, int tabCount) {
            super(fm);
            this.noOFtab = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MonnthlyTrendTab();
                case 1:
                    return new AccumulatedTAb();
            }
            // Positions other than 0 and 1 get null, so getCount must not report more than two
            // pages.
            return null;
        }

        @Override
        public int getCount() {
            return noOFtab;
        }
    }
}
