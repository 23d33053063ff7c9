/*
 * Shows, for one campaign, item-wise quantities and values for the campaign's own dates beside a
 * comparison period passed in the intent, fetched page by page. onCreate reads the signed-in
 * merchant from App storage, the campaign from the "rocc_details" extra and the comparison dates
 * from two extras, fills the header and asks for the first page. SKUAdapter asks for each later
 * page by calling back into loadMore when it binds the last row. isLoading, currentPage and
 * totalPage keep these calls from overlapping or running past the last page. Rows from every page
 * are appended to itemList, which the adapter shares.
 */
package com.valteto.merchant.ROCcComparison.sku;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCcComparison.ROCcCompBaseActivity;
import com.valteto.merchant.ROCcComparison.sku.Listeners.ROCcSKULoadListener;
import com.valteto.merchant.ROCcComparison.sku.Models.ROCcCompSKUDataModel;
import com.valteto.merchant.ROCcComparison.sku.Models.ROCcCompSKUDataSubModel;
import com.valteto.merchant.ROCcComparison.sku.Models.ROCcSKUIntentConstants;
import com.valteto.merchant.models.RoccModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Item-wise (SKU) revenue of a campaign, base period against the comparison period chosen on
 * ROCcComparisonActivity; pages of rows load as the list is scrolled to its end.
 */
public class ROCcCompSKUActivity extends ROCcCompBaseActivity implements ROCcSKULoadListener {

    /**
     * Rows per page, sent to the server as text.
     */
    private static final String PAGE_LIMIT = "20";

    private UserLogin merchantDetails;
    /**
     * Replaced in onCreate by the campaign read from the "rocc_details" extra; its
     * campaign_details supply the name, id and base dates.
     */
    RoccModel mainMOdel = new RoccModel();
    String compStartDate = "", compEndDate = "";
    /**
     * currentPage is the last page the server reported as loaded and totalPage is its page count;
     * both stay 0 until the first successful page, which is what lets the first request pass the
     * guard in loadMore.
     */
    int currentPage = 0, totalPage = 0;
    boolean isLoading = false;

