package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.TokenTab;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.network.Constants;
import com.google.gson.Gson;

/**
 * Screen for sending coupons (tokens) to one customer. Its "Coupons" tab (TokenTab) lists the
 * merchant's tokens and hands the chosen ones to CouponConformationFinal; its "Booklets" tab
 * (BookLetTab) lists the coupon booklets. The customer comes from the "allData" extra and is
 * shared through the static allData; refresh_but reloads the tab shown.
 */
public class TokenSelectorNew extends BaseActivity {
    /**
     * Static so the tabs can read the customer. Each onCreate overwrites it with that screen's
     * extra.
     */
    public static CheckUserRes allData;
    public static ImageView refresh_but;
    ImageView back;
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_selector_new);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Send Coupons");
        back = findViewById(R.id.banck);
        back.setOnClickListener(view -> onBackPressed());
        // TokenTab sets its listener on this button, so it must be found before the tab is created.
        refresh_but = findViewById(R.id.refresh_but);
        allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        // A flag left over from an earlier send must not close this screen as soon as it shows.
        Constants.isCOUPONsend = false;
        // On recreation the fragment manager restores the tab already shown. Adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.token_tab_frame, new TokenTab()).commit();
        }
        TabLayout tabLayout = findViewById(R.id.token_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Coupons"));
        tabLayout.addTab(tabLayout.newTab().setText("Booklets"));
        // Added after the tabs, so adding the first one does not replace the page already shown.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment. Position 0 is Coupons and position 1 is
                // Booklets.
                getSupportFragmentManager().beginTransaction().replace(R.id.token_tab_frame,
                        tab.getPosition() == 0 ? new TokenTab() : new BookLetTab()).commit();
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
        // CouponConformationFinal sets the flag after a successful send; the profile is shown again.
        if (Constants.isCOUPONsend) {
            // Cleared before finishing, so the next TokenSelectorNew is not closed at once.
            Constants.isCOUPONsend = false;
            finish();
        }
    }
}
