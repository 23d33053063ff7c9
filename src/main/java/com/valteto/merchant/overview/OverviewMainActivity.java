/*
 * Shows a five-tab overview screen (Yesterday, Custom, Today, Week, Lifetime) whose pages are
 * filtered by a set of ticked merchant accounts. onCreate restores the logged-in user and saved
 * filter settings from App storage, builds the tabs, starts the async sub-account request and
 * builds the pager, in that order. When the request returns, addEmails fills emailItems and the
 * pages load again. The account popup feeds resultList, which re-fetches the pages and refreshes
 * the account label. The static click counts are read from the saved settings on create, then
 * written back and zeroed on back press.
 */
package com.valteto.merchant.overview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.OverViewSettings;
import com.valteto.merchant.adapter.OverViewPagerAdapterTemp;
import com.valteto.merchant.adapter.OverviewEmailAdapter;
import com.valteto.merchant.fragments.OverviewMainFragment;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserOverViewList;
import com.valteto.merchant.models.UserOverViewResponce;
import com.valteto.merchant.network.AccountMAinModel;
import com.valteto.merchant.network.AccountModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class display an overview of earning and redeems in a particular interval of time
 */
public class OverviewMainActivity extends BaseActivity implements PopupList.PopupListDone<EmailListItem> {

    // FIELDS
    public UserLogin merchantDetails;
    MaterialDialog progress;
    public enum OverviewCategory {
        YESTERDAY, TODAY, WEEK, LIFETIME
    }
    OverViewPagerAdapterTemp adapter;
    ViewPager viewPager;
    TextView empty_view;
    ImageView overview_settings, back;
    TabLayout tabLayout;
    LinearLayout emailLay;
    TextView email_name;
    TextView toolbar_title;
    //list of Filters in overView
    private List<TrendModel> overviewFilterListFinal = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of the activity; onResume skips the page refresh
     * while it is true and then sets it false, so only later resumes refresh.
     */
    public static boolean isFst = true;

    List<TrendModel> overviewFilterList = new ArrayList<>();
    //list of Fragment in overView
    List<OverviewRevampFragment> fragmentList = new ArrayList<>();
    //pages of the Today, Week and Lifetime tabs, after the two above
    List<OverviewMainFragment> categoryFragments = new ArrayList<>();
    /**
     * Pager pages in tab order: the two fragmentList pages (Yesterday, Custom) first, then
     * categoryFragments (Today, Week, Lifetime); each index must match the tab added at the same
     * position in setToolbarAndTab.
     */
    List<Fragment> pages = new ArrayList<>();
    /**
     * Account choices, with the "All" entry at index 0 once addEmails has run; their cheecked
     * flags drive setEmail, getSelectedEmails and the popup.
     */
    public List<EmailListItem> emailItems = new ArrayList<>();
    public List<EmailListItem> emailItems2 = new ArrayList<>();
    public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();
    /**
     * onBackPressed points this at the same object as modelforSaveSettings, so both names then
     * edit one settings tree.
     */
    public MAinModelforSaveSettings modelforSaveSettingsTEmp = new MAinModelforSaveSettings();

