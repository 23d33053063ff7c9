/*
 * Shows a segment's totals as seven cards (members, billing, credits, check-ins, eWallet, coupon
 * booklets, coupons and promos) in a RecyclerView, using data held by the host SegmentNew
 * activity. On the first view creation it shows placeholder cards reading "Updating..." and
 * fetches per-login rows for the selected segment. On later creations, or an outside call to
 * reloadData, it sums the rows of every email checked in the activity and rebuilds the cards with
 * formatted numbers. Both card builds pass through the same filter, a settings entry stored under
 * "settingseg" and chosen by the merchant's email. The host activity must be a SegmentNew, and the
 * recycler must be set up before any card list is published.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.SegmentNew;
import com.valteto.merchant.adapter.SegmentMainAdapter;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.models.SegmentCalMainModel;
import com.valteto.merchant.models.SegmentDataModel;
import com.valteto.merchant.models.SegmentDataSubModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps fetched rows across view recreations, since getData only calls the network while dataList
 * is empty.
 */
public class SegmentMainFragment extends BaseFragment {

    RecyclerView recyclerView;
    SegmentMainAdapter adapter;
    /**
     * Raw per-login rows from the segment API; each row's login_id is matched against the checked
     * emails when totals are summed.
     */
    public List<SegmentDataSubModel> dataList = new ArrayList<>();
    List<SegmentDataSubModel> dataList2 = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    TextView updatedDate;
    UserLogin merchantDetails;

