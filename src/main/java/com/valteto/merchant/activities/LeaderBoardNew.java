/*
 * Shows a two-tab leaderboard, with Lifetime and Last Month pages backed by two reused
 * LeaderBoardFragment instances. On create it reads the merchant from stored JSON and fires two
 * leaderboard requests at once, type "1" and type "2". Each success fills list1 or list2 and sets
 * its loaded flag. setTabs builds the pager adapter only once both flags are true, and the adapter
 * copies each list into its fragment. An error in the first request, or any failure of the second,
 * closes the screen. Each onResume after the first sends both requests again.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

import com.valteto.merchant.Popups.InfoPopup.SingleLineInfoPopup;
import com.valteto.merchant.R;
import com.valteto.merchant.fragments.LeaderBoardFragment;
import com.valteto.merchant.models.LeaderBoardModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.LederBoardModel;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardNew extends BaseActivity {
    /**
     * Parsed from the JSON stored under "user_data_valteto". Its details supply the merchant ID,
     * email and type sent with both requests.
     */
    public UserLogin merchantDetails;
    TabLayout tabLayout;
    TabSelectorAdaptor tokenSelectorAdaptor;
    ImageView back_btn, infoButton;
    ViewPager viewPager;
    /**
     * list1 holds the type "1" rows for the Lifetime tab, and list2 holds the type "2" rows for
     * the Last Month tab. The adapter copies them into the fragments.
     */
    List<LeaderBoardModel> list1 = new ArrayList<>();
    List<LeaderBoardModel> list2 = new ArrayList<>();
    LeaderBoardFragment tab1, tab2;
    /**
     * setTabs checks both flags. Nothing here sets them back to false, so once the first load
     * completes, every later response rebuilds the pager on its own, even before the other request
     * returns.
     */
    private boolean data1loaded = false, data2loaded = false;
    /**
     * Cleared by the first onResume, which runs right after the create, so that it does not send
     * the requests a second time.
     */
    boolean firstTymLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        Toolbar toolbar = findViewById(R.id.toolbar_tkn);
        viewPager = findViewById(R.id.pager2);
        infoButton = findViewById(R.id.info_toolbar_button);
        // Both fragments are created once and handed out again by every adapter built in setTabs.
        // Their list and pagetype are refreshed in getItem.
        tab2 = new LeaderBoardFragment();
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        tab1 = new LeaderBoardFragment();
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener makes a page swipe select the matching tab. The tab listener below does
        // the reverse and moves the pager to the tapped tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addTab(tabLayout.newTab().setText("Lifetime"));
        tabLayout.addTab(tabLayout.newTab().setText("Last Month"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int position = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleLinePopup();
            }
        });
        // This is the first load. The onResume that follows skips its own call because
        // firstTymLoad is still true.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstTymLoad) {
            getData();
        }
        firstTymLoad = false;
    }


    private void showSingleLinePopup() {
        new SingleLineInfoPopup(LeaderBoardNew.this, getString(R.string.leaderboard_info_value)).showInfoPopup();
    }

    /**
     * Shows the progress dialog and enqueues the type "1" request, then starts getData2 without
     * waiting. The two responses can arrive in either order. Only getData2's callbacks hide the
     * dialog.
     */
    private void getData() {
        showDialog(LeaderBoardNew.this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.getLeaderBoardDta(merchantDetails.details.merchantID, merchantDetails.details.email, "1", merchantDetails.details.type).enqueue(new Callback<LederBoardModel>() {
            @Override
            public void onResponse(Call<LederBoardModel> call, Response<LederBoardModel> response) {
                if (response.isSuccessful()) {
                    // An error flag in the body closes the screen. finish is posted so that it
                    // runs after this callback returns, and the toast is posted 10 ms later.
                    if (response.body().error) {
                        new Handler().post(new Runnable() {
                            public void run() {
                                finish();
                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showToast("Leaderboard data will be visible from next month");
                            }
                        }, 10);
                    } else {
                        // The list is cleared only on success, so a reload replaces the old rows
                        // instead of appending to them. Both fragments take updated_till_date from
                        // this type "1" response only.
                        list1.clear();
                        tab1.updatedTillValue = response.body().updated_till_date;
                        tab2.updatedTillValue = response.body().updated_till_date;
                        list1.addAll(response.body().response);
                        data1loaded = true;
                        // Nothing happens here until the type "2" response has also set
                        // data2loaded.
                        setTabs();
                    }
                } else {

                    new Handler().post(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showToast("Leaderboard data will be visible from next month");
                        }
                    }, 10);

                }
                // This is reached on every outcome. On the error paths the activity is already
                // finishing, so setTabs is not called.
                data1loaded = true;
            }

            @Override
            public void onFailure(Call<LederBoardModel> call, Throwable t) {
                new Handler().post(new Runnable() {
                    public void run() {
                        finish();
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showToast("Leaderboard data will be visible from next month");
                    }
                }, 10);
                data1loaded = true;
            }
        });

        getData2();

    }

    /**
     * Requests the type "2" board. An error flag in the body still counts as loaded: list2 keeps
     * its previous rows, or stays empty the first time, and the Lifetime tab still appears. An
     * unsuccessful HTTP status or a network failure shows an error and leaves the screen.
     */
    private void getData2() {
        ApiManager apiManager = new ApiManager();
        apiManager.service.getLeaderBoardDta(merchantDetails.details.merchantID, merchantDetails.details.email, "2", merchantDetails.details.type).enqueue(new Callback<LederBoardModel>() {
            @Override
            public void onResponse(Call<LederBoardModel> call, Response<LederBoardModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        list2.clear();
                        list2.addAll(response.body().response);
                        data2loaded = true;
                        setTabs();
                    } else {
                        data2loaded = true;
                        setTabs();
                    }
                } else {
                    showMyError();
                    onBackPressed();
                }

                data2loaded = true;
            }

            @Override
            public void onFailure(Call<LederBoardModel> call, Throwable t) {
                showApiFailure();
                onBackPressed();
                hideDialog();
                data2loaded = true;
            }
        });

    }


    /**
     * Each call makes a new adapter whose page count is the tab count, two here. The font is then
     * reapplied to the tab text views.
     */
    void setTabs() {
        if (data1loaded && data2loaded) {
            tokenSelectorAdaptor = new TabSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(tokenSelectorAdaptor);
            changeTabsFont();
        }

    }

    /**
     * getItem returns one of the two pre-made fragments after copying the current activity list
     * into it and setting its pagetype, "1" or "2". Positions other than 0 and 1 return null, but
     * getCount keeps positions within the tab count.
     */
    private class TabSelectorAdaptor extends FragmentStatePagerAdapter {
        int noOFtab;

        public TabSelectorAdaptor(FragmentManager fm, int noOFtab) {
            super(fm);
            this.noOFtab = noOFtab;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    tab1.list.clear();
                    tab1.list.addAll(list1);
                    tab1.pagetype = "1";
                    return tab1;
                case 1:
                    tab2.list.clear();
                    tab2.list.addAll(list2);
                    tab2.pagetype = "2";
                    return tab2;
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
     * Walks the TabLayout's first child, the strip that holds the tab views, then each tab view's
     * children. It sets the asset font on every TextView it finds. The font file is loaded again
     * for each text view.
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
}
