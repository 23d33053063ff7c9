/*
 * Takes the merchant ID and login email from the intent, shows the email as the title and loads
 * that login's redemptions into a list whose adapter reads the activity's mappings directly.
 * Without a data connection the request is skipped and a failure message shows. Each successful
 * reply replaces mappings as a whole, and either the list or the empty view is shown depending on
 * whether any rows came back.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.UserMap;
import com.valteto.merchant.models.UserMapRoot;
import com.valteto.merchant.network.ApiManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redemption history of one login (the "KEY_EMAIL" extra) of the merchant in "KEY_MERCH_ID": for
 * each redemption the customer's mobile and account, bill, amount, credits redeemed and date.
 */
public class UserMappingDetails extends BaseActivity {
    RecyclerView recyclerView;
    TextView emptyView, toolbarTitle;
    ImageView back;
    /**
     * Shared by the screen and MappingAdapter; it changes only in the Retrofit callback on the
     * main thread, followed by notifyDataSetChanged.
     */
    ArrayList<UserMap> mappings = new ArrayList<>();
    MappingAdapter mappingAdapter;
    String merchantId, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mapping);
        merchantId = getIntent().getStringExtra("KEY_MERCH_ID");
        email = getIntent().getStringExtra("KEY_EMAIL");
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(email);
        back = findViewById(R.id.banck);
        back.setOnClickListener(view -> onBackPressed());
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.user_mapping_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mappingAdapter = new MappingAdapter();
        recyclerView.setAdapter(mappingAdapter);
        getMappingHistory();
    }

    void getMappingHistory() {
        // Checked before the dialog is shown, so no progress dialog is left open when offline.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        showDialog(this);
        new ApiManager().service.getMappingHistory(merchantId, email).enqueue(new Callback<UserMapRoot>() {
            @Override
            public void onResponse(Call<UserMapRoot> call, Response<UserMapRoot> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // Cleared on any successful reply, so an error body or a null list leaves the
                    // screen empty rather than showing old rows.
                    mappings.clear();
                    if (!response.body().error && response.body().userMapList != null) {
                        mappings.addAll(response.body().userMapList);
                    }
                    mappingAdapter.notifyDataSetChanged();
                    // The two views switch together: an empty result shows only emptyView, and one
                    // or more rows show only the list.
                    emptyView.setVisibility(mappings.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(mappings.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    // A reply with a non-success HTTP status keeps whatever rows were already
                    // there and reports an error.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<UserMapRoot> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Binds one row per entry of the activity's mappings; each UserMap field goes straight into
     * its TextView with no formatting.
     */
    class MappingAdapter extends RecyclerView.Adapter<MappingAdapter.MappingHolder> {

        @Override
        public MappingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MappingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_mapping, parent, false));
        }

        @Override
        public void onBindViewHolder(MappingHolder holder, int position) {
            UserMap map = mappings.get(position);
            holder.mobile.setText(map.mobile_no);
            holder.account.setText(map.unique_id);
            holder.bill.setText(map.bill_no);
            holder.amount.setText(map.bill_amount);
            holder.points.setText(map.point_redeem);
            holder.date.setText(map.created_at);
        }

        @Override
        public int getItemCount() {
            return mappings.size();
        }

        /**
         * Finds the six text views once per row view, so rebinding a recycled row only sets text.
         */
        class MappingHolder extends RecyclerView.ViewHolder {
            TextView mobile, account, bill, amount, points, date;

            MappingHolder(View view) {
                super(view);
                mobile = view.findViewById(R.id.map_mobile);
                account = view.findViewById(R.id.map_account);
                bill = view.findViewById(R.id.map_bill_no);
                amount = view.findViewById(R.id.map_bill_amount);
                points = view.findViewById(R.id.map_points);
                date = view.findViewById(R.id.map_date);
            }
        }
    }
}