    private OverviewEmailAdapter adapter2;
    /**
     * Per-filter click counts, read from filter positions 1 to 9 of the first saved settings list
     * in onCreate and written back to the same positions on back press, then reset to 0.
     */
    public static int memberCount = 0, checkintionsCount = 0, billingCount = 0, creditsCount = 0, eWalletCount = 0, bookletCount = 0, couponCount = 0, promoCount = 0, rewardCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview_main);
        // Views must be found before setCLickListener attaches listeners to them.
        mapAllViews();
        setCLickListener();
        //deserialize the saved user
        this.merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        //get the list of filters which are saved by user
        modelforSaveSettings = new Gson().fromJson(App.getString("settingListRenewdD"), MAinModelforSaveSettings.class);
        // Missing saved settings (a null model) or a saved list with fewer than ten filters throws
        // here, and setFilterList then stores the default list; the counts keep their current
        // values in that case.
        try {
            //set data in the Filters from the saved Json
            memberCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(1).clickCount;
            billingCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(2).clickCount;
            creditsCount   = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(3).clickCount;
            checkintionsCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(4).clickCount;
            eWalletCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(5).clickCount;
            bookletCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(6).clickCount;
            couponCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(7).clickCount;
            promoCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(8).clickCount;
            rewardCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(9).clickCount;

        }catch (Exception e){
            //if not found then add all the filter in the list
            setFilterList();
        }
        // Only a "Merchant" type user can use the account label; for other users it is disabled
        // and the click handler below also does nothing.
        if (merchantDetails.details.type.equals("Merchant")){
            email_name.setEnabled(true);
        }else {
            email_name.setEnabled(false);
        }
        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantDetails.details.type.equals("Merchant")){
                    emailItems2 = null;
                    // The new list holds the same EmailListItem objects as emailItems, since only
                    // references are copied, so ticks changed on these items are seen through
                    // emailItems too.
                    emailItems2 = new ArrayList<EmailListItem>();
                    emailItems2.clear();
                    for (int i = 0;i< emailItems.size();i++){
                        emailItems2.add(emailItems.get(i));
                    }
                    preparePopup(emailItems2);
                }
            }
        });
        empty_view.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        // setToolbarAndTab must run before setUpViewPager, because the adapter is built with
        // tabLayout.getTabCount(); getSubAccounts only enqueues, and its callback runs later on
        // the main thread, after setUpViewPager has filled fragmentList.
        setToolbarAndTab();
        getSubAccounts();
        setUpViewPager();
        // On first creation emailItems is still empty here, so the serialized list is "[]" with no
        // "false" and the label reads "All" until addEmails calls setEmail again.
        setEmail();
    }
    //initialization of all view
    public void mapAllViews(){
        super.mapAllViews();
        empty_view = findViewById(R.id.empty_view);
        viewPager = findViewById(R.id.overview_pager);
        back = findViewById(R.id.overview_back);
        toolbar_title = findViewById(R.id.overview_title);
        email_name = findViewById(R.id.overview_email_name);
        emailLay = findViewById(R.id.overview_email_lay);
        tabLayout = findViewById(R.id.overview_tab);
        overview_settings = findViewById(R.id.overview_settings);
    }
    // setting click listener
    public void setCLickListener(){
        super.setCLickListener();
        overview_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the settings screen pauses this one; when the user returns, onResume
                // rearranges the pages.
                Intent i1 = new Intent(OverviewMainActivity.this, OverViewSettings.class);
                startActivity(i1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }
    //creating a fragment
    private void setUpViewPager() {
        // Yesterday and Custom are both OverviewRevampFragment, told apart only by isYesterday.
        OverviewRevampFragment yesterdayFragment = new OverviewRevampFragment();
         yesterdayFragment.isYesterday = true;
        OverviewRevampFragment customFragment = new OverviewRevampFragment();
        customFragment.isYesterday = false;
        fragmentList.add(yesterdayFragment);
        fragmentList.add(customFragment);
        // One OverviewMainFragment per category, added in the order of the Today, Week and
        // Lifetime tabs.
        for (OverviewCategory category : new OverviewCategory[]{OverviewCategory.TODAY, OverviewCategory.WEEK, OverviewCategory.LIFETIME}) {
            OverviewMainFragment page = new OverviewMainFragment();
            page.category = category;
            categoryFragments.add(page);
        }
        pages.addAll(fragmentList);
        pages.addAll(categoryFragments);
        // evaluateTab replaces this adapter with a new one over the same pages.
        adapter = new OverViewPagerAdapterTemp(getSupportFragmentManager(), tabLayout.getTabCount(), pages);
        viewPager.setAdapter(adapter);
        evaluateTab();
    }
    //creating tabs
    private void evaluateTab() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Swipes move the tab indicator through this listener, while the tab listener below moves
        // the pager on taps; both are needed to keep tabs and pages in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With the five pages built here, offSet becomes 4, so the pager keeps every page alive
        // instead of destroying off-screen ones; with one page or none it stays 1.
        int offSet = 1;
        adapter = new OverViewPagerAdapterTemp(getSupportFragmentManager(), tabLayout.getTabCount(), pages);
        if (adapter.getCount()>1)
        {
            offSet = adapter.getCount()-1;
        }

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(offSet);
        // TabLayout selects the first tab added, so this normally opens Yesterday at position 0.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        changeTabsFont();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Changing the tab position
                try{viewPager.setCurrentItem(tab.getPosition());}
                catch (Exception e){viewPager.setCurrentItem(0);}
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });//end tab listener
    }
    //creating a tabs
    private void setToolbarAndTab() {

        toolbar_title.setText("Overview");
        // Tab titles and order must match the order of pages built in setUpViewPager.
        tabLayout.addTab(tabLayout.newTab().setText("Yesterday"));
        tabLayout.addTab(tabLayout.newTab().setText("Custom"));
        tabLayout.addTab(tabLayout.newTab().setText("Today"));
        tabLayout.addTab(tabLayout.newTab().setText("Week"));
        tabLayout.addTab(tabLayout.newTab().setText("Lifetime"));
    }
    //custom pop to select email and other filter
    private void preparePopup(List<EmailListItem> emailItems) {
        PopupList<EmailListItem> popup = new PopupList<EmailListItem>(OverviewMainActivity.this);
        // Registers this activity so resultList receives the chosen list.
        popup.listener = this;
        // These two strings match the names of the EmailListItem fields for the tick flag and the
        // label.
        popup.isChecked = "cheecked";
        popup.itemTitle = "emailNmae";
        popup.showMyPopup(emailItems, true, "Select Account");
    }

    @Override
    public void resultList(List<EmailListItem> emailItems) {
        applyFilter(emailItems);
    }

    /**
     * Applying email and other filter on API
     * @param emailItems List of Email with selected value
     */
    private void applyFilter(List<EmailListItem> emailItems) {
        String json = new Gson().toJson(emailItems);
        // The selection counts as non-empty when the serialized list contains the text true, as a
        // ticked cheecked flag produces; otherwise a toast is shown and the current selection is
        // kept.
        if (json.contains("true"))
        {

                // Copies into the existing list rather than replacing it, so the list object read
                // by setEmail and getSelectedEmails stays the same.
                this.emailItems.clear();
                this.emailItems.addAll(emailItems);
                // Each revamp page fetches again with the new selection; category pages re-sum
                // only if their view exists.
                for (OverviewRevampFragment dynamicFragment : fragmentList) {
                    dynamicFragment.getDataFromAPI();
                }
                reloadCategoryPages();
                setEmail();


        }else {
            showToast(R.string.insight_email_blank);
        }
    }

    /**
     * Setting value in Email name on overview top bar.
     * Setting selected email value.
     */

    private void setEmail() {
        String value = "";
        int counter = 0;
        // value takes the label of the first ticked item, with "Others" shown as "Campaigns &
        // Customer App"; each later ticked item adds one to counter.
        for (int i=0;i<emailItems.size();i++)
        {
            if (emailItems.get(i).cheecked==true)
            {
                if (value.equals("")){
                    if (emailItems.get(i).emailNmae.equalsIgnoreCase("Others")){
                        value = "Campaigns & Customer App";
                    }else {
                        value = emailItems.get(i).emailNmae;
                    }
                }else {
                    counter += 1;
                }
            }
        }
        String json = new Gson().toJson(emailItems);
        // A "false" anywhere means at least one item is unticked; otherwise every item is ticked
        // and the label reads "All". Example: All unticked, a and b ticked, c unticked gives value
        // "a", counter 1 and the label "a + 1 more".
        if (json.contains("false"))
        {
            if (counter>0){
                email_name.setText(value+" + "+String.valueOf(counter)+" more");
            }
            else {
                email_name.setText(value);
            }
        }else {
            email_name.setText("All");
        }

    }

    /**
     * Saving a Email list to local object.
     * @param response List of email and other filters
     */
    private void saveEmailAndData(UserOverViewResponce response) {
        // Appends to emailItems without clearing it first, unlike addEmails.
        for (UserOverViewList userList : response.data)
        {
            // An account is ticked when the user is of type Merchant or the account's login id
            // equals the user's own email.
            EmailListItem listItem = new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant")
                    || merchantDetails.details.email.equals(userList.login_id)
                    ,userList.login_id);
            emailItems.add(listItem);
        }
        EmailListItem emailListItem = new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant"),"All");
        // The "All" entry goes to index 0, ticked only for a Merchant type user.
        emailItems.add(0,emailListItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideDialog();

        // Refreshes only on resumes after the first, such as returning from the settings screen.
        if (!isFst){
            for (OverviewRevampFragment dynamicFragment : fragmentList) {
                // Errors are swallowed per fragment so one failing page does not stop the rest
                // from arranging their data.
                try {
                    dynamicFragment.arrangeData();
                }catch (Exception e){

                }


            }
            reloadCategoryPages();
        }
        isFst = false;
    }

    @Override
    public void onBackPressed() {
        // The activity is asked to finish first; the settings are still saved by the steps that
        // follow.
        super.onBackPressed();
        // Re-reads the stored settings so changes saved by the settings screen are kept and only
        // the counts are overwritten.
        modelforSaveSettings = new Gson().fromJson(App.getString("settingListRenewdD"), MAinModelforSaveSettings.class);
        modelforSaveSettingsTEmp = modelforSaveSettings;
        try {
            modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(1).clickCount = memberCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(2).clickCount = billingCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(3).clickCount  = creditsCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(4).clickCount  = checkintionsCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(5).clickCount  = eWalletCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(6).clickCount  = bookletCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(7).clickCount  = couponCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(8).clickCount  = promoCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(9).clickCount  = rewardCount;
            // Runs only when all nine positions exist; missing settings or a shorter list throw,
            // are swallowed, and nothing is saved.
            App.putString("settingListRenewdD", new Gson().toJson(modelforSaveSettingsTEmp));
        }catch (Exception e){

        }

        // Zeroed so the next overview starts from the counts loaded from storage.
        memberCount = 0;
        checkintionsCount = 0;
        billingCount = 0;
        creditsCount = 0;
        eWalletCount = 0;
        bookletCount = 0;
        couponCount = 0;
        promoCount = 0;
        rewardCount = 0;
    }

    /**
     * Set custom font on tabs title
     */
    private void changeTabsFont() {

        // The first child of the TabLayout is the strip holding one view per tab; each tab's
        // TextView children get the font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The font is loaded from assets again for every text view found.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }

    }
