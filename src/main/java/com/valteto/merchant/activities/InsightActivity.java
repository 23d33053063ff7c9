/*
 * Shows a merchant's insight figures in two tabs, Yesterday and Lifetime, each backed by an
 * InsightMainFragment that is filled from one getInsightLifetime response. onCreate reads the
 * stored login, builds the category and parameter lists, wires the tabs, and fetches sub-account
 * logins for the account picker. The Go button, the parameter popup and the account popup all call
 * filterAll. filterAll checks the customer count and then calls getData, which checks the account
 * and parameter before loading both fragments. The static fields are shared by every instance;
 * onCreate resets some of them, and onStop and onDestroy clear itemList.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.InsightPagerAdapterTemp;
import com.valteto.merchant.fragments.InsightMainFragment;
import com.valteto.merchant.models.CriteriaModel;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsightCategoryModel;
import com.valteto.merchant.models.InsightMainModel;
import com.valteto.merchant.models.InsightSubData;
import com.valteto.merchant.models.InsightSubModel;
import com.valteto.merchant.models.SegmentDataSubModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserOverViewList;
import com.valteto.merchant.network.AccountMAinModel;
import com.valteto.merchant.network.AccountModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own PopupListDone for the parameter popup opened by popUpState, so resultList below
 * receives the CriteriaModel choices.
 */
public class InsightActivity extends BaseActivity implements PopupList.PopupListDone<CriteriaModel> {

