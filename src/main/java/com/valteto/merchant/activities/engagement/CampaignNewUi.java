package com.valteto.merchant.activities.engagement;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.adapter.CampaignSelectorAdaptor;

/**
 * Engagement campaigns in two tabs, active and past. The account and the engagement type chosen
 * on one tab are kept in the statics so the other tab takes them up when it resumes.
 */
public class CampaignNewUi extends BaseActivity {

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

        tabLayout.addTab(tabLayout.newTab().setText("Active"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager.setAdapter(new CampaignSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount(), this));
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
                onBackPressed();
            }
        });
    }
}
