/*
 * Hosts two tabs, "Sales" and "Paired with", backed by a ViewPager whose adapter creates
 * SKU_salesTab and BTtab. Tab taps move the pager and pager swipes move the tab indicator, so the
 * two stay in step. The activity also switches between two sort icons, showing sort for the first
 * page and sort2 for the second.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.BTtab;
import com.valteto.merchant.fragments.SKU_salesTab;

public class SKUanalysis extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
     /**
      * Public static references reassigned on each onCreate; onPageScrolled toggles their
      * visibility.
      */
     public static ImageView sort, sort2;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku);
        sort=findViewById(R.id.sort);
        sort2=findViewById(R.id.sort2);
        // Must run before the tabs are added, since it assigns tabLayout and viewPager.
        mapAllViews();
        tabLayout.addTab(tabLayout.newTab().setText("Sales"));
        tabLayout.addTab(tabLayout.newTab().setText("Paired with"));


        // Tabs are added before setUPViewPAgger because the adapter's page count is read from
        // tabLayout.getTabCount(), which is 2 here.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps the tab indicator following swipes; the tab listener in setUPViewPAgger covers the
        // other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        setUPViewPAgger();
    }



    @Override
    public void mapAllViews() {
        super.mapAllViews();
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        back=findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setUPViewPAgger() {
        QmsTabSelectorAdaptor adapter = new QmsTabSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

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
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the leftmost visible page, so sort stays shown while
                // page 0 is at least partly on screen and sort2 takes over once page 1 fills it.
                if(position==0){
                    sort.setVisibility(View.VISIBLE);
                    sort2.setVisibility(View.GONE);
                }else {
                    sort.setVisibility(View.GONE);
                    sort2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the tabs exist, since it walks their views.
        changeTabsFont();
    }





    /**
     * Walks the tab strip (the TabLayout's first child) and each tab view's children, applying the
     * ProximaNova Regular asset font to every TextView it finds.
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
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }





    /**
     * The page count is fixed at construction from the tab count; getItem builds a new fragment
     * for each page the pager asks for.
     */
    private class QmsTabSelectorAdaptor extends FragmentStatePagerAdapter {
        int noOFtab;

        public QmsTabSelectorAdaptor(FragmentManager supportFragmentManager, int noOFtab) {
            super(supportFragmentManager);
            this.noOFtab = noOFtab;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new SKU_salesTab();
                case 1:
                    return new BTtab();

            }
            // Reached only for positions above 1, which the two-tab count never requests.
            return null;
        }

        @Override
        public int getCount() {
            return noOFtab;
        }


    }

}
