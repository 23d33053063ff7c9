/*
 * Shows a merchant's overview statistics for one period (yesterday, today, week or lifetime) as a
 * list of titled sections in a RecyclerView. When the view is created, the fragment shows
 * placeholder values and requests that period's per-login rows through ApiManager. On success it
 * sums the rows of the logins checked in the hosting OverviewMainActivity into one
 * UserOverViewList and formats each metric as a whole number, abbreviated with K, M or B unless
 * full figures are switched on. It then builds nine sections, filters and annotates them with
 * overview settings stored as JSON through App, and copies them into the list the adapter
 * displays. Any API error shows N/A and a message, then finishes the activity. The category field
 * must be set before the view is created, and the host must be an OverviewMainActivity.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.OverviewMainAdapter;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.OverviewCalModel.OverviewCalMainModel;
import com.valteto.merchant.models.OverviewCalModel.OverviewCalSubModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserOverView;
import com.valteto.merchant.models.UserOverViewList;
import com.valteto.merchant.models.UserOverViewWeek;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results reach the screen through one of two paths. setSingleValues renders placeholders and
 * prepareCalculatedDataList renders real figures, and both end in filterList. All working state
 * sits in mutable fields that the Retrofit callbacks and the recalculation methods share, so these
 * methods must run on one thread, in the order the callbacks call them.
 */
public class OverviewMainFragment extends BaseFragment {

    /**
     * Created once in setUpRecyclerView. It must exist before any call reaches filterList, because
     * filterList calls notifyDataSetChanged on it.
     */
    OverviewMainAdapter adapter;

    RecyclerView recyclerView;
    TextView updatedDate;

    /**
     * Holds the yesterday date label. onResume shows it in place of updatedDate for the YESTERDAY
     * category.
     */
    LinearLayout yerterday_dateLay;
    TextView updatedDate2;

    /**
     * Per-login rows for the requested period, replaced by the response list on each successful
     * fetch. For WEEK these rows are the minuend. For LIFETIME, a non-empty list lets getData
     * redraw from it without a network call.
     */
    public List<UserOverViewList> dataList = new ArrayList<>();
    /**
     * Set only by the YESTERDAY response. recalculatePersentageData sums these rows into
     * modelDataPer. For the other categories the list stays empty.
     */
    public List<UserOverViewList> dayBeforeYesterdataList = new ArrayList<>();
    /**
     * Rows that the WEEK calculation subtracts from dataList. They are paired with dataList by
     * index, not by login.
     */
    List<UserOverViewList> dataList2 = new ArrayList<>();

    /**
     * Chooses the endpoint, the rows of the members section and the date label. Nothing in this
     * class saves it, so it has to be assigned before onCreateView. If it is still null, getData
     * matches no branch and nothing is fetched.
     */
    public OverviewMainActivity.OverviewCategory category;
    /**
     * Taken from the host activity in onCreate. Every request sends its details.merchantID.
     */
    UserLogin merchantDetails;
    /**
     * Running totals for the selected logins. Each recalculation replaces this object, so sums
     * from an earlier render never carry over.
     */
    UserOverViewList modelData = new UserOverViewList();
    /**
     * Running totals of the day-before-yesterday rows, rebuilt in recalculatePersentageData. The
     * WEEK path does not touch it.
     */
    UserOverViewList modelDataPer = new UserOverViewList();
    /**
     * Sections that passed isAvailable during the latest build. Each build assigns a new list here
     * before filterList copies it.
     */
    List<OverviewCalMainModel> dataCalculatedList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Start of the week range, taken from created_at of the first data2 row. setDate formats it.
     */
    String date1 = "";
    /**
     * End of the week range, taken from the response's currentdate.
     */
    String date2 = "";
    /**
     * This is the list handed to the adapter, so filterList refills it in place. The local
     * variables of the same name in setSingleValues and prepareCalculatedDataList shadow this
     * field and never reach the adapter directly.
     */
    List<OverviewCalMainModel> tempList = new ArrayList<>();
    /**
     * First settings entry parsed from stored JSON on each build. If no entry can be read, it
     * keeps its previous value, which starts as an empty instance.
     */
    public OverViewSettingListMAin mainList = new OverViewSettingListMAin();
    public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();


