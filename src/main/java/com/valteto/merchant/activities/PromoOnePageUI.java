/*
 * Shows a merchant's promotions in two pager tabs, Active and Past, filled by two network requests
 * run one after the other. onCreate starts loadData; its response builds the tabs with setUpTAb
 * and then starts loadData2 for past promotions. Each response is copied into three lists sorted
 * by date, redeemed count and revenue, each in descending order. The static activepromoList and
 * pastpromoList hold whichever order is on screen. Choosing a criterion in the popup copies the
 * matching pre-sorted list into them, the sort arrow reverses them in place, and every change
 * recreates the tab fragments.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.ActivePromoTab;
import com.valteto.merchant.fragments.PAstPromoTab;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.models.ActivePromoRes;
import com.valteto.merchant.models.CriteriaModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoOnePageUI extends BaseActivity {
    /**
     * Static, so one list is shared by every instance and reachable from other classes; it is
     * cleared in onCreate, onBackPressed and onDestroy so data from an earlier screen does not
     * linger.
     */
    public static List<ActivePromoListitem> activepromoList = new ArrayList<>();
    public static List<ActivePromoListitem> pastpromoList = new ArrayList<>();
    /**
     * Tab index restored by setUpTAb's delayed runnable; the sort and criterion clicks refresh it
     * from the selected tab first.
     */
    public int currentTab=0;
    TabLayout tabLayout;
    ViewPager viewPager;
    PromoSelectorAdaptor tokenSelectorAdaptor;
    Dialog dialog2;
    DBManager dbManager;
    ImageView back;
    TextView paramName;
    LinearLayout paramClick;
    public boolean isAssendingRedeem=false;
    public boolean isAssendingDate=false;
    public boolean isAssendingRevenue=false;
    /**
     * Current sort criterion; filterAll matches it against the exact strings "Revenue", "Redeemed"
     * and "Date". It starts as "Revenue" to agree with the default popup item and the initial list
     * contents.
     */
    public String selectedParam="Revenue";

    /**
     * Three copies of the past list, each sorted once by sortDataPAst; changing criterion copies
     * one of them into pastpromoList instead of sorting again.
     */
    public List<ActivePromoListitem> datePastpromoList=new ArrayList<>();
    public List<ActivePromoListitem> redeemPastpromoList=new ArrayList<>();
    public List<ActivePromoListitem> revenuePastpromoList=new ArrayList<>();

    /**
     * Active counterparts of the past copies, filled by sortDataActive.
     */
    public List<ActivePromoListitem> dateActivepromoList=new ArrayList<>();
    public List<ActivePromoListitem> redeemActivepromoList=new ArrayList<>();
    public List<ActivePromoListitem> revenueActivepromoList=new ArrayList<>();
    ImageView sortArrow;

    /**
     * Sort criteria shown in the popup; the selected flag on each item marks the current choice.
     */
    List<CriteriaModel> items1 = new ArrayList<>();

    private FragmentRefreshListener fragmentRefreshListener;

    /**
     * Picks only the arrow angle, since both branches of the arrow click reverse the lists. It is
     * reset to false whenever a fresh descending order is loaded, so the next tap turns the arrow
     * to 180.
     */
    boolean isAssending=true;

    Switch switch_full;

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_prmo_onepage);
        dbManager = new DBManager(PromoOnePageUI.this);

        // Views must be bound before the tab and click listeners below touch them.
        mapAllViews();
        activepromoList.clear();
        pastpromoList.clear();

        // The request is asynchronous, so the two tabs added below already exist when its callback
        // calls setUpTAb; Retrofit on Android delivers callbacks on the main thread after onCreate
        // returns.
        loadData();

        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Active"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Syncs the tab indicator when the pager is swiped; the tab listener below handles the
        // other direction, tab taps moving the pager.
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

        // Revenue starts selected to match selectedParam and the revenue order loaded into the
        // lists.
        CriteriaModel criteriaModel = new CriteriaModel();
        criteriaModel.state_name = "Revenue";
        criteriaModel.selected = true;

        CriteriaModel criteriaModel2 = new CriteriaModel();
        criteriaModel2.state_name = "Redeemed";
        criteriaModel2.selected = false;

        CriteriaModel criteriaModel3 = new CriteriaModel();
        criteriaModel3.state_name = "Date";
        criteriaModel3.selected = false;

        items1.add(criteriaModel);
        items1.add(criteriaModel2);
        items1.add(criteriaModel3);

        paramClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab=tabLayout.getSelectedTabPosition();
                popUpState();
            }
        });

        sortArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab=tabLayout.getSelectedTabPosition();
                // Trace: after loading, isAssending is false, so the first tap turns the arrow to
                // 180 and reverses, then the flag becomes true; the next tap turns it back to 0
                // and reverses again.
                if (isAssending){
                    ViewAnimator.animate(sortArrow)
                            .rotation(0)
                            .duration(100)
                            .start();
                    assendSOrt();
                } else {
                    ViewAnimator.animate(sortArrow)
                            .rotation(180)
                            .duration(100)
                            .start();
                    assendSOrt();
                }
                isAssending=!isAssending;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reverses both shared lists in place, whatever tab is shown, and refreshes once per non-empty
     * list. Example: revenues 500, 300, 100 become 100, 300, 500; a second call restores the
     * descending order.
     */
    private void assendSOrt() {

        if (activepromoList.size()>0){
            Collections.reverse(activepromoList);
            reloadData();
        }
        if (pastpromoList.size()>0){
            Collections.reverse(pastpromoList);
            reloadData();
        }
    }

    private void reloadData() {
        // Needs the adapter set by setUpTAb. Because the adapter returns POSITION_NONE, this
        // rebuilds the fragments instead of keeping stale ones.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    private void setUpTAb() {
        // The tab count is 2 here, since both tabs were added in onCreate before this runs.
        tokenSelectorAdaptor = new PromoSelectorAdaptor(getSupportFragmentManager(), tabLayout.getTabCount());

        Handler handler=new Handler();
        // Delayed 100 ms so the selection runs after the adapter below is attached; it moves both
        // the pager and the tab strip to currentTab.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentTab);
                tabLayout.setScrollPosition(currentTab,0,true);
            }
        },100);


        viewPager.setAdapter(tokenSelectorAdaptor);
        changeTabsFont();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        tabLayout = findViewById(R.id.tab_layout_tknnew);
        viewPager = findViewById(R.id.pager2);
        back=findViewById(R.id.banck);
        paramName=findViewById(R.id.param_name);
        sortArrow=findViewById(R.id.sort_arrow);
        paramClick=findViewById(R.id.tot_click);
    }

    private void changeTabsFont() {

        // Walks the support TabLayout's internal views: child 0 is the strip holding one ViewGroup
        // per tab, and every TextView inside gets the font. A new Typeface is loaded from assets
        // for each label.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(font);
                }
            }
        }
    }

    private void loadData() {
        // The progress dialog stays up across both requests; it is hidden by loadData2's
        // callbacks, or here on failure.
        showDialog(PromoOnePageUI.this);
        ApiManager apiManager = new ApiManager();
        Call<ActivePromoRes> call = apiManager.service.getMerchantActivePromo(dbManager.getMerchantID());
        call.enqueue(new Callback<ActivePromoRes>() {
            @Override
            public void onResponse(Call<ActivePromoRes> call, Response<ActivePromoRes> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP response whose body sets error loads no data, but the tabs
                    // are still built and the past request still runs.
                    if (!response.body().error) {
                        ActivePromoRes res = response.body();
                        sortDataActive(res.activePromoList);
                    }
                } else {
                    showMyError();
                }
                // Runs on both success and HTTP error, chaining the past request after the active
                // one. After a network failure neither runs, so no adapter is set and no past
                // request is made.
                setUpTAb();
                loadData2();
            }

            @Override
            public void onFailure(Call<ActivePromoRes> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });
    }

    /**
     * Fills the three active lists. addAll appends, so they start empty only because each instance
     * loads once. Each comparator returns 1 when p1's key is smaller, giving descending order:
     * dates 100, 300, 200 sort to 300, 200, 100.
     */
    private void sortDataActive(List<ActivePromoListitem> lisrItem){
        dateActivepromoList.addAll(lisrItem);
        redeemActivepromoList.addAll(lisrItem);
        revenueActivepromoList.addAll(lisrItem);


        Collections.sort(dateActivepromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getDateInMillis() < p2.getDateInMillis())
                    return 1;
                else if (p1.getDateInMillis() > p2.getDateInMillis())
                    return -1;
                return 0;
            }
        });
        Collections.sort(redeemActivepromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getRedeem() < p2.getRedeem())
                    return 1;
                else if (p1.getRedeem() > p2.getRedeem())
                    return -1;
                return 0;
            }
        });

        Collections.sort(revenueActivepromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getRevenue() < p2.getRevenue())
                    return 1;
                else if (p1.getRevenue() > p2.getRevenue())
                    return -1;
                return 0;
            }
        });

        // No notify is needed, since setUpTAb sets the adapter right after this and the fragments
        // are created with the list already filled.
        activepromoList.clear();
        // A fresh descending order is loaded, so the arrow state is reset to match it.
        isAssending=false;
        activepromoList.addAll(revenueActivepromoList);

    }


    private void loadData2() {
        ApiManager apiManager = new ApiManager();
        Call<ActivePromoRes> call = apiManager.service.getMerchantPastPromo(dbManager.getMerchantID());
        call.enqueue(new Callback<ActivePromoRes>() {
            @Override
            public void onResponse(Call<ActivePromoRes> call, Response<ActivePromoRes> response) {
                // Hidden first because this response ends the chained loading, whatever its
                // outcome.
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        ActivePromoRes res = response.body();
                        sortDataPAst(res.activePromoList);
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<ActivePromoRes> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Same three-way descending sort as sortDataActive, applied to past promotions.
     */
    private void sortDataPAst(List<ActivePromoListitem> lisrItem) {
        datePastpromoList.addAll(lisrItem);
        redeemPastpromoList.addAll(lisrItem);
        revenuePastpromoList.addAll(lisrItem);


        Collections.sort(datePastpromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getDateInMillis() < p2.getDateInMillis())
                    return 1;
                else if (p1.getDateInMillis() > p2.getDateInMillis())
                    return -1;
                return 0;
            }
        });

        Collections.sort(revenuePastpromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getRevenue() < p2.getRevenue())
                    return 1;
                else if (p1.getRevenue() > p2.getRevenue())
                    return -1;
                return 0;
            }
        });

        Collections.sort(redeemPastpromoList, new Comparator<ActivePromoListitem>() {
            @Override
            public int compare(ActivePromoListitem p1, ActivePromoListitem p2) {
                if (p1.getRedeem() < p2.getRedeem())
                    return 1;
                else if (p1.getRedeem() > p2.getRedeem())
                    return -1;
                return 0;
            }
        });

        isAssending=false;
        pastpromoList.clear();
        pastpromoList.addAll(revenuePastpromoList);
        // setUpTAb ran before loadData2 started, so the adapter exists; notifying recreates the
        // fragments so the past tab shows the new data.
        tokenSelectorAdaptor.notifyDataSetChanged();
    }

    public interface FragmentRefreshListener {
        void onRefresh();
    }


    /**
     * Supplies one new fragment per tab position, 0 for active and 1 for past; positions beyond
     * the count return null but are never requested, since the count is the two tabs.
     */
    private class PromoSelectorAdaptor extends FragmentStatePagerAdapter {
        int noOfTAb;

        public PromoSelectorAdaptor(FragmentManager fm, int tabCount) {
            super(fm);
            this.noOfTAb = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0: {
                    return new ActivePromoTab();
                }
                case 1: {
                    return new PAstPromoTab();
                }
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return noOfTAb;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every fragment as gone, so each notifyDataSetChanged recreates
            // both tabs; reloadData relies on this to show reordered lists.
            return POSITION_NONE;
        }
    }
    private void popUpState() {
        // The isChecked and itemTitle strings match CriteriaModel's field names selected and
        // state_name. When the user finishes, the listener updates the label and reapplies the
        // sort.
        PopupList<CriteriaModel> menu = new PopupList<CriteriaModel>(this);
        menu.listener = new PopupList.PopupListDone<CriteriaModel>() {
            @Override
            public void resultList(List<CriteriaModel> countryName) {
                paramName.setText(getSelected(countryName));
                filterAll();

            }
        };

        menu.isChecked = "selected";
        menu.itemTitle = "state_name";
        menu.showMyPopup(items1, false, "Sort By");

    }

    /**
     * Returns the first selected item's name and, as a side effect, stores it in selectedParam. If
     * none is selected it returns "" and leaves selectedParam unchanged, so filterAll reapplies
     * the previous criterion.
     */
    private String getSelected(List<CriteriaModel> countryName) {

        for (CriteriaModel criteriaModel: countryName){
            if (criteriaModel.selected){
                selectedParam=criteriaModel.state_name;
                return criteriaModel.state_name;
            }
        }

        return "";
    }

    /**
     * Radio-style single-choice list: tapping either the label or the button clears every selected
     * flag, marks the tapped item, and stores it in selectedParam and
     * InsightActivity.selecteditemsState2.
     */
    public class StatelistAdapter extends RecyclerView.Adapter {

        Context context;

        List<CriteriaModel> itemsList = new ArrayList<>();

        public StatelistAdapter(Context context,  List<CriteriaModel> itemsList) {
            this.context = context;
            this.itemsList = itemsList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vg = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list2, parent, false);

            return new ViewHolderItemNew(vg);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            vhin.emailNmae.setText(itemsList.get(position).state_name);
            if (itemsList.get(position).selected) {
                vhin.checkBox.setChecked(true);
            } else {
                vhin.checkBox.setChecked(false);
            }

            vhin.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Cleared first so the shared static list holds only the new choice.
                    InsightActivity.selecteditemsState2.clear();
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).selected = false;

                    }
                    // position is the final value captured at bind time; notifyDataSetChanged
                    // rebinds each row, so the captured positions stay current.
                    itemsList.get(position).selected = true;
                    selectedParam=itemsList.get(position).state_name;
                    InsightActivity.selecteditemsState2.add(itemsList.get(position));
                    notifyDataSetChanged();

                }
            });

            vhin.emailNmae.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    InsightActivity.selecteditemsState2.clear();
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).selected = false;

                    }
                    itemsList.get(position).selected = true;
                    selectedParam=itemsList.get(position).state_name;
                    InsightActivity.selecteditemsState2.add(itemsList.get(position));
                    notifyDataSetChanged();


                }
            });


        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView emailNmae;
            RadioButton checkBox;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                emailNmae = itemView.findViewById(R.id.email_name);
                checkBox = itemView.findViewById(R.id.check_box);


            }
        }
    }

    /**
     * Turns the arrow back to 0 and resets isAssending, since the copied lists are always in
     * descending order. A selectedParam matching none of the three names changes nothing.
     */
    private void filterAll(){
        ViewAnimator.animate(sortArrow)
                .rotation(0)
                .duration(100)
                .start();
        isAssending=false;
        if (selectedParam.equals("Revenue")){
            sortRevenue();
        } else if (selectedParam.equals("Redeemed")){
            sortRedeem();
        } else if (selectedParam.equals("Date")){
            sortDate();
        }
    }

    private void sortRedeem() {
        // Copies happen only into non-empty lists, so a tab whose load failed or returned nothing
        // stays empty, and each replaced list triggers its own fragment refresh.
        if (activepromoList.size()>0){
            activepromoList.clear();
            activepromoList.addAll(redeemActivepromoList);
            reloadData();
        }

        if (pastpromoList.size()>0){
            pastpromoList.clear();
            pastpromoList.addAll(redeemPastpromoList);
            reloadData();
        }
    }

    private void sortDate() {
        if (activepromoList.size()>0){
            activepromoList.clear();
            activepromoList.addAll(dateActivepromoList);
            reloadData();
        }

        if (pastpromoList.size()>0){
            pastpromoList.clear();
            pastpromoList.addAll(datePastpromoList);
            reloadData();
        }
    }

    private void sortRevenue() {

        if (activepromoList.size()>0){
            activepromoList.clear();
            activepromoList.addAll(revenueActivepromoList);
            reloadData();
        }

        if (pastpromoList.size()>0){
            pastpromoList.clear();
            pastpromoList.addAll(revenuePastpromoList);
            reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static lists outlive the activity, so they are emptied when the user leaves.
        pastpromoList.clear();
        activepromoList.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again for the case where the activity is destroyed without going back, such as
        // finish() or a system kill.
        pastpromoList.clear();
        activepromoList.clear();
    }
}