    /**
     * Running totals for the checked emails; recalculateData replaces it with a fresh instance
     * before each sum.
     */
    SegmentDataSubModel modelData = new SegmentDataSubModel();
    /**
     * Cards that passed the settings filter in the latest build, in the fixed order MEMBERS,
     * BILLING, CREDITS, CHECK-INS, eWALLET, COUPON BOOKLETS, COUPONS & PROMOS.
     */
    List<SegmentCalMainModel> dataCalculatedList = new ArrayList<>();
    String date1 = "", date2 = "";
    /**
     * Copy of dataCalculatedList made by filterList just before the adapter is told to redraw.
     */
    List<SegmentCalMainModel> tempList = new ArrayList<>();
    /**
     * Settings entry whose selectedMail matches the merchant's email; its overviewFilterList is
     * what isAvailable checks. If no saved entry matches, it keeps its previous value.
     */
    public OverViewSettingListMAin mainList = new OverViewSettingListMAin();
    /**
     * Whole settings object last parsed from the "settingseg" string; it becomes null when that
     * string parses to nothing.
     */
    public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the host activity to be a SegmentNew; the merchant details read here
        // decide the request type and the email used for the settings lookup.
        merchantDetails = ((SegmentNew) getActivity()).merchantDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_overview_main, container, false);

        recyclerView = view.findViewById(R.id.overview_rev);
        updatedDate = view.findViewById(R.id.overview_date);
        updatedDate.setVisibility(View.GONE);
        // Must run before getData, because setSingleValues ends in filterList, which notifies the
        // adapter straight away.
        setUpRecyclerView();

        getData();

        return view;
    }

    private void getData() {
        // An empty list means no successful fetch yet, so the API is called; otherwise the stored
        // rows are summed again with the current email selection.
        if (dataList.size() == 0) {
            getLifetimeData();
        } else {
            reloadData();
        }
    }

    private void getLifetimeData() {
        // Shows every card with the text "Updating..." while the request runs.
        setSingleValues("Updating...");
        String type = "";
        // A "Merchant" account asks for the email picked in the activity; any other account type
        // asks for its own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            type = ((SegmentNew) getActivity()).getSelectedEmail();
        } else {
            type = merchantDetails.details.email;
        }
        Call<SegmentDataModel> getSegmentData = new ApiManager().service.getSegmentDataList
                (merchantDetails.details.merchantID, ((SegmentNew) getActivity()).selectedSegmentId, type);

        getSegmentData.enqueue(new Callback<SegmentDataModel>() {
            @Override
            public void onResponse(Call<SegmentDataModel> call, Response<SegmentDataModel> response) {
                // A non-2xx HTTP response takes neither branch, so the "Updating..." placeholders
                // stay on screen.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Only stores the rows; the cards are rebuilt from them when reloadData or
                        // getData runs later.
                        dataList = response.body().list;
                    } else {
                        // An error flag from the server shows "N/A" in every row and a toast, then
                        // closes the activity if the fragment is still attached.
                        setSingleValues("N/A");
                        showToast(response.body().message);
                        if (getActivity() != null) getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SegmentDataModel> call, Throwable t) {
                // A network or parse failure also shows "N/A" and closes the host activity if one
                // is attached.
                showApiFailure();
                setSingleValues("N/A");
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    /**
     * Builds the full card set with msg as every value, so its row order matches
     * prepareCalculatedDataList. It then filters the cards by the saved settings and publishes
     * them.
     */
    private void setSingleValues(String msg) {
        SegmentCalMainModel model1_member = new SegmentCalMainModel();
        model1_member.title = "MEMBERS";
        model1_member.imageId = R.drawable.ic_add_member;
        // Only the MEMBERS card gets a drawable; the others carry just an imageId. The context
        // field must already be set when this runs.
        model1_member.drawable = ContextCompat.getDrawable(context, R.drawable.ic_add_member);

        model1_member.list.add(0, new SEgmentCalSubModel("Members Added", msg));
        model1_member.list.add(1, new SEgmentCalSubModel("Total Visits", msg));

        SegmentCalMainModel model2_billing = new SegmentCalMainModel();
        model2_billing.title = "BILLING";
        model2_billing.imageId = R.drawable.billing;

        model2_billing.list.add(0, new SEgmentCalSubModel("Credits Issued", msg));
        model2_billing.list.add(1, new SEgmentCalSubModel("Total Bill Amount", msg));
        model2_billing.list.add(2, new SEgmentCalSubModel("Avg Bill Amount ", msg));

        SegmentCalMainModel model3_credits = new SegmentCalMainModel();
        model3_credits.title = "CREDITS";
        model3_credits.imageId = R.drawable.credits_1;

        model3_credits.list.add(0, new SEgmentCalSubModel("Issued", msg));
        model3_credits.list.add(1, new SEgmentCalSubModel("Redeemed", msg));
        model3_credits.list.add(2, new SEgmentCalSubModel("Issued Billing", msg));
        model3_credits.list.add(3, new SEgmentCalSubModel("Redeemed Billing", msg));
        model3_credits.list.add(4, new SEgmentCalSubModel("Issued Transactions", msg));
        model3_credits.list.add(5, new SEgmentCalSubModel("Redeemed Transactions", msg));
        model3_credits.list.add(6, new SEgmentCalSubModel("Expired", msg));

        SegmentCalMainModel model4_checkins = new SegmentCalMainModel();
        model4_checkins.title = "CHECK-INS";
        model4_checkins.imageId = R.drawable.ic_transaction_new;

        model4_checkins.list.add(0, new SEgmentCalSubModel("Total", msg));
        model4_checkins.list.add(1, new SEgmentCalSubModel("Check-in Billing", msg));

        SegmentCalMainModel model5_eWallet = new SegmentCalMainModel();
        model5_eWallet.title = "eWALLET";
        model5_eWallet.imageId = R.drawable.ewallet;

        model5_eWallet.list.add(0, new SEgmentCalSubModel("Quantity Sold", msg));
        model5_eWallet.list.add(1, new SEgmentCalSubModel("Revenue", msg));

        SegmentCalMainModel model6_booklet = new SegmentCalMainModel();
        model6_booklet.title = "COUPON BOOKLETS";
        model6_booklet.imageId = R.drawable.booklet_2;

        model6_booklet.list.add(0, new SEgmentCalSubModel("Quantity Sold", msg));
        model6_booklet.list.add(1, new SEgmentCalSubModel("Revenue", msg));

        SegmentCalMainModel model7_CP = new SegmentCalMainModel();
        model7_CP.title = "COUPONS & PROMOS";
        model7_CP.imageId = R.drawable.coupon2;

        model7_CP.list.add(0, new SEgmentCalSubModel("Coupons Redeemed", msg));
        model7_CP.list.add(1, new SEgmentCalSubModel("Promos Redeemed", msg));
        model7_CP.list.add(2, new SEgmentCalSubModel("Rewards Redeemed", msg));

        // The list is replaced with a new instance, so code still holding the old reference keeps
        // its old contents.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();

        // This local list shadows the mainList field; the field is assigned only through
        // this.mainList below.
        List<SegmentCalMainModel> mainList = new ArrayList<>();
        mainList.clear();
        mainList.add(0, model1_member);
        mainList.add(1, model2_billing);
        mainList.add(2, model3_credits);
        mainList.add(3, model4_checkins);
        mainList.add(4, model5_eWallet);
        mainList.add(5, model6_booklet);
        mainList.add(6, model7_CP);

        // Settings saved as JSON; if there is no match, or parsing leaves a null, the exception is
        // swallowed and the field keeps its last value. When several entries match the email, the
        // last one wins.
        String apiMainString = App.getString("settingseg");
        modelforSaveSettings = new Gson().fromJson(apiMainString, MAinModelforSaveSettings.class);
        try {
            for (int k = 0; k < modelforSaveSettings.overViewSettingListMAins.size(); k++) {
                if (modelforSaveSettings.overViewSettingListMAins.get(k).selectedMail.equalsIgnoreCase(merchantDetails.details.getEmail())) {
                    this.mainList = modelforSaveSettings.overViewSettingListMAins.get(k);
                }
            }
        } catch (Exception e) {

        }

        // isAvailable reads the mainList field (the settings entry), while this loop walks the
        // local card list.
        for (int k = 0; k < mainList.size(); k++) {
            if (isAvailable(mainList.get(k))) {
                dataCalculatedList.add(dataCalculatedList.size(), mainList.get(k));
            }
        }

        filterList();
    }

    /**
     * Decides whether a card stays. An empty filter list keeps every card. Otherwise the first
     * filter entry whose title appears inside the card title decides, by its isSelected flag. With
     * a filter titled "COUPON", for example, the first match decides both "COUPON BOOKLETS" and
     * "COUPONS & PROMOS".
     */
    boolean isAvailable(SegmentCalMainModel model) {
        try {
            if (mainList.overviewFilterList.size() == 0) {
                return true;
            } else {

                for (int k = 0; k < mainList.overviewFilterList.size(); k++) {
                    // Uses a substring test, not equality, so the order of the filter entries
                    // matters when one title is contained in several card titles.
                    if (model.title.contains(mainList.overviewFilterList.get(k).title)) {
                        if (mainList.overviewFilterList.get(k).isSelected) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached when no filter title matches or the filter data is null, so unknown cards are
        // shown by default.
        return true;
    }

    /**
     * Copies the filtered cards into tempList and tells the adapter that all its data may have
     * changed.
     */
    private void filterList() {
        tempList.clear();
        tempList.addAll(dataCalculatedList);

        adapter.notifyDataSetChanged();

    }

    private void setUpRecyclerView() {
        // Stored in a public field so Scroll2Position can start smooth scrolls on it later.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void reloadData() {
        // Does nothing before a successful fetch, so the placeholder cards stay until rows exist.
        if (dataList.size() > 0) {
            recalculateData();
        }
    }

    /**
     * Sums every metric over each checked email and every row whose login_id equals that email. If
     * the same email is checked twice, its rows are added twice. With no checked emails, modelData
     * keeps its default field values.
     */
    private void recalculateData() {

        modelData = null;
        modelData = new SegmentDataSubModel();

        // Falls back to an empty list when the host's email list cannot be read.
        List<EmailListItem> selectedList = getSelectedList();
        for (EmailListItem item : selectedList) {
            for (int i = 0; i < dataList.size(); i++) {

                SegmentDataSubModel dataItem = dataList.get(i);
                if (dataList.get(i).login_id.equals(item.emailNmae)) {
                    // Each metric is added and rounded to a whole number at every step, so
                    // fractions do not build up. For example, "0" plus "0.4" gives "0", and "0"
                    // plus "0.4" again still gives "0".
                    modelData.total_members = getNumberedString(modelData.total_members, dataItem.total_members);
                    modelData.credits_issued_transactions = getNumberedString(modelData.credits_issued_transactions, dataItem.credits_issued_transactions);
                    modelData.credits_redeemed_transactions = getNumberedString(modelData.credits_redeemed_transactions, dataItem.credits_redeemed_transactions);
                    modelData.checkin_transactions = getNumberedString(modelData.checkin_transactions, dataItem.checkin_transactions);
                    modelData.total_transactions = getNumberedString(modelData.total_transactions, dataItem.total_transactions);
                    modelData.credits_issued = getNumberedString(modelData.credits_issued, dataItem.credits_issued);
                    modelData.credits_redeemed = getNumberedString(modelData.credits_redeemed, dataItem.credits_redeemed);
                    modelData.credits_expired = getNumberedString(modelData.credits_expired, dataItem.credits_expired);
                    modelData.coupons_issued = getNumberedString(modelData.coupons_issued, dataItem.coupons_issued);
                    modelData.coupons_redeemed = getNumberedString(modelData.coupons_redeemed, dataItem.coupons_redeemed);
                    modelData.rewards_issued = getNumberedString(modelData.rewards_issued, dataItem.rewards_issued);
                    modelData.rewards_redeemed = getNumberedString(modelData.rewards_redeemed, dataItem.rewards_redeemed);
                    modelData.ewallet_quantity_sold = getNumberedString(modelData.ewallet_quantity_sold, dataItem.ewallet_quantity_sold);
                    modelData.ewallet_revenue = getNumberedString(modelData.ewallet_revenue, dataItem.ewallet_revenue);
                    modelData.booklets_quantity_sold = getNumberedString(modelData.booklets_quantity_sold, dataItem.booklets_quantity_sold);
                    modelData.booklets_revenue = getNumberedString(modelData.booklets_revenue, dataItem.booklets_revenue);
                    modelData.credits_issued_billing = getNumberedString(modelData.credits_issued_billing, dataItem.credits_issued_billing);
                    modelData.credits_redeemed_billing = getNumberedString(modelData.credits_redeemed_billing, dataItem.credits_redeemed_billing);
                    modelData.checkin_billing = getNumberedString(modelData.checkin_billing, dataItem.checkin_billing);
                    modelData.total_billing = getNumberedString(modelData.total_billing, dataItem.total_billing);
                    modelData.promos_redeemed = getNumberedString(modelData.promos_redeemed, dataItem.promos_redeemed);
                    modelData.actual_total_visits = getNumberedString(modelData.actual_total_visits, dataItem.actual_total_visits);
                }

            }

        }

        prepareCalculatedDataList();

    }

    /**
     * Turns the summed modelData into the same seven cards as setSingleValues, with real formatted
     * values, then applies the same settings filter and publishes the result.
     */
    private void prepareCalculatedDataList() {
        SegmentCalMainModel model1_member = new SegmentCalMainModel();
        model1_member.title = "MEMBERS";
        model1_member.imageId = R.drawable.ic_add_member;

        model1_member.list.add(0, new SEgmentCalSubModel("Members Added", getFormattedString(modelData.total_members)));
        model1_member.list.add(1, new SEgmentCalSubModel("Total Visits", getFormattedString(modelData.actual_total_visits)));

        SegmentCalMainModel model2_billing = new SegmentCalMainModel();
        model2_billing.title = "BILLING";
        model2_billing.imageId = R.drawable.billing;

        model2_billing.list.add(0, new SEgmentCalSubModel("Credits Issued", getFormattedString(modelData.total_billing)));
        model2_billing.list.add(1, new SEgmentCalSubModel("No. of Bills", getFormattedString(modelData.total_transactions)));
        // Average bill is total_billing divided by total_transactions, for example 1500 / 4 =
        // 375.0, shown as "375". With 0 / 0 the result is NaN, which getFormattedString shows as
        // "0".
        double avg = Double.parseDouble(modelData.total_billing) / Double.parseDouble(modelData.total_transactions);
        model2_billing.list.add(2, new SEgmentCalSubModel("Avg Bill Amount ", getFormattedString(String.valueOf(avg))));


        SegmentCalMainModel model3_credits = new SegmentCalMainModel();
        model3_credits.title = "CREDITS";
        model3_credits.imageId = R.drawable.credits_1;

        model3_credits.list.add(0, new SEgmentCalSubModel("Issued", getFormattedString(modelData.credits_issued)));
        model3_credits.list.add(1, new SEgmentCalSubModel("Redeemed", getFormattedString(modelData.credits_redeemed)));
        model3_credits.list.add(2, new SEgmentCalSubModel("Issued Billing", getFormattedString(modelData.credits_issued_billing)));
        model3_credits.list.add(3, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(modelData.credits_redeemed_billing)));
        model3_credits.list.add(4, new SEgmentCalSubModel("Issued Transactions", getFormattedString(modelData.credits_issued_transactions)));
        model3_credits.list.add(5, new SEgmentCalSubModel("Redeemed Transactions", getFormattedString(modelData.credits_redeemed_transactions)));
        model3_credits.list.add(6, new SEgmentCalSubModel("Expired", getFormattedString(modelData.credits_expired)));

        SegmentCalMainModel model4_checkins = new SegmentCalMainModel();
        model4_checkins.title = "CHECK-INS";
        model4_checkins.imageId = R.drawable.ic_transaction_new;

        model4_checkins.list.add(0, new SEgmentCalSubModel("Total", getFormattedString(modelData.checkin_transactions)));
        model4_checkins.list.add(1, new SEgmentCalSubModel("Check-in Billing", getFormattedString(modelData.checkin_billing)));

        SegmentCalMainModel model5_eWallet = new SegmentCalMainModel();
        model5_eWallet.title = "eWALLET";
        model5_eWallet.imageId = R.drawable.ewallet;

        model5_eWallet.list.add(0, new SEgmentCalSubModel("Quantity Sold", getFormattedString(modelData.ewallet_quantity_sold)));
        model5_eWallet.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(modelData.ewallet_revenue)));

        SegmentCalMainModel model6_booklet = new SegmentCalMainModel();
        model6_booklet.title = "COUPON BOOKLETS";
        model6_booklet.imageId = R.drawable.booklet_2;

        model6_booklet.list.add(0, new SEgmentCalSubModel("Quantity Sold", getFormattedString(modelData.booklets_quantity_sold)));
        model6_booklet.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(modelData.booklets_revenue)));

        SegmentCalMainModel model7_CP = new SegmentCalMainModel();
        model7_CP.title = "COUPONS & PROMOS";
        model7_CP.imageId = R.drawable.coupon2;

        model7_CP.list.add(0, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(modelData.coupons_redeemed)));
        model7_CP.list.add(1, new SEgmentCalSubModel("Promos Redeemed", getFormattedString(modelData.promos_redeemed)));
        model7_CP.list.add(2, new SEgmentCalSubModel("Rewards Redeemed", getFormattedString(modelData.rewards_redeemed)));

        // As in setSingleValues, the card list is replaced by a new instance before the filtered
        // cards are added.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();

        List<SegmentCalMainModel> mainList = new ArrayList<>();
        mainList.clear();
        mainList.add(0, model1_member);
        mainList.add(1, model2_billing);
        mainList.add(2, model3_credits);
        mainList.add(3, model4_checkins);
        mainList.add(4, model5_eWallet);
        mainList.add(5, model6_booklet);
        mainList.add(6, model7_CP);

        // Reads the settings again on every rebuild, so filter changes saved in the meantime take
        // effect at the next reload.
        String apiMainString = App.getString("settingseg");
        modelforSaveSettings = new Gson().fromJson(apiMainString, MAinModelforSaveSettings.class);
        try {
            for (int k = 0; k < modelforSaveSettings.overViewSettingListMAins.size(); k++) {
                if (modelforSaveSettings.overViewSettingListMAins.get(k).selectedMail.equalsIgnoreCase(merchantDetails.details.getEmail())) {
                    this.mainList = modelforSaveSettings.overViewSettingListMAins.get(k);
                }
            }
        } catch (Exception e) {

        }
        // Keeps the fixed card order and drops the cards the settings entry has deselected.
        for (int k = 0; k < mainList.size(); k++) {
            if (isAvailable(mainList.get(k))) {
                dataCalculatedList.add(dataCalculatedList.size(), mainList.get(k));
            }
        }

        filterList();

    }

    /**
     * Adds two numeric strings and treats any value that does not parse, including null, as 0. The
     * sum is rounded to a whole number, for example "12" plus "3.6" gives 15.6, returned as "16".
     */
    String getNumberedString(String oldData, String newValue) {
        double no = 0;
        try {
            no = Double.parseDouble(oldData);
        } catch (Exception e) {
        }
        try {
            no += Double.parseDouble(newValue);
        } catch (Exception e) {
        }

        // Math.round on a double returns a long, so the result has no decimal point.
        return String.valueOf(Math.round(no));
    }

    /**
     * Formats with the pattern "#", which keeps no decimals, under DecimalFormat's default
     * half-even rounding (2.5 becomes 2, 3.5 becomes 4). It then parses the text back, and returns
     * 0 if that parse fails.
     */
    double roundTwoDecimals(double d) {

        try {
            DecimalFormat twoDForm = new DecimalFormat("#");
            return Double.valueOf(twoDForm.format(d));
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Rounds the value to an int and formats it with Indian-style grouping, for example 1234567
     * becomes "12,34,567". A null or non-numeric value is shown as "0".
     */
    String getFormattedString(String value) {
        int no = 0;
        try {
            no = (int) Math.round(Double.parseDouble(value));
        } catch (Exception e) {
        }

        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("en", "in"));
        return numberFormat.format(no);
    }


    /**
     * Returns the emails checked in the host activity, in the activity's order. Any failure, such
     * as a detached fragment, gives an empty list.
     */
    List<EmailListItem> getSelectedList() {
        List<EmailListItem> items = new ArrayList<>();
        try {
            List<EmailListItem> actualEmailList = ((SegmentNew) getActivity()).emailItems;

            for (EmailListItem item : actualEmailList) {
                if (item.cheecked) {
                    items.add(item);
                }
            }
        } catch (Exception e) {

        }

        return items;
    }

    /**
     * Smoothly scrolls so the item at position lines up with the top of the list. layoutManager
     * must already be set by setUpRecyclerView.
     */
    public void Scroll2Position(Context mContext, int position) {

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                // Snap the target item to the top of the list
                return LinearSmoothScroller.SNAP_TO_START;

            }
        };

        smoothScroller.setTargetPosition(position);

        // The scroll starts 300 ms later on the looper of the calling thread, not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }, 300);
    }

}
