/*
 * Shows one feedback entry as a tabbed pager. onCreate binds the views, converts the
 * "consolidated_id" extra to an int and passes it to FragmentAdapter, which supplies the pages.
 * The TabLayout then takes its tabs from that pager.
 */
package com.valteto.merchant.feedback;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.adapter.fragmentadapter.FragmentAdapter;
import com.valteto.merchant.utilities.App;

/**
 * One feedback entry ("consolidated_id"), in two tabs: its details and the items of its bill.
 */
public class FeedbackDetailsActivity extends BaseActivity {
    ImageView backBtn;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        // mapAllViews must run before the next lines, because they use the fields it sets and
        // those fields are null until it runs.
        mapAllViews();
        backBtn.setOnClickListener(v -> onBackPressed());
        int consolidatedId = App.str2int(getIntent().getStringExtra("consolidated_id"));
        viewPager.setAdapter(new FragmentAdapter(this, consolidatedId, getSupportFragmentManager()));
        // This runs after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        backBtn = findViewById(R.id.back_btn);
        tabLayout = findViewById(R.id.feedback_details_tabs);
        viewPager = findViewById(R.id.feedback_details_pager);
    }
}