    /**
     * The framework can re-create the fragment through this constructor, and the new instance then
     * starts with default field values.
     */
    public OverviewMainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws unless the host is an OverviewMainActivity. Reading the details here
        // makes them available before getData runs in onCreateView.
        merchantDetails = ((OverviewMainActivity) getActivity()).merchantDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_overview_main, container, false);
        recyclerView = v.findViewById(R.id.overview_rev);
        updatedDate = v.findViewById(R.id.overview_date);

        yerterday_dateLay = v.findViewById(R.id.yerterday_date);
        updatedDate2 = v.findViewById(R.id.overview_date2);
        // Must run before getData. Every fetch first calls setSingleValues, which ends in
        // adapter.notifyDataSetChanged.
        setUpRecyclerView();
        getData();
        return v;

    }

    /**
     * Picks the loader for the category. Each loader draws placeholders at once and redraws from
     * the response later.
     */
    private void getData() {

        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            getYesterdayData();
        } else if (category == OverviewMainActivity.OverviewCategory.TODAY) {

            getTodayData();

        } else if (category == OverviewMainActivity.OverviewCategory.WEEK) {
            getWeekData();

        } else if (category == OverviewMainActivity.OverviewCategory.LIFETIME) {
            // A LIFETIME fragment whose view is re-created still holds the rows from its earlier
            // fetch, so it recalculates from them without calling the API again.
            if (dataList.size() == 0) {

                getLifetimeData();

            } else {
                reloadData();
            }
        }
    }

    /**
     * Toggles the labels on every resume, not only on creation. YESTERDAY shows the date layout
     * and hides updatedDate, and every other category does the reverse.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            updatedDate.setVisibility(View.GONE);
            yerterday_dateLay.setVisibility(View.VISIBLE);
        } else {
            yerterday_dateLay.setVisibility(View.GONE);
            updatedDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches yesterday's rows together with the day-before-yesterday rows and redraws from them.
     * On an error reply, an unsuccessful HTTP status or a network failure, it shows N/A and a
     * message, then closes the host activity.
     */
    private void getYesterdayData() {
        // Fills every section with the same text while the request is in flight, so the list has
        // its final layout from the start.
        setSingleValues(new SpannableString("Updating..."));
        // On Android, Retrofit's enqueue runs the call off the main thread and by default delivers
        // these callbacks on the main thread, which is why they can touch views directly.
        new ApiManager().service.MerchantOverViewForYesterday(merchantDetails.details.merchantID, "").enqueue(new Callback<UserOverView>() {
            @Override
            public void onResponse(Call<UserOverView> call, Response<UserOverView> response) {
                if (response.isSuccessful()) {
                    UserOverView model = response.body();
                    if (!model.error) {
                        // Must be stored before reloadData, because recalculatePersentageData
                        // reads this field during that call.
                        dayBeforeYesterdataList = response.body().response.day_before_yesterday;
                        dataList.clear();
                        // The response list replaces the field. The clear on the line above
                        // empties the previous list object, not the new one.
                        dataList = response.body().response.data;
                        reloadData();
                    } else {
                        setSingleValues(new SpannableString("N/A"));
                        showToast(model.response.message);
                        // getActivity returns null once the fragment is detached, so the null
                        // check stops a late callback from crashing.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    setSingleValues(new SpannableString("N/A"));
                    showToast("Something Went Wrong");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserOverView> call, Throwable t) {
                setSingleValues(new SpannableString("N/A"));
                showApiFailure();
                // The try/catch has the same effect as the null checks in the other loaders: a
                // detached fragment skips finish.
                try {
                    getActivity().finish();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same flow as the yesterday loader, but with no comparison list. dayBeforeYesterdataList
     * therefore stays as it was, normally empty.
     */
    private void getTodayData() {
        setSingleValues(new SpannableString("Updating..."));
        new ApiManager().service.MerchantOverViewForDaily(merchantDetails.details.merchantID).enqueue(new Callback<UserOverView>() {
            @Override
            public void onResponse(Call<UserOverView> call, Response<UserOverView> response) {
                if (response.isSuccessful()) {
                    UserOverView model = response.body();
                    if (!model.error) {
                        dataList = response.body().response.data;
                        reloadData();
                    } else {
                        setSingleValues(new SpannableString("N/A"));
                        showToast(model.response.message);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    setSingleValues(new SpannableString("N/A"));
                    showToast("Something Went Wrong");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserOverView> call, Throwable t) {
                showApiFailure();
                setSingleValues(new SpannableString("N/A"));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The week response carries two row lists plus the current date. reloadData subtracts data2
     * from data1 per metric.
     */
    private void getWeekData() {
        setSingleValues(new SpannableString("Updating..."));
        new ApiManager().service.MerchantOverViewForWeek(merchantDetails.details.merchantID).enqueue(new Callback<UserOverViewWeek>() {
            @Override
            public void onResponse(Call<UserOverViewWeek> call, Response<UserOverViewWeek> response) {
                if (response.isSuccessful()) {
                    UserOverViewWeek model = response.body();
                    if (!model.error) {
                        // Both lists must have the same length and order. recalculateWeekData
                        // returns without drawing when the lengths differ.
                        dataList = model.response.data1;
                        dataList2 = model.response.data2;
                        // The start of the range is taken from the first data2 row; an empty data2
                        // leaves it blank.
                        date1 = dataList2.isEmpty() ? "" : dataList2.get(0).created_at;
                        date2 = response.body().response.currentdate;
                        reloadData();
                    } else {
                        setSingleValues(new SpannableString("N/A"));
                        showToast(model.response.message);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    }
                } else {
                    setSingleValues(new SpannableString("N/A"));
                    showToast("Something Went Wrong");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserOverViewWeek> call, Throwable t) {
                showApiFailure();
                setSingleValues(new SpannableString("N/A"));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Runs only when no lifetime rows are cached, per getData. The rows it stores are reused if
     * the view is created again.
     */
    private void getLifetimeData() {

        setSingleValues(new SpannableString("Updating..."));

        new ApiManager().service.merchantOverViewLifeTime(merchantDetails.details.merchantID).enqueue(new Callback<UserOverView>() {
            @Override
            public void onResponse(Call<UserOverView> call, Response<UserOverView> response) {
                if (response.isSuccessful()) {
                    UserOverView model = response.body();
                    if (!model.error) {
                        dataList = model.response.data;
                        reloadData();
                    } else {
                        setSingleValues(new SpannableString("N/A"));
                        showToast(model.response.message);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    }
                } else {
                    setSingleValues(new SpannableString("N/A"));
                    showToast("Something Went Wrong");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserOverView> call, Throwable t) {
                showApiFailure();
                setSingleValues(new SpannableString("N/A"));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Draws all nine sections with the text m in every row, for example "Updating..." during a
     * fetch or "N/A" after a failure. It then applies the same settings lookup and filter as
     * prepareCalculatedDataList, so hidden sections stay hidden even in the placeholder state.
     */
    private void setSingleValues(Spannable m) {
        OverviewCalMainModel allMembers = new OverviewCalMainModel();
        allMembers.title = "MEMBERS VISITED";
        allMembers.imageId = R.drawable.ic_add_member;
        allMembers.list.add(0, new OverviewCalSubModel("Members Added", m));
        // YESTERDAY and LIFETIME reserve four rows in the members section. Every other category
        // gets one.
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY || category == OverviewMainActivity.OverviewCategory.LIFETIME) {
            allMembers.list.add(1, new OverviewCalSubModel("Newly Added", m));
            allMembers.list.add(2, new OverviewCalSubModel("per1", m));
            allMembers.list.add(3, new OverviewCalSubModel("per1", m));
        }
        OverviewCalMainModel billling = new OverviewCalMainModel();
        billling.title = "BILLING";
        billling.imageId = R.drawable.billing;
        billling.list.add(0, new OverviewCalSubModel("Credits Issued", m));
        billling.list.add(1, new OverviewCalSubModel("No. of Bills", m));
        billling.list.add(2, new OverviewCalSubModel("Avg Billing", m));

        OverviewCalMainModel credits = new OverviewCalMainModel();
        credits.title = "CREDITS REDEEMED";
        credits.imageId = R.drawable.credits_redeemed;
        credits.list.add(0, new OverviewCalSubModel("Redeemed", m));
        credits.list.add(1, new OverviewCalSubModel("Redeemed Billing", m));
        credits.list.add(2, new OverviewCalSubModel("Redeemed Transactions", m));
        credits.list.add(3, new OverviewCalSubModel("Issued", m));
        credits.list.add(4, new OverviewCalSubModel("Issued Billing", m));
        credits.list.add(5, new OverviewCalSubModel("Issued Transactions", m));
        credits.list.add(6, new OverviewCalSubModel("Expired", m));

        OverviewCalMainModel checkin = new OverviewCalMainModel();
        checkin.title = "CHECK-INS";
        checkin.imageId = R.drawable.check_in;
        checkin.list.add(0, new OverviewCalSubModel("Total", m));
        checkin.list.add(1, new OverviewCalSubModel("Check-in Billing", m));

        OverviewCalMainModel ewallets = new OverviewCalMainModel();
        ewallets.title = "eWALLETS ISSUED";
        ewallets.imageId = R.drawable.ewallets_issued;
        ewallets.list.add(0, new OverviewCalSubModel("Quantity Sold", m));
        ewallets.list.add(1, new OverviewCalSubModel("Revenue", m));

        OverviewCalMainModel booklet = new OverviewCalMainModel();
        booklet.title = "BOOKLETS ISSUED";
        booklet.imageId = R.drawable.booklets_issued;
        booklet.list.add(0, new OverviewCalSubModel("Quantity Sold", m));
        booklet.list.add(1, new OverviewCalSubModel("Revenue", m));

        OverviewCalMainModel coupons = new OverviewCalMainModel();
        coupons.title = "COUPONS REDEEMED";
        coupons.imageId = R.drawable.coupons_redeemed;
        coupons.list.add(0, new OverviewCalSubModel("Coupons Redeemed", m));
        coupons.list.add(1, new OverviewCalSubModel("Revenue Earned", m));

        OverviewCalMainModel promos = new OverviewCalMainModel();
        promos.title = "PROMOS REDEEMED";
        promos.imageId = R.drawable.promos_redeemed;
        promos.list.add(0, new OverviewCalSubModel("Promos Redeemed", m));
        promos.list.add(1, new OverviewCalSubModel("Revenue Earned", m));

        OverviewCalMainModel rewards = new OverviewCalMainModel();
        rewards.title = "REWARDS REDEEMED";
        rewards.imageId = R.drawable.reward_sredeemed;
        rewards.list.add(0, new OverviewCalSubModel("Rewards Redeemed", m));
        rewards.list.add(1, new OverviewCalSubModel("Revenue Earned", m));
        // A new list replaces the field, so sections from the previous render are dropped before
        // the filtered ones are added.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();
        List<OverviewCalMainModel> tempList = new ArrayList<>();
        tempList.clear();
        // The insertion order here is the display order. The titles must match the settings titles
        // exactly for the click counts below to apply.
        tempList.add(0, allMembers);
        tempList.add(1, billling);
        tempList.add(2, credits);
        tempList.add(3, checkin);
        tempList.add(4, ewallets);
        tempList.add(5, booklet);
        tempList.add(6, coupons);
        tempList.add(7, promos);
        tempList.add(8, rewards);

        Gson gson2 = new Gson();
        // Settings are re-read and re-parsed on every render, so changes saved elsewhere take
        // effect at the next draw.
        String s = App.getString("settingListRenewdD");
        modelforSaveSettings = gson2.fromJson(s, MAinModelforSaveSettings.class);
        try {
            // Only the first settings entry is used. If parsing produced no object or an empty
            // list, the exception is swallowed and mainList keeps its last value.
            mainList = modelforSaveSettings.overViewSettingListMAins.get(0);
        } catch (Exception e) {

        }
        try {
            // Copies each matching filter's finalCount into the section's clickCout, matching
            // titles exactly. A section with no matching filter keeps its default count. If
            // overviewFilterList is null, the catch skips the copy.
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < mainList.overviewFilterList.size(); j++) {
                    if (tempList.get(i).title.equals(mainList.overviewFilterList.get(j).title)) {
                        tempList.get(i).clickCout = mainList.overviewFilterList.get(j).finalCount();
                    }
                }
            }
        } catch (Exception e) {

        }
        // Keeps the sections that isAvailable accepts, in their original order.
        for (int i = 0; i < tempList.size(); i++) {
            if (isAvailable(tempList.get(i))) {
                dataCalculatedList.add(dataCalculatedList.size(), tempList.get(i));
            }
        }
        filterList();
    }


    /**
     * Decides whether a section is shown. An empty filter list shows everything. Otherwise the
     * first filter whose title occurs inside the section title decides, through its isSelected
     * flag. For example, a filter titled "CREDITS" decides for "CREDITS REDEEMED" even if a later
     * filter repeats the full title.
     */
    boolean isAvailable(OverviewCalMainModel m) {

        try {

            if (mainList.overviewFilterList.size() == 0) {
                return true;
            }

            for (int i = 0; i < mainList.overviewFilterList.size(); i++) {
                // The test here is contains, while the click-count copy uses equals, so a partial
                // title can hide or show a section without giving it a count.
                if (m.title.contains(mainList.overviewFilterList.get(i).title)) {
                    if (mainList.overviewFilterList.get(i).isSelected) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached when no filter title occurs in the section title, or when the settings could not
        // be read. Either way the section is shown.
        return true;
    }

    /**
     * Refills the adapter's own list in place instead of replacing it, so the adapter sees the new
     * sections when notified.
     */
    private void filterList() {
        tempList.clear();
        tempList.addAll(dataCalculatedList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter gets a reference to the tempList field, which is why every later update changes
     * that field's contents and never reassigns it.
     */
    private void setUpRecyclerView() {

        adapter = new OverviewMainAdapter(getActivity(), tempList, category, this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Recomputes totals from the stored rows and redraws. WEEK always recomputes. Other categories
     * recompute only when rows exist, so an empty response leaves the placeholders showing.
     */
    public void reloadData() {
        if (category == OverviewMainActivity.OverviewCategory.WEEK) {
            recalculateWeekData(dataList, dataList2);
        } else {
            if (dataList.size() > 0) {
                recalculateData();
            }
        }
        // Runs even when no recalculation happened, so the date label is updated after every
        // successful response.
        setDate();
    }

    /**
     * Writes the period label. YESTERDAY writes the formatted yesterday date into updatedDate2,
     * WEEK writes "date1 - date2", and TODAY and LIFETIME write a fixed text into updatedDate.
     */
    void setDate() {
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {

            try {
                // If the date helper throws, the label keeps its earlier text.
                String date = App.getYesterDayDateTHformat();
                updatedDate2.setText(date);
            } catch (Exception e) {
            }
        } else if (category == OverviewMainActivity.OverviewCategory.TODAY) {
            updatedDate.setText("Updated just now");
        } else if (category == OverviewMainActivity.OverviewCategory.WEEK) {
            try {
                // Both ends go through App.getDataTHformat. A failure on either end leaves the
                // previous label and prints the stack trace.
                updatedDate.setText(App.getDataTHformat(date1) + " - " + App.getDataTHformat(date2));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (category == OverviewMainActivity.OverviewCategory.LIFETIME) {
            updatedDate.setText("Updated just now");
        }


    }

    /**
     * Sums every metric over the dataList rows whose login_id equals a checked item's emailNmae,
     * using a fresh UserOverViewList. It then hands over to the comparison pass, which ends in
     * drawing.
     */
    private void recalculateData() {
        modelData = null;
        modelData = new UserOverViewList();
        // With no checked items the loops add nothing, and every figure is drawn from the fresh
        // object's defaults.
        List<EmailListItem> list = getSelectedList();
        for (EmailListItem model : list) {
            for (int i = 0; i < dataList.size(); i++) {
                UserOverViewList mData = dataList.get(i);
                // A row is added once for each checked item with the same emailNmae, so duplicate
                // selections count that row more than once. Rows of unselected logins are skipped.
                if (dataList.get(i).login_id.equals(model.emailNmae)) {

                    // Every field is a numeric string summed through getNumberedString. For
                    // example, a running "12.0" plus a row's "3.6" gives 15.6, which is rounded
                    // and stored as "16.0".
                    modelData.total_members = getNumberedString(modelData.total_members, mData.total_members);
                    modelData.credits_issued_visits = getNumberedString(modelData.credits_issued_visits, mData.credits_issued_visits);
                    modelData.credits_redeemed_visits = getNumberedString(modelData.credits_redeemed_visits, mData.credits_redeemed_visits);
                    modelData.coupon_redeemed_visits = getNumberedString(modelData.coupon_redeemed_visits, mData.coupon_redeemed_visits);
                    modelData.rewards_redeemed_visits = getNumberedString(modelData.rewards_redeemed_visits, mData.rewards_redeemed_visits);
                    modelData.checkin_visits = getNumberedString(modelData.checkin_visits, mData.checkin_visits);

                    modelData.total_visits = getNumberedString(modelData.total_visits, mData.total_visits);
                    modelData.credits_issued = getNumberedString(modelData.credits_issued, mData.credits_issued);
                    modelData.credits_redeemed = getNumberedString(modelData.credits_redeemed, mData.credits_redeemed);
                    modelData.credits_expired = getNumberedString(modelData.credits_expired, mData.credits_expired);
                    modelData.credits_usage = getNumberedString(modelData.credits_usage, mData.credits_usage);

                    modelData.coupons_issued = getNumberedString(modelData.coupons_issued, mData.coupons_issued);
                    modelData.coupons_redeemed = getNumberedString(modelData.coupons_redeemed, mData.coupons_redeemed);
                    modelData.coupons_expired = getNumberedString(modelData.coupons_expired, mData.coupons_expired);
                    modelData.coupons_usage = getNumberedString(modelData.coupons_usage, mData.coupons_usage);

                    modelData.rewards_issued = getNumberedString(modelData.rewards_issued, mData.rewards_issued);
                    modelData.rewards_expired = getNumberedString(modelData.rewards_expired, mData.rewards_expired);
                    modelData.rewards_redeemed = getNumberedString(modelData.rewards_redeemed, mData.rewards_redeemed);
                    modelData.rewards_usage = getNumberedString(modelData.rewards_usage, mData.rewards_usage);

                    modelData.ewallet_quantity_sold = getNumberedString(modelData.ewallet_quantity_sold, mData.ewallet_quantity_sold);
                    modelData.ewallet_revenue = getNumberedString(modelData.ewallet_revenue, mData.ewallet_revenue);

                    modelData.booklets_quantity_sold = getNumberedString(modelData.booklets_quantity_sold, mData.booklets_quantity_sold);
                    modelData.booklets_revenue = getNumberedString(modelData.booklets_revenue, mData.booklets_revenue);

                    modelData.credits_issued_billing = getNumberedString(modelData.credits_issued_billing, mData.credits_issued_billing);
                    modelData.credits_redeemed_billing = getNumberedString(modelData.credits_redeemed_billing, mData.credits_redeemed_billing);

                    modelData.checkin_billing = getNumberedString(modelData.checkin_billing, mData.checkin_billing);
                    modelData.total_billing = getNumberedString(modelData.total_billing, mData.total_billing);
                    modelData.promos_redeemed = getNumberedString(modelData.promos_redeemed, mData.promos_redeemed);
                    modelData.actual_total_visits = getNumberedString(modelData.actual_total_visits, mData.actual_total_visits);
                    modelData.promo_redeemed_billing = getNumberedString(modelData.promo_redeemed_billing, mData.promo_redeemed_billing);
                    modelData.reward_redeemed_billing = getNumberedString(modelData.reward_redeemed_billing, mData.reward_redeemed_billing);
                    modelData.coupon_redeemed_billing = getNumberedString(modelData.coupon_redeemed_billing, mData.coupon_redeemed_billing);

                }
            }
        }
        // The comparison totals come next for every non-week category. prepareCalculatedDataList
        // runs at the end of that pass.
        recalculatePersentageData();
    }

    /**
     * For the week view, computes per metric the running sum of data1 minus data2 over the rows of
     * the checked logins. Differing list lengths return without drawing, so the placeholders stay.
     */
    private void recalculateWeekData(List<UserOverViewList> datalist1, List<UserOverViewList> datalist2) {
        if (datalist1.size() != datalist2.size()) {
            return;
        }
        modelData = null;
        modelData = new UserOverViewList();
        List<EmailListItem> list = getSelectedList();
        for (EmailListItem model2 : list) {
            for (int i = 0; i < datalist1.size(); i++) {
                UserOverViewList mData1 = datalist1.get(i);
                // Pairs the two lists by position. Only the data1 row's login_id is checked, so
                // both lists must list the logins in the same order.
                UserOverViewList mData2 = datalist2.get(i);
                if (datalist1.get(i).login_id.equals(model2.emailNmae)) {

                    // Example: running "0", data1 "150" and data2 "40" give 0 + 150 − 40 = 110,
                    // stored as "110". A data2 value above data1 gives a negative figure.
                    modelData.total_members = getNumberedStringWeekly(modelData.total_members, mData1.total_members, mData2.total_members);
                    modelData.credits_issued_visits = getNumberedStringWeekly(modelData.credits_issued_visits, mData1.credits_issued_visits, mData2.credits_issued_visits);
                    modelData.credits_redeemed_visits = getNumberedStringWeekly(modelData.credits_redeemed_visits, mData1.credits_redeemed_visits, mData2.credits_redeemed_visits);
                    modelData.coupon_redeemed_visits = getNumberedStringWeekly(modelData.coupon_redeemed_visits, mData1.coupon_redeemed_visits, mData2.coupon_redeemed_visits);
                    modelData.rewards_redeemed_visits = getNumberedStringWeekly(modelData.rewards_redeemed_visits, mData1.rewards_redeemed_visits, mData2.rewards_redeemed_visits);
                    modelData.checkin_visits = getNumberedStringWeekly(modelData.checkin_visits, mData1.checkin_visits, mData2.checkin_visits);

                    modelData.total_visits = getNumberedStringWeekly(modelData.total_visits, mData1.total_visits, mData2.total_visits);
                    modelData.credits_issued = getNumberedStringWeekly(modelData.credits_issued, mData1.credits_issued, mData2.credits_issued);
                    modelData.credits_redeemed = getNumberedStringWeekly(modelData.credits_redeemed, mData1.credits_redeemed, mData2.credits_redeemed);
                    modelData.credits_expired = getNumberedStringWeekly(modelData.credits_expired, mData1.credits_expired, mData2.credits_expired);

                    modelData.credits_usage = getNumberedStringWeekly(modelData.credits_usage, mData1.credits_usage, mData2.credits_usage);
                    modelData.coupons_issued = getNumberedStringWeekly(modelData.coupons_issued, mData1.coupons_issued, mData2.coupons_issued);
                    modelData.coupons_redeemed = getNumberedStringWeekly(modelData.coupons_redeemed, mData1.coupons_redeemed, mData2.coupons_redeemed);
                    modelData.coupons_expired = getNumberedStringWeekly(modelData.coupons_expired, mData1.coupons_expired, mData2.coupons_expired);

                    modelData.coupons_usage = getNumberedStringWeekly(modelData.coupons_usage, mData1.coupons_usage, mData2.coupons_usage);
                    modelData.rewards_issued = getNumberedStringWeekly(modelData.rewards_issued, mData1.rewards_issued, mData2.rewards_issued);
                    modelData.rewards_expired = getNumberedStringWeekly(modelData.rewards_expired, mData1.rewards_expired, mData2.rewards_expired);
                    modelData.rewards_redeemed = getNumberedStringWeekly(modelData.rewards_redeemed, mData1.rewards_redeemed, mData2.rewards_redeemed);

                    modelData.rewards_usage = getNumberedStringWeekly(modelData.rewards_usage, mData1.rewards_usage, mData2.rewards_usage);
                    modelData.ewallet_quantity_sold = getNumberedStringWeekly(modelData.ewallet_quantity_sold, mData1.ewallet_quantity_sold, mData2.ewallet_quantity_sold);
                    modelData.ewallet_revenue = getNumberedStringWeekly(modelData.ewallet_revenue, mData1.ewallet_revenue, mData2.ewallet_revenue);
                    modelData.booklets_quantity_sold = getNumberedStringWeekly(modelData.booklets_quantity_sold, mData1.booklets_quantity_sold, mData2.booklets_quantity_sold);

                    modelData.booklets_revenue = getNumberedStringWeekly(modelData.booklets_revenue, mData1.booklets_revenue, mData2.booklets_revenue);
                    modelData.credits_issued_billing = getNumberedStringWeekly(modelData.credits_issued_billing, mData1.credits_issued_billing, mData2.credits_issued_billing);
                    modelData.credits_redeemed_billing = getNumberedStringWeekly(modelData.credits_redeemed_billing, mData1.credits_redeemed_billing, mData2.credits_redeemed_billing);
                    modelData.checkin_billing = getNumberedStringWeekly(modelData.checkin_billing, mData1.checkin_billing, mData2.checkin_billing);

                    modelData.total_billing = getNumberedStringWeekly(modelData.total_billing, mData1.total_billing, mData2.total_billing);
                    modelData.promos_redeemed = getNumberedStringWeekly(modelData.promos_redeemed, mData1.promos_redeemed, mData2.promos_redeemed);
                    modelData.actual_total_visits = getNumberedStringWeekly(modelData.actual_total_visits, mData1.actual_total_visits, mData2.actual_total_visits);

                    modelData.promo_redeemed_billing = getNumberedStringWeekly(modelData.promo_redeemed_billing, mData1.promo_redeemed_billing, mData2.promo_redeemed_billing);
                    modelData.reward_redeemed_billing = getNumberedStringWeekly(modelData.reward_redeemed_billing, mData1.reward_redeemed_billing, mData2.reward_redeemed_billing);
                    modelData.coupon_redeemed_billing = getNumberedStringWeekly(modelData.coupon_redeemed_billing, mData1.coupon_redeemed_billing, mData2.coupon_redeemed_billing);

                }
            }
        }
        // Skips the comparison pass. modelDataPer keeps whatever it last held, which is only read
        // by YESTERDAY rows.
        prepareCalculatedDataList();

    }


    /**
     * Builds modelDataPer from dayBeforeYesterdataList with the same selection and summing rules
     * as recalculateData. When that list is empty, which happens outside YESTERDAY, the new object
     * stays unchanged.
     */
    private void recalculatePersentageData() {
        modelDataPer = null;
        modelDataPer = new UserOverViewList();

        List<EmailListItem> list = getSelectedList();
        for (EmailListItem model1 : list) {
            for (int i = 0; i < dayBeforeYesterdataList.size(); i++) {
                UserOverViewList mData = dayBeforeYesterdataList.get(i);
                if (dayBeforeYesterdataList.get(i).login_id.equals(model1.emailNmae)) {

                    modelDataPer.total_members = getNumberedString(modelDataPer.total_members, mData.total_members);
                    modelDataPer.credits_issued_visits = getNumberedString(modelDataPer.credits_issued_visits, mData.credits_issued_visits);
                    modelDataPer.credits_redeemed_visits = getNumberedString(modelDataPer.credits_redeemed_visits, mData.credits_redeemed_visits);
                    modelDataPer.coupon_redeemed_visits = getNumberedString(modelDataPer.coupon_redeemed_visits, mData.coupon_redeemed_visits);
                    modelDataPer.rewards_redeemed_visits = getNumberedString(modelDataPer.rewards_redeemed_visits, mData.rewards_redeemed_visits);
                    modelDataPer.checkin_visits = getNumberedString(modelDataPer.checkin_visits, mData.checkin_visits);

                    modelDataPer.total_visits = getNumberedString(modelDataPer.total_visits, mData.total_visits);
                    modelDataPer.credits_issued = getNumberedString(modelDataPer.credits_issued, mData.credits_issued);
                    modelDataPer.credits_redeemed = getNumberedString(modelDataPer.credits_redeemed, mData.credits_redeemed);
                    modelDataPer.credits_expired = getNumberedString(modelDataPer.credits_expired, mData.credits_expired);
                    modelDataPer.credits_usage = getNumberedString(modelDataPer.credits_usage, mData.credits_usage);

                    modelDataPer.coupons_issued = getNumberedString(modelDataPer.coupons_issued, mData.coupons_issued);
                    modelDataPer.coupons_redeemed = getNumberedString(modelDataPer.coupons_redeemed, mData.coupons_redeemed);
                    modelDataPer.coupons_expired = getNumberedString(modelDataPer.coupons_expired, mData.coupons_expired);
                    modelDataPer.coupons_usage = getNumberedString(modelDataPer.coupons_usage, mData.coupons_usage);

                    modelDataPer.rewards_issued = getNumberedString(modelDataPer.rewards_issued, mData.rewards_issued);
                    modelDataPer.rewards_expired = getNumberedString(modelDataPer.rewards_expired, mData.rewards_expired);
                    modelDataPer.rewards_redeemed = getNumberedString(modelDataPer.rewards_redeemed, mData.rewards_redeemed);
                    modelDataPer.rewards_usage = getNumberedString(modelDataPer.rewards_usage, mData.rewards_usage);

                    modelDataPer.ewallet_quantity_sold = getNumberedString(modelDataPer.ewallet_quantity_sold, mData.ewallet_quantity_sold);
                    modelDataPer.ewallet_revenue = getNumberedString(modelDataPer.ewallet_revenue, mData.ewallet_revenue);

                    modelDataPer.booklets_quantity_sold = getNumberedString(modelDataPer.booklets_quantity_sold, mData.booklets_quantity_sold);
                    modelDataPer.booklets_revenue = getNumberedString(modelDataPer.booklets_revenue, mData.booklets_revenue);

                    modelDataPer.credits_issued_billing = getNumberedString(modelDataPer.credits_issued_billing, mData.credits_issued_billing);
                    modelDataPer.credits_redeemed_billing = getNumberedString(modelDataPer.credits_redeemed_billing, mData.credits_redeemed_billing);

                    modelDataPer.checkin_billing = getNumberedString(modelDataPer.checkin_billing, mData.checkin_billing);
                    modelDataPer.total_billing = getNumberedString(modelDataPer.total_billing, mData.total_billing);

                    modelDataPer.promos_redeemed = getNumberedString(modelDataPer.promos_redeemed, mData.promos_redeemed);
                    modelDataPer.actual_total_visits = getNumberedString(modelDataPer.actual_total_visits, mData.actual_total_visits);

                    modelDataPer.promo_redeemed_billing = getNumberedString(modelDataPer.promo_redeemed_billing, mData.promo_redeemed_billing);
                    modelDataPer.reward_redeemed_billing = getNumberedString(modelDataPer.reward_redeemed_billing, mData.reward_redeemed_billing);
                    modelDataPer.coupon_redeemed_billing = getNumberedString(modelDataPer.coupon_redeemed_billing, mData.coupon_redeemed_billing);

                }
            }
        }
        // Drawing happens here for every non-week category, after both totals are ready.
        prepareCalculatedDataList();

    }


    /**
     * Turns modelData into the nine display sections. YESTERDAY rows go through getPercentage, and
     * every other category uses getFormattedString directly. The result then passes the same
     * settings and filter steps as the placeholders.
     */
    private void prepareCalculatedDataList() {
        OverviewCalMainModel allMembers = new OverviewCalMainModel();
        allMembers.title = "MEMBERS VISITED";
        allMembers.imageId = R.drawable.ic_member_added;

        // YESTERDAY shows "Members added" and "Total Visits" from actual_total_visits. LIFETIME
        // shows "Newly Added" and "Total Added", both from actual_total_visits. TODAY and WEEK
        // show only "Newly Added".
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            allMembers.list.add(0, new OverviewCalSubModel("Members added", getPercentage(modelData.total_members, modelDataPer.total_members)));
        } else {
            allMembers.list.add(0, new OverviewCalSubModel("Newly Added", getFormattedString(modelData.total_members)));
        }
        if (category == OverviewMainActivity.OverviewCategory.LIFETIME) {
            allMembers.list.add(1, new OverviewCalSubModel("Total Added", getFormattedString(modelData.actual_total_visits)));
        } else if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            allMembers.list.add(1, new OverviewCalSubModel("Total Visits", getPercentage(modelData.actual_total_visits, modelDataPer.actual_total_visits)));
        }
        OverviewCalMainModel billling = new OverviewCalMainModel();
        billling.title = "BILLING";
        billling.imageId = R.drawable.billing;
        // The "Credits Issued" row of the billing section shows total_billing, and "No. of Bills"
        // shows total_visits.
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            billling.list.add(0, new OverviewCalSubModel("Credits Issued", getPercentage(modelData.total_billing, modelDataPer.total_billing)));
            billling.list.add(1, new OverviewCalSubModel("No. of Bills", getPercentage(modelData.total_visits, modelDataPer.total_visits)));
        } else {
            billling.list.add(0, new OverviewCalSubModel("Credits Issued", getFormattedString(modelData.total_billing)));
            billling.list.add(1, new OverviewCalSubModel("No. of Bills", getFormattedString(modelData.total_visits)));
        }
        // The average stays 0 when the visit count is zero or either value fails to parse.
        double avgBillingModelData = 0f;
        double avgBillingModelDataPer = 0f;

        String s1 = "0";
        String s2 = "0.0";
        // Daily sums are stored as text such as "0.0", and weekly ones as "0". Both spellings of
        // zero are skipped, because double division by zero would give Infinity or NaN instead of
        // throwing.
        if (!modelData.total_visits.equals(s1) && !modelData.total_visits.equals(s2)) {
            try {
                // Example: total_billing "2500.0" over total_visits "8.0" gives 312.5.
                // getFormattedString rounds this half-even to 312 and shows "312".
                avgBillingModelData = Double.parseDouble(modelData.total_billing) / Double.parseDouble(modelData.total_visits);

            } catch (Exception e) {

            }
        }

        // The comparison average is computed for every category, but only the YESTERDAY branch
        // below passes it on.
        if (!modelDataPer.total_visits.equals(s1) && !modelDataPer.total_visits.equals(s2)) {
            try {
                avgBillingModelDataPer = Double.parseDouble(modelDataPer.total_billing) / Double.parseDouble(modelDataPer.total_visits);

            } catch (Exception e) {

            }
        }

        // The average is turned back into text with String.valueOf, so it goes through the same
        // parse and round steps as every other metric.
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            billling.list.add(2, new OverviewCalSubModel("Avg. Billing", getPercentage(String.valueOf(avgBillingModelData), String.valueOf(avgBillingModelDataPer))));
        } else {
            billling.list.add(2, new OverviewCalSubModel("Avg Billing", getFormattedString(String.valueOf(avgBillingModelData))));
        }

        OverviewCalMainModel credits = new OverviewCalMainModel();
        credits.title = "CREDITS REDEEMED";
        credits.imageId = R.drawable.credits_redeemed;
        // All seven credit rows read separate modelData fields. Only the label text differs from
        // the placeholder version.
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            credits.list.add(0, new OverviewCalSubModel("Redeemed", getPercentage(modelData.credits_redeemed, modelDataPer.credits_redeemed)));
            credits.list.add(1, new OverviewCalSubModel("Redeemed Billing", getPercentage(modelData.credits_redeemed_billing, modelDataPer.credits_redeemed_billing)));
            credits.list.add(2, new OverviewCalSubModel("Redeemed Transactions", getPercentage(modelData.credits_redeemed_visits, modelDataPer.credits_redeemed_visits)));
            credits.list.add(3, new OverviewCalSubModel("Credits Issued", getPercentage(modelData.credits_issued, modelDataPer.credits_issued)));
            credits.list.add(4, new OverviewCalSubModel("Issued Billing", getPercentage(modelData.credits_issued_billing, modelDataPer.credits_issued_billing)));
            credits.list.add(5, new OverviewCalSubModel("Issued Transactions", getPercentage(modelData.credits_issued_visits, modelDataPer.credits_issued_visits)));
            credits.list.add(6, new OverviewCalSubModel("Credits Expired", getPercentage(modelData.credits_expired, modelDataPer.credits_expired)));
        } else {
            credits.list.add(0, new OverviewCalSubModel("Redeemed", getFormattedString(modelData.credits_redeemed)));
            credits.list.add(1, new OverviewCalSubModel("Redeemed Billing", getFormattedString(modelData.credits_redeemed_billing)));
            credits.list.add(2, new OverviewCalSubModel("Redeemed Transactions", getFormattedString(modelData.credits_redeemed_visits)));
            credits.list.add(3, new OverviewCalSubModel("Credits Issued", getFormattedString(modelData.credits_issued)));
            credits.list.add(4, new OverviewCalSubModel("Issued Billing", getFormattedString(modelData.credits_issued_billing)));
            credits.list.add(5, new OverviewCalSubModel("Issued Transactions", getFormattedString(modelData.credits_issued_visits)));
            credits.list.add(6, new OverviewCalSubModel("Credits Expired", getFormattedString(modelData.credits_expired)));
        }

        OverviewCalMainModel checkin = new OverviewCalMainModel();
        checkin.title = "CHECK-INS";
        checkin.imageId = R.drawable.check_in;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            checkin.list.add(0, new OverviewCalSubModel("Total", getPercentage(modelData.checkin_visits, modelDataPer.checkin_visits)));
            checkin.list.add(1, new OverviewCalSubModel("Check-in Billing", getPercentage(modelData.checkin_billing, modelDataPer.checkin_billing)));
        } else {
            checkin.list.add(0, new OverviewCalSubModel("Total", getFormattedString(modelData.checkin_visits)));
            checkin.list.add(1, new OverviewCalSubModel("Check-in Billing", getFormattedString(modelData.checkin_billing)));
        }

        OverviewCalMainModel ewallets = new OverviewCalMainModel();
        ewallets.title = "eWALLETS ISSUED";
        ewallets.imageId = R.drawable.ewallets_issued;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            ewallets.list.add(0, new OverviewCalSubModel("Quantity Sold", getPercentage(modelData.ewallet_quantity_sold, modelDataPer.ewallet_quantity_sold)));
            ewallets.list.add(1, new OverviewCalSubModel("Revenue Earned", getPercentage(modelData.ewallet_revenue, modelDataPer.ewallet_revenue)));
        } else {
            ewallets.list.add(0, new OverviewCalSubModel("Quantity Sold", getFormattedString(modelData.ewallet_quantity_sold)));
            ewallets.list.add(1, new OverviewCalSubModel("Revenue Earned", getFormattedString(modelData.ewallet_revenue)));
        }

        OverviewCalMainModel booklet = new OverviewCalMainModel();
        booklet.title = "BOOKLETS ISSUED";
        booklet.imageId = R.drawable.booklets_issued;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            booklet.list.add(0, new OverviewCalSubModel("Quantity Sold", getPercentage(modelData.booklets_quantity_sold, modelDataPer.booklets_quantity_sold)));
            booklet.list.add(1, new OverviewCalSubModel("Revenue Earned", getPercentage(modelData.booklets_revenue, modelDataPer.booklets_revenue)));
        } else {
            booklet.list.add(0, new OverviewCalSubModel("Quantity Sold", getFormattedString(modelData.booklets_quantity_sold)));
            booklet.list.add(1, new OverviewCalSubModel("Revenue Earned", getFormattedString(modelData.booklets_revenue)));
        }
        OverviewCalMainModel coupons = new OverviewCalMainModel();
        coupons.title = "COUPONS REDEEMED";
        coupons.imageId = R.drawable.coupons_redeemed;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            coupons.list.add(0, new OverviewCalSubModel("Coupons Redeemed", getPercentage(modelData.coupons_redeemed, modelDataPer.coupons_redeemed)));
            // Revenue Earned for coupons, promos and rewards comes from the matching
            // *_redeemed_billing field, not from a revenue field.
            coupons.list.add(1, new OverviewCalSubModel("Revenue Earned", getPercentage(modelData.coupon_redeemed_billing, modelDataPer.coupon_redeemed_billing)));
        } else {
            coupons.list.add(0, new OverviewCalSubModel("Coupons Redeemed", getFormattedString(modelData.coupons_redeemed)));
            coupons.list.add(1, new OverviewCalSubModel("Revenue Earned", getFormattedString(modelData.coupon_redeemed_billing)));
        }
        OverviewCalMainModel promos = new OverviewCalMainModel();
        promos.title = "PROMOS REDEEMED";
        promos.imageId = R.drawable.promos_redeemed;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            promos.list.add(0, new OverviewCalSubModel("Promos Redeemed", getPercentage(modelData.promos_redeemed, modelDataPer.promos_redeemed)));
            promos.list.add(1, new OverviewCalSubModel("Revenue Earned", getPercentage(modelData.promo_redeemed_billing, modelDataPer.promo_redeemed_billing)));
        } else {
            promos.list.add(0, new OverviewCalSubModel("Promos Redeemed", getFormattedString(modelData.promos_redeemed)));
            promos.list.add(1, new OverviewCalSubModel("Revenue Earned", getFormattedString(modelData.promo_redeemed_billing)));
        }
        OverviewCalMainModel rewards = new OverviewCalMainModel();
        rewards.title = "REWARDS REDEEMED";
        rewards.imageId = R.drawable.ic_new_rewards_rdm;
        if (category == OverviewMainActivity.OverviewCategory.YESTERDAY) {
            rewards.list.add(0, new OverviewCalSubModel("Rewards Redeemed", getPercentage(modelData.rewards_redeemed, modelDataPer.rewards_redeemed)));
            rewards.list.add(1, new OverviewCalSubModel("Revenue Earned", getPercentage(modelData.reward_redeemed_billing, modelDataPer.reward_redeemed_billing)));
        } else {
            rewards.list.add(0, new OverviewCalSubModel("Rewards Redeemed", getFormattedString(modelData.rewards_redeemed)));
            rewards.list.add(1, new OverviewCalSubModel("Revenue Earned", getFormattedString(modelData.reward_redeemed_billing)));
        }
        // From here on, the steps mirror the end of setSingleValues: a fresh filtered list,
        // settings re-read, exact-title click counts, contains-based visibility and an in-place
        // refill of the adapter list.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();
        List<OverviewCalMainModel> tempList = new ArrayList<>();
        tempList.clear();
        tempList.add(0, allMembers);
        tempList.add(1, billling);
        tempList.add(2, credits);
        tempList.add(3, checkin);
        tempList.add(4, ewallets);
        tempList.add(5, booklet);
        tempList.add(6, coupons);
        tempList.add(7, promos);
        tempList.add(8, rewards);
        Gson gson2 = new Gson();
        String s = App.getString("settingListRenewdD");
        modelforSaveSettings = gson2.fromJson(s, MAinModelforSaveSettings.class);


        try {


            mainList = modelforSaveSettings.overViewSettingListMAins.get(0);
        } catch (Exception e) {

        }
        try {
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < mainList.overviewFilterList.size(); j++) {
                    if (tempList.get(i).title.equals(mainList.overviewFilterList.get(j).title)) {
                        tempList.get(i).clickCout = mainList.overviewFilterList.get(j).finalCount();
                    }
                }
            }
        } catch (Exception e) {

        }
        for (int i = 0; i < tempList.size(); i++) {
            if (isAvailable(tempList.get(i))) {
                dataCalculatedList.add(dataCalculatedList.size(), tempList.get(i));
            }
        }
        filterList();
    }

    // Shows only the formatted current value; the previous value is not compared.
    private Spannable getPercentage(String s1, String s2) {
        return new SpannableString(getFormattedString(s1));
    }

    /**
     * Adds two numeric strings and returns the sum rounded to a whole number, as double text. Text
     * that is null or cannot be parsed counts as 0. For example, "abc" plus "7.4" gives 7.4, which
     * rounds to 7 and is returned as "7.0".
     */
    String getNumberedString(String s1, String s2) {
        double a = 0;
        double b = 0;
        try {
            a = Double.parseDouble(s1);
        } catch (Exception e) {

        }
        try {
            b = Double.parseDouble(s2);

        } catch (Exception e) {

        }
        a = a + b;

        // roundTwoDecimals returns a double, so the result always carries a ".0" suffix.
        // prepareCalculatedDataList relies on this when it checks for "0.0".
        return String.valueOf(roundTwoDecimals(a));
    }

    /**
     * Returns s1 + s2 − s3, with any unparsable value taken as 0. The result is rounded by
     * Math.round, which rounds halves up. It returns a long, so the text has no decimal point; for
     * example, 10.5 + 0 − 0 gives "11".
     */
    String getNumberedStringWeekly(String s1, String s2, String s3) {
        double a = 0;
        double b = 0;
        double c = 0;

        try {
            a = Double.parseDouble(s1);
        } catch (Exception e) {

        }

        try {
            b = Double.parseDouble(s2);

        } catch (Exception e) {

        }
        try {
            c = Double.parseDouble(s3);

        } catch (Exception e) {

        }
        a = a + b - c;
        return String.valueOf(Math.round(a));
    }

    /**
     * The "#" pattern has no fraction digits, so this rounds to a whole number with
     * DecimalFormat's default half-even mode: 2.5 gives 2 and 3.5 gives 4. If the formatted text
     * cannot be parsed back, it returns 0.
     */
    double roundTwoDecimals(double d) {
        try {
            DecimalFormat twoDForm = new DecimalFormat("#");
            return Double.valueOf(twoDForm.format(d));
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Parses n, rounds it to a whole number, and either passes it to App.getCurrencyStyle when the
     * full-figure flag is set, or abbreviates it. Unparsable or null input is treated as 0.
     */
    Spannable getFormattedString(String n) {
        double a = 0;
        try {
            a = Double.parseDouble(n);
            a = roundTwoDecimals(a);
        } catch (Exception e) {

        }
        // With full figures on, the abbreviation below is skipped entirely, and the currency
        // helper gets text such as "15499.0".
        if (App.getBoolean(Constants.FULL_FIGURE)) {
            return new SpannableString(App.getCurrencyStyle(String.valueOf(a)));
        }
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            double value = 0;
            // Values under 1000 are shown as they are, and negative week differences fall into
            // this branch too. Because a is already whole, "#.##" prints no decimals: 312.0 shows
            // as "312".
            if (a < 1000) {
                return new SpannableString(df.format(a));
            } else if (a < 1000000 && a > 999) {
                // Math.round on the quotient drops the fraction before formatting. For example,
                // 15499 / 1000 = 15.499 gives "15K", and 999500 / 1000 = 999.5 rounds up to
                // "1000K".
                value = Math.round(a / 1000);
                return new SpannableString(df.format(value) + "K");
            } else if (a < 1000000000) {
                // Example: 2600000 / 1000000 = 2.6 rounds to 3 and shows "3M". Every value from
                // 1000000 up to just below 1000000000 lands here.
                value = Math.round(a / 1000000);
                return new SpannableString(df.format(value) + "M");
            } else {
                // Everything from 1000000000 up is shown in billions, rounded to a whole count.
                value = Math.round(a / 1000000000);
                return new SpannableString(df.format(value) + "B");
            }
        } catch (Exception e) {
            return new SpannableString("0");
        }
    }


    /**
     * Collects the emailItems of the host activity whose cheecked flag is set, keeping their
     * order. If the host is missing or of another type, or the list is null, the exception is
     * swallowed and an empty or partial list is returned, so totals sum nothing.
     */
    List<EmailListItem> getSelectedList() {
        List<EmailListItem> list = new ArrayList<>();
        try {
            for (EmailListItem m : ((OverviewMainActivity) getActivity()).emailItems) {

                if (m.cheecked) {

                    list.add(m);
                }
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Smoothly scrolls the list so that the item at position lines up with the top edge. It
     * depends on layoutManager, so it must be called after onCreateView.
     */
    public void Scroll2Position(Context context, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item's top with the list's top edge, instead of
                // scrolling only as far as needed to make it visible.
                return LinearSmoothScroller.SNAP_TO_START;
            }

        };

        smoothScroller.setTargetPosition(position);
        // The Handler uses the calling thread's Looper and starts the scroll after 300
        // milliseconds, giving pending layout changes time to finish first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }, 300);
    }
}