    /**
     * Static, so it outlives the activity; this class only clears it, in onStop and onDestroy.
     */
    public static List<SegmentDataSubModel> itemList = new ArrayList<>();
    /**
     * Static and shared across instances; onCreate puts it back to 5 on every launch.
     */
    public static double itemcount = 5;
    public static List<CriteriaModel> selecteditemsState2 = new ArrayList<>();
    public static List<UserOverViewList> ViewList;
    List<InsightMainFragment> fragmentList = new ArrayList<>();
    public Dialog dialog;
    /**
     * Account choices, with "All" always at index 0 once addEmails has run; it stays empty until
     * the sub-account request succeeds.
     */
    public List<EmailListItem> emailitems1 = new ArrayList<>();
    /**
     * Twenty-one categories, each pairing a display name with a value that arrangeValues matches
     * against InsightSubModel field names.
     */
    public List<InsightCategoryModel> items = new ArrayList<>();
    public static boolean isloaded;
    public static TextView email_name;
    /**
     * Parameter choices built from items; getSelectedParameter and getSelectedParameterName return
     * the first entry whose selected flag is set.
     */
    List<CriteriaModel> items1 = new ArrayList<>();
    TextView citeria;
    EditText edit_itemNo;
    TextView go;
    LinearLayout emailMainClick;
    InsightPagerAdapterTemp adapter;
    TextView toolbar_title;
    UserLogin merchantDetails;
    ViewPager viewPager;
    ImageView bck;
    LinearLayout email_layTot;
    private TabLayout tabLayout;
    private InsightMainFragment tab1, tab2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight);
        tabLayout = findViewById(R.id.tab_layout1);
        Toolbar toolbar = findViewById(R.id.reward_toolbar);
        viewPager = findViewById(R.id.insight_viewpager);
        setSupportActionBar(toolbar);
        bck = findViewById(R.id.banck);
        email_layTot = findViewById(R.id.email_ly);
        emailMainClick = findViewById(R.id.insight_email_click);
        isloaded = false;

        // Login stored as JSON under "user_data_valteto"; its details.type chooses between the
        // Merchant and non-Merchant branches throughout this class.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        email_name = findViewById(R.id.email_name);
        dialog = new Dialog(this);
        edit_itemNo = findViewById(R.id.edit_itemNo);

        // Merchants start on the "All" account, other users see their own login email, and the
        // label is enabled only for Merchants below.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setText("All");
        } else {
            email_name.setText(merchantDetails.getUserDetails().email);
        }
        citeria = findViewById(R.id.citeria);
        ViewList = new ArrayList<>();
        itemcount = 5;

        if (merchantDetails.details.type.equals("Merchant")) {

            email_name.setEnabled(true);

        } else {
            email_name.setEnabled(false);
        }


        emailMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Merchants react. While emailitems1 is empty, a click only starts the fetch,
                // so the popup opens on a later click once addEmails has filled the list.
                if (merchantDetails.details.type.equals("Merchant")) {
                    if (dialog != null) {
                        if (emailitems1.size() == 0) {
                            getSubAccounts();
                        } else {
                            preparepopup(emailitems1);
                        }
                    } else {
                        emailMainClick.setEnabled(false);
                    }
                }
            }
        });


        edit_itemNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Puts the cursor after the trimmed text when the field gains focus, so typing
                // continues at the end of the count.
                if (hasFocus) {
                    edit_itemNo.setSelection(edit_itemNo.getText().toString().trim().length());
                }
            }
        });


        items.add(0, new InsightCategoryModel("Total Billing", "total_billing"));
        items.add(1, new InsightCategoryModel("No. of Bills", "total_transactions"));
        // "Avg Billing" reuses the "total_billing" field, so arrangeValues gives it the same raw
        // value as Total Billing.
        items.add(2, new InsightCategoryModel("Avg Billing", "total_billing"));
        items.add(3, new InsightCategoryModel("Credits Issued", "credits_issued"));
        items.add(4, new InsightCategoryModel("Credits Redeemed", "credits_redeemed"));
        items.add(5, new InsightCategoryModel("Credits Expired", "credits_expired"));
        items.add(6, new InsightCategoryModel("Credits Issued Billing", "credits_issued_billing"));
        items.add(7, new InsightCategoryModel("Credits Redeemed Billing", "credits_redeemed_billing"));
        items.add(8, new InsightCategoryModel("Check-in Billing", "checkin_billing"));
        items.add(9, new InsightCategoryModel("Credits Issued Transactions", "credits_issued_transactions"));
        items.add(10, new InsightCategoryModel("Credits Redeemed Transactions", "credits_redeemed_transactions"));
        items.add(11, new InsightCategoryModel("Check-in Transactions", "checkin_transactions"));
        items.add(12, new InsightCategoryModel("Coupons Redeemed Transactions", "coupons_redeemed"));
        items.add(13, new InsightCategoryModel("Rewards Redeemed Transactions", "rewards_redeemed"));
        items.add(14, new InsightCategoryModel("Promos Redeemed Transactions", "promos_redeemed"));
        items.add(15, new InsightCategoryModel("Total Visits", "actual_total_visits"));
        items.add(16, new InsightCategoryModel("Coupon Booklets Sold", "booklets_quantity_sold"));
        items.add(17, new InsightCategoryModel("Coupon Booklets Revenue", "booklets_revenue"));
        items.add(18, new InsightCategoryModel("eWallets Sold", "ewallet_quantity_sold"));
        items.add(19, new InsightCategoryModel("eWallets Revenue", "ewallet_revenue"));
        items.add(20, new InsightCategoryModel("Referrals", "total_referrals"));


        // Skips "Avg Billing", so the 21 categories become 20 parameter choices, all unselected at
        // start.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).name.equals("Avg Billing")) {
                CriteriaModel items1Model = new CriteriaModel();
                items1Model.selected = false;
                items1Model.state_name = items.get(i).name;
                items1Model.state_value = items.get(i).value;
                items1.add(items1Model);
            }
        }


        toolbar_title = findViewById(R.id.toolbar_title);
        // Adding Tabs
        tabLayout.addTab(tabLayout.newTab().setText("Yesterday"));
        tabLayout.addTab(tabLayout.newTab().setText("Lifetime"));

        // Runs before tab1 and tab2 are added to fragmentList; filterAll calls evaluateTab again
        // before every request.
        evaluateTab();

        tab1 = new InsightMainFragment();
        tab2 = new InsightMainFragment();

        fragmentList.add(tab1);
        fragmentList.add(tab2);

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        email_layTot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpState();
            }
        });


        go = findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                go.setEnabled(false);
                //prevents double click
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        go.setEnabled(true);
                    }
                }, 500);
                // Uses the account list from addEmails; if nothing is checked, getSelectedEmail
                // returns "" for a Merchant and getData reports the blank account.
                filterAll(emailitems1);
            }
        });
        edit_itemNo.setSelection(edit_itemNo.getText().toString().trim().length());

        // Loads the account choices up front so the first account click can usually open the popup
        // directly.
        getSubAccounts();
    }

    /**
     * Checks in order: count, then account, then parameter, showing one toast for the first
     * failure. Only when all pass does it show the progress dialog, update both labels and start
     * the request.
     */
    public void getData(String merchantId, String segmentType, String segmentCat, int filterBox) {
        if (filterBox == 0) {
            showToast("No. of customers cannot be 0");
        } else {
            if (segmentType.isEmpty()) {
                showToast(R.string.insight_email_blank);
            } else {
                if (segmentCat.isEmpty()) {
                    showToast(R.string.insight_parameter_blank);
                } else {
                    showDialog(InsightActivity.this);
                    email_name.setText(segmentType);
                    citeria.setText(getSelectedParameterName());
                    final ApiManager manager = new ApiManager();
                    // The count goes to the service as a string, e.g. 25 becomes "25".
                    Call<InsightMainModel> call = manager.service.getInsightLifetime(merchantId, segmentType, segmentCat, String.valueOf(filterBox));
                    call.enqueue(new Callback<InsightMainModel>() {
                        @Override
                        public void onResponse(Call<InsightMainModel> call, Response<InsightMainModel> response) {

                            hideDialog();
                            // A non-2xx response only hides the dialog and leaves both tabs
                            // showing their previous data.
                            if (response.isSuccessful()) {
                                // error false means data: "yesterday" feeds tab1 and "list" feeds
                                // tab2, and each list is cleared first so earlier results are not
                                // mixed in.
                                if (!response.body().error) {

                                    // for yesterday
                                    tab1.insightTabCategory = InsightMainFragment.InsightTabCategory.YESTERDAY;
                                    tab1.itemList2.clear();
                                    tab1.itemList2.addAll(response.body().yesterday);

                                    // for lifetime
                                    tab2.insightTabCategory = InsightMainFragment.InsightTabCategory.LIFETIME;
                                    tab2.itemList2.clear();
                                    tab2.itemList2.addAll(response.body().list);
                                    tab1.reloadData();
                                    tab2.reloadData();
                                    // Checked after reloadData, so an empty result ends with the
                                    // "No data found" message on that tab.
                                    if (tab2.itemList2.size() == 0) {
                                        tab2.showEmpty("No data found");

                                    }
                                    if (tab1.itemList2.size() == 0) {
                                        tab1.showEmpty("No data found");

                                    }


                                } else {
                                    // With the server's error flag set, both tabs are emptied and
                                    // show the server's message.
                                    tab2.itemList2.clear();
                                    tab1.itemList2.clear();
                                    tab2.showEmpty(response.body().message);
                                    tab1.showEmpty(response.body().message);


                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<InsightMainModel> call, Throwable t) {
                            // Transport failures mark both tabs with the network error text as
                            // well as the general failure notice.
                            showApiFailure();
                            tab2.showEmpty(getString(R.string.network_error));
                            tab1.showEmpty(getString(R.string.network_error));
                            hideDialog();

                        }
                    });
                }

            }
        }
    }

    /**
     * Fetches the sub-account logins for the merchant ID. The dialog shown here is hidden on every
     * path, and addEmails hides it again on success.
     */
    private void getSubAccounts() {
        showDialog(InsightActivity.this);
        final ApiManager manager = new ApiManager();
        Call<AccountMAinModel> call = manager.service.getSubAccountList(merchantDetails.details.merchantID);
        call.enqueue(new Callback<AccountMAinModel>() {
            @Override
            public void onResponse(Call<AccountMAinModel> call, Response<AccountMAinModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // A successful response with error set to true changes nothing, so
                        // emailitems1 keeps its old contents.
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
     * Rebuilds the account list, dropping "others" in any letter case and putting "All" first. For
     * example, ["a@x", "Others", "b@x"] becomes ["All", "a@x", "b@x"].
     */
    private void addEmails(List<AccountModel> login_id) {
        emailitems1.clear();
        for (AccountModel accountModel : login_id) {
            if (!accountModel.login_id.equalsIgnoreCase("others")) {
                EmailListItem others = new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant"), accountModel.login_id);
                emailitems1.add(others);
            }

        }
        EmailListItem others = new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant"), "All");
        emailitems1.add(0, others);
        hideDialog();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared static list when the activity leaves the screen; onDestroy clears it
        // again.
        itemList.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        itemList.clear();
    }

    /**
     * Validates the customer count and starts a request for the selected account and parameter.
     * Text that fails to parse leaves itemno at 0, so "abc" gets the "cannot be 0" toast.
     */
    private void filterAll(List<EmailListItem> items) {
        if (edit_itemNo.getText().toString().equals("")) {
            showToast("No. of customers cannot be blank");

        } else {
            double itemno = 0;
            try {
                itemno = Double.parseDouble(edit_itemNo.getText().toString());
            } catch (Exception e) {

            }

            evaluateTab();
            // Only an exact zero is caught here. For example, "0.5" passes, is cast to 0, and
            // getData then shows the same toast; "2.7" is sent as 2.
            if (itemno == 0) {
                showToast("No. of customers cannot be 0");

            } else {
                if (!getSelectedEmail(items).isEmpty()) {
                    getSelectedParameter().isEmpty();
                }
                // getData reports a blank account or parameter itself
                getData(merchantDetails.details.merchantID, getSelectedEmail(items), getSelectedParameter(), (int) itemno);
            }

        }
    }

    /**
     * Employees always query their own email. Other users get the first checked account name, or
     * "" when nothing is checked.
     */
    public String getSelectedEmail(List<EmailListItem> items) {
        if (merchantDetails.details.type.equals("Employee")) {
            return merchantDetails.details.email;
        } else {
            for (EmailListItem o : items) {
                if (o.cheecked) {
                    return o.emailNmae;
                }
            }
            return "";
        }
    }

    /**
     * Returns the InsightSubModel field name of the first selected parameter, or "" when none is
     * selected; getData treats "" as missing.
     */
    public String getSelectedParameter() {

        for (CriteriaModel o : items1) {
            if (o.selected) {
                return o.state_value;
            }
        }
        return "";
    }
    /**
     * Same search as getSelectedParameter but returns the display name, which getData writes into
     * the criteria label.
     */
    public String getSelectedParameterName() {
        for (CriteriaModel o : items1) {
            if (o.selected) {
                return o.state_name;
            }
        }
        return "";
    }

    /**
     * Opens the account picker over the given list. Its result triggers a new request and then
     * shows the first checked account as the label.
     */
    private void preparepopup(List<EmailListItem> items) {
        final PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {

                // Runs before the label loop below, so getData also sets email_name, to the
                // account it sent.
                filterAll(list);
                for (EmailListItem singleItem : list) {
                    if (singleItem.cheecked) {
                        email_name.setText(singleItem.emailNmae);
                        break;
                    }
                }
            }
        };
        // These strings match the EmailListItem fields cheecked and emailNmae that the rest of
        // this class reads.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(items, false, "Select Account");
    }

    /**
     * Walks the tab strip, which is the TabLayout's first child, and every child of each tab view,
     * giving each TextView the ProximaNova font. The font is loaded from assets once per TextView.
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
                    //Put your font in assets folder
                    //assign name of the font here (Must be case sensitive)
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(font);
                }
            }
        }
    }

    /**
     * Builds a new pager adapter over fragmentList, links the pager and the tabs both ways,
     * restores the selected tab and reapplies the tab font. It also closes the progress dialog if
     * it is showing.
     */
    private void evaluateTab() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        adapter = new InsightPagerAdapterTemp(getSupportFragmentManager(), tabLayout.getTabCount(), fragmentList);
        // With the two tabs, getCount is 2, so the limit is 1 and the other page is kept alive. A
        // single page also gets a limit of 1.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(limit);
        // Keeps the pager on the tab the user already had selected when the adapter is replaced.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        changeTabsFont();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        // Closes the shared progress dialog field if it is still showing.
        if (dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    /**
     * Opens the parameter picker over items1 with this activity as the listener. "selected" and
     * "state_name" are the CriteriaModel fields read elsewhere in this class.
     */
    private void popUpState() {
        final PopupList popupList = new PopupList(this);
        popupList.listener = this;
        popupList.isChecked = "selected";
        popupList.itemTitle = "state_name";
        popupList.showMyPopup(items1, false, "Select Parameter");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void resultList(List<CriteriaModel> items) {

        for (CriteriaModel selectdalley : items1) {
            if (selectdalley.selected) {
                citeria.setText(selectdalley.state_name);
            }
        }
        filterAll(emailitems1);

    }


    /**
     * Uses reflection over the model's public fields: for each category in items, in order, it
     * copies the field whose name equals the category value. This gives one entry per category, 21
     * in all.
     */
    public List<InsightSubData> arrangeValues(InsightSubModel o) {
        Field[] fields = o.getClass().getFields();
        List<InsightSubData> items = new ArrayList<>();
        for (int j = 0; j < this.items.size(); j++) {
            InsightSubData insightSubDataSingle = new InsightSubData();
            insightSubDataSingle.name = this.items.get(j).name;

            for (Field f : fields) {
                if (f.getName().equals(this.items.get(j).value)) {
                    try {
                        // String.valueOf turns a null field into "null" and a number such as 12
                        // into "12"; a category with no matching field keeps whatever value a new
                        // InsightSubData has.
                        insightSubDataSingle.value = String.valueOf(f.get(o));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            items.add(insightSubDataSingle);
        }

        return items;

    }

}
