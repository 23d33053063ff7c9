package com.valteto.merchant.activities.engagement;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.adapter.CampaignSelectorAdaptor;
import com.valteto.merchant.fragments.engagement_fragments.OverALllCamTab;
import com.valteto.merchant.fragments.engagement_fragments.ViewBasedReportFragment;

/**
 * Engagement campaigns in tabs: active and past campaigns, the overall report of the campaigns
 * (OverALllCamTab) and the visits of the customers they reached (ViewBasedReportFragment). The
 * account and the engagement type chosen on one campaign tab are kept in the statics so the other
 * tab takes them up when it resumes.
 */
public class CampaignNewUi extends BaseActivity {

    /**
     * Empty stands for no choice made yet in this visit.
     */
    public static String selectedEngageGrat = "";
    public static String selectedEmail = "";

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_new_ui);
        // A new visit starts from the tabs' own defaults, not from a choice made on an earlier one.
        selectedEngageGrat = "";
        selectedEmail = "";

        back = findViewById(R.id.banck);
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        viewPager = findViewById(R.id.pager2);

        // Tab order must match the pager positions: 0 active, 1 past, 2 overall, 3 visits, which
        // getItem relies on.
        tabLayout.addTab(tabLayout.newTab().setText("Active"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.addTab(tabLayout.newTab().setText("Overall"));
        tabLayout.addTab(tabLayout.newTab().setText("Visits"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The campaign adapter pages the active and past tabs; the two report tabs follow them.
        viewPager.setAdapter(new CampaignSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount(), this) {
            // Each report fragment is made once per adapter, so the pager gets the same instance
            // each time it asks.
            final OverALllCamTab overall = new OverALllCamTab();
            final ViewBasedReportFragment visits = ViewBasedReportFragment.newInstance();

            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 go to CampaignSelectorAdaptor.
                return position == 2 ? overall : position == 3 ? visits : super.getItem(position);
            }
        });
        // Swipes move the tab indicator and taps move the pager; both listeners keep them in step.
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back button.
                onBackPressed();
            }
        });
    }
}