//setting Filters name
    private void setFilterList() {
        // Builds the twelve default filters at positions 0 to 11, all enabled, with position 0
        // being "All".
        overviewFilterListFinal.add(0, new TrendModel(0,"All","All",true));
        overviewFilterListFinal.add(1,new TrendModel(1,"MEMBERS ADDED" ,"MEMBERS VISITED", true));
        overviewFilterListFinal.add(2,new TrendModel(2,"BILLING","BILLING",true));
        overviewFilterListFinal.add(3,new TrendModel(3,"TOTAL BILL RETURNS","TOTAL BILL RETURNS",true));
        overviewFilterListFinal.add(4,new TrendModel(4,"CREDITS REDEEMED","CREDITS REDEEMED",true));
        overviewFilterListFinal.add(5,new TrendModel(5,"CREDITS ISSUED","CREDITS ISSUED",true));
        overviewFilterListFinal.add(6,new TrendModel(6,"CHECK-INS","CHECK-INS",true));
        overviewFilterListFinal.add(7,new TrendModel(7,"eWALLETS ISSUED","eWALLETS ISSUED",true));
        overviewFilterListFinal.add(8,new TrendModel(8,"BOOKLETS ISSUED","BOOKLETS ISSUED",true));
        overviewFilterListFinal.add(9,new TrendModel(9,"COUPONS REDEEMED","COUPONS REDEEMED",true));
        overviewFilterListFinal.add(10,new TrendModel(10,"PROMOS REDEEMED","PROMOS REDEEMED",true));
        overviewFilterListFinal.add(11,new TrendModel(11,"REWARDS REDEEMED","REWARDS REDEEMED",true));


        // Replaces the settings with one OverViewSettingListMAin holding these filters and saves
        // it, so the next onCreate finds positions 1 to 9 present.
        modelforSaveSettings = new MAinModelforSaveSettings();
        OverViewSettingListMAin udpateSettingMain = new OverViewSettingListMAin();
        udpateSettingMain.overviewFilterList = overviewFilterListFinal;
        modelforSaveSettings.overViewSettingListMAins.add(udpateSettingMain);
        App.putString("settingListRenewdD", new Gson().toJson(modelforSaveSettings));

    }
    //getting a list of selected emails
    public String getSelectedEmails(){
        // Joins the ticked account labels with commas, skipping "All"; with a and b ticked the
        // result is "a,b", and with nothing else ticked it is an empty string.
        String value = "";
        for (EmailListItem item : emailItems) {
            if (item.cheecked && !item.emailNmae.trim().equals("All")) {
                value = value + (value.equals("") ? item.emailNmae : ","+item.emailNmae);
            }
        }
        return value;
    }

    /*
    * Get sub accounts list of merchant*/
    private void getSubAccounts() {
        // The progress dialog stays up until a response or failure arrives.
        showDialog(this);
        Call<AccountMAinModel> call = new ApiManager().service
                .getSubAccountList(merchantDetails.details.merchantID);
        call.enqueue(new Callback<AccountMAinModel>() {
            @Override
            public void onResponse(Call<AccountMAinModel> call, Response<AccountMAinModel> response) {
                // A successful HTTP response whose body has error set only hides the dialog; an
                // unsuccessful response or a network failure shows showApiFailure.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        addEmails(response.body().login_id);
                    }
                } else {
                    showApiFailure();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<AccountMAinModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Saving a Email list to local object.
     * @param response List of email and other filters
     */
    private void addEmails(List<AccountModel> response) {
        // Cleared first so a repeated response does not duplicate accounts.
        emailItems.clear();
        for (AccountModel userList : response) {
            // Accounts named "others", in any letter case, are left out of the list.
            if (!userList.login_id.equalsIgnoreCase("others")) {
                EmailListItem listItem
                        = new EmailListItem(
                        merchantDetails.details.type.equalsIgnoreCase("Merchant")
                                || merchantDetails.details.email.equals(userList.login_id)
                        , userList.login_id);
                emailItems.add(listItem);
            }
        }
        // "All" is ticked only for a Merchant type user; for others it stays unticked, so setEmail
        // shows their own login.
        EmailListItem emailListItem = new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant"), "All");
        emailItems.add(0, emailListItem);
        hideDialog();

        // Loads every page now that the account list is known.
        for (OverviewRevampFragment dynamicFragment : fragmentList) {
            dynamicFragment.getDataFromAPI();
        }
        reloadCategoryPages();
        setEmail();
    }

    /**
     * Sums the Today, Week and Lifetime pages again for the accounts now ticked and the saved
     * settings; a page whose view is not made yet sums when it is.
     */
    private void reloadCategoryPages() {
        for (OverviewMainFragment page : categoryFragments) {
            if (page.getView() != null) page.reloadData();
        }
    }
}
