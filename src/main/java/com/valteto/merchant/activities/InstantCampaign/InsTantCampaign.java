/*
 * Activity hosting a tabbed ViewPager for campaigns. When the Intent carries a recognised "type"
 * extra, it adds a single hidden "Send Campaign" tab. Without the extra it shows three tabs: send,
 * reports and schedule. The adapter's page count is the number of tabs added, tab selection moves
 * the pager and page swipes move the tab. The NewSMSTab is held in a field, so activity results
 * refresh its list and destruction clears its message preferences.
 */
package com.valteto.merchant.activities.InstantCampaign;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.InstaCamSchedule;

public class InsTantCampaign extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView back;
    /**
     * The same instance serves as pager page 0 and as the target of onActivityResult and
     * onDestroy.
     */
    NewSMSTab tab1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager already holds the restored NewSMSTab, so the field
        // is pointed at that fragment instead of a new one.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof NewSMSTab)
                    tab1 = (NewSMSTab) f;
            }
        }
        if(tab1==null)
        tab1=new NewSMSTab();
        setContentView(R.layout.activity_instant_campaign);
        viewPager = findViewById(R.id.pager2);
        back = findViewById(R.id.banck);
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        changeTabsFont();
        // A type extra outside the listed values adds no tab at all, leaving the adapter with a
        // count of 0.
        if (getIntent().hasExtra("type")){
            if(getIntent().getStringExtra("type").equals("Insight")||getIntent().getStringExtra("type").equals("SKU")||getIntent().getStringExtra("type").equals("SKU-Customer-Insight-New")||getIntent().getStringExtra("type").equals("CES-Campaign-Realtime")||getIntent().getStringExtra("type").equals("MultiPara") ||
                    getIntent().getStringExtra("type").equals("SKU-FBT") ||
                    getIntent().getStringExtra("type").equals("SKU-Sales") ||
                    getIntent().getStringExtra("type").equals("Ob_user_list") || getIntent().getStringExtra("type").equalsIgnoreCase("Birthday") || getIntent().getStringExtra("type").equalsIgnoreCase("Anniversary")
                    ||getIntent().getStringExtra("type").equals("Leaderboard-Realtime")||getIntent().getStringExtra("type").equals("CRC-Realtime") || getIntent().getStringExtra("type").equals("Engagement-Reaction")
            ||getIntent().getStringExtra("type").equals("In-House")||getIntent().getStringExtra("type").equals("segment_structure")
            ) {
                // The strip is hidden but the one tab still counts, so getTabCount() is 1 and the
                // pager holds only the NewSMSTab page.
                tabLayout.setVisibility(View.GONE);
                tabLayout.addTab(tabLayout.newTab().setText("Send Campaign"));
            }
        }
        else {
            tabLayout.setVisibility(View.VISIBLE);

            // Tab order must match the adapter positions 0, 1 and 2.
            tabLayout.addTab(tabLayout.newTab().setText("Send Campaign"));
            tabLayout.addTab(tabLayout.newTab().setText("Campaign Reports"));
            tabLayout.addTab(tabLayout.newTab().setText("Schedule"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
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

        // Built after the tabs are added because the page count is fixed from getTabCount() at
        // this moment.
        CampaignSelectorAdaptor2 adapter = new CampaignSelectorAdaptor2(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
    }

    /**
     * Position 0 returns the shared NewSMSTab, 1 a new InstaCamTab and 2 a new InstaCamSchedule;
     * noOFtab limits which positions the pager asks for.
     */
    public class CampaignSelectorAdaptor2 extends FragmentStatePagerAdapter {
        int noOFtab;
        boolean walletperm;

        public CampaignSelectorAdaptor2(FragmentManager supportFragmentManager, int tabCount) {
            super(supportFragmentManager);
            noOFtab = tabCount;
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return tab1;
                case 1:
                    InstaCamTab tab = new InstaCamTab();

                            return tab;

                case 2:
                    return new InstaCamSchedule();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return noOFtab;
        }
    }

    /**
     * Walks each tab view inside the TabLayout's first child and sets the bundled typeface on
     * every TextView, loading it from assets once per TextView.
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
     * Every result, whatever its codes, makes the NewSMSTab reload its item list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("inside activity","onactivityresult");
        if(tab1!=null)
        tab1.setItemsListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception while clearing the message preferences is caught and ignored, so onDestroy
        // still logs.
        try {
            tab1.clearMessagePrefs();
        }
        catch (Exception e)
        {

        }

        Log.e("Activity : ", "Destroyed");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