    RecyclerView recyclerView;
    TextView campaignName, basePeriod, compPeriod, emptyView;
    SKUAdapter adapter;
    /**
     * The same list object is handed to SKUAdapter, so appending here and then notifying the
     * adapter is how new rows appear.
     */
    List<ROCcCompSKUDataSubModel> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocc_comp_sku);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        mainMOdel = new Gson().fromJson(getIntent().getStringExtra("rocc_details"), RoccModel.class);
        // When an extra is missing these are null; getStartDate and getEndDate turn that into "",
        // so loadMore refuses to ask.
        compStartDate = getIntent().getStringExtra(ROCcSKUIntentConstants.COMP_START_DATE);
        compEndDate = getIntent().getStringExtra(ROCcSKUIntentConstants.COMP_END_DATE);

        mapAllViews();
        campaignName.setText(mainMOdel.campaign_details.name);
        basePeriod.setText(App.getDataTHformat(mainMOdel.campaign_details.stratDate) + " - " + App.getDataTHformat(mainMOdel.campaign_details.endDate));
        compPeriod.setText(App.getDataTHformat(compStartDate) + " - " + App.getDataTHformat(compEndDate));

        // This activity is passed as the load listener, so binding the last row calls back into
        // loadMore.
        adapter = new SKUAdapter(this, itemList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Asks for page 1 while the list is still empty.
        loadMore();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.rocc_sku_rev);
        campaignName = findViewById(R.id.camp_name);
        basePeriod = findViewById(R.id.base_period);
        compPeriod = findViewById(R.id.comp_period);
        emptyView = findViewById(R.id.empty_view);
        ImageView backBtn = findViewById(R.id.banck);
        backBtn.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Fetches the next page; nothing is asked while a page is on its way or after the last one.
     */
    @Override
    public void loadMore() {
        // Example: with totalPage 3, once page 3 has come back currentPage is 3 and nothing more
        // is asked. Before any page has come back currentPage is 0, so the request goes through
        // even though totalPage is also 0.
        if (isLoading || (currentPage > 0 && currentPage >= totalPage)) {
            return;
        }
        if (!isValidStartDate() || !isValidEndDate()) {
            showToast("Please select a comparison period");
            return;
        }
        // Set before the request goes out, so a second bind of the last row while this page is
        // pending returns at once.
        isLoading = true;
        showDialog(this);
        // The base period comes from the campaign and the comparison period from the extras; the
        // page asked for is one past the last loaded, e.g. "3" after page 2.
        new ApiManager().service.getROCcSKUData(merchantDetails.details.merchantID, mainMOdel.campaign_details.id,
                mainMOdel.campaign_details.stratDate, mainMOdel.campaign_details.endDate,
                getStartDate(), getEndDate(), PAGE_LIMIT, String.valueOf(currentPage + 1))
                .enqueue(new Callback<ROCcCompSKUDataModel>() {
                    @Override
                    public void onResponse(Call<ROCcCompSKUDataModel> call, Response<ROCcCompSKUDataModel> response) {
                        hideDialog();
                        // Cleared on every outcome so that a later bind of the last row can ask
                        // again.
                        isLoading = false;
                        if (response.isSuccessful()) {
                            // On a server-reported error the page counters stay as they were, so
                            // the same page is asked for again the next time the last row is
                            // bound.
                            if (response.body().error) {
                                showToast(response.body().message);
                            } else {
                                // Taken from the response rather than counted here, so the guard
                                // in loadMore follows the server's paging.
                                currentPage = response.body().current_page;
                                totalPage = response.body().total_page;
                                itemList.addAll(response.body().data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showMyError();
                        }
                        // Runs after every answer; when rows are already listed, a failed page
                        // leaves the list shown.
                        manageEmptyView();
                    }

                    @Override
                    public void onFailure(Call<ROCcCompSKUDataModel> call, Throwable t) {
                        hideDialog();
                        isLoading = false;
                        showApiFailure();
                        manageEmptyView();
                    }
                });
    }

    /**
     * Only one of the list and the empty text is visible, depending on whether any row has loaded
     * so far.
     */
    private void manageEmptyView() {
        emptyView.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(itemList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getStartDate() {
        return compStartDate == null ? "" : compStartDate;
    }

    @Override
    public String getEndDate() {
        return compEndDate == null ? "" : compEndDate;
    }

    @Override
    public boolean isValidStartDate() {
        return !getStartDate().equals("");
    }

    @Override
    public boolean isValidEndDate() {
        return !getEndDate().equals("");
    }

    /**
     * One row per item; binding the last row asks the listener for the next page.
     */
    static class SKUAdapter extends RecyclerView.Adapter<SKUAdapter.SKUViewHolder> {
        Context context;
        List<ROCcCompSKUDataSubModel> itemList;
        ROCcSKULoadListener loadListener;

        SKUAdapter(Context context, List<ROCcCompSKUDataSubModel> itemList, ROCcSKULoadListener loadListener) {
            this.context = context;
            this.itemList = itemList;
            this.loadListener = loadListener;
        }

        @Override
        public SKUViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rocc_comp_sku, parent, false);
            return new SKUViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SKUViewHolder holder, int position) {
            ROCcCompSKUDataSubModel model = itemList.get(position);
            holder.itemName.setText(model.item_name);
            holder.baseQty.setText(App.getFormattedString(String.valueOf(model.item_base_qty)));
            holder.compQty.setText(App.getFormattedString(String.valueOf(model.item_comp_qty)));
            holder.baseValue.setText(App.getFormattedString(String.valueOf(model.item_total_base_value)));
            holder.compValue.setText(App.getFormattedString(String.valueOf(model.item_total_comp_value)));
            // Binding the last row is the scroll-to-end signal; repeated binds of it are filtered
            // out by the guard in loadMore.
            if (position == itemList.size() - 1) {
                loadListener.loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        static class SKUViewHolder extends RecyclerView.ViewHolder {
            TextView itemName, baseQty, compQty, baseValue, compValue;

            SKUViewHolder(View itemView) {
                super(itemView);
                itemName = itemView.findViewById(R.id.sku_item_name);
                baseQty = itemView.findViewById(R.id.sku_base_qty);
                compQty = itemView.findViewById(R.id.sku_comp_qty);
                baseValue = itemView.findViewById(R.id.sku_base_value);
                compValue = itemView.findViewById(R.id.sku_comp_value);
            }
        }
    }
}
